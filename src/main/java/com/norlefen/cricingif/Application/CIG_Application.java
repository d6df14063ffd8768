package com.norlefen.cricingif.Application;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norlefen.cricingif.analytics.AnalyticsTrackers;

/**
 * Summary : The application: screen tracking, the viewer's country and the clip cache proxy.
 */
public class CIG_Application extends Application {

    private static CIG_Application instance;
    private static HttpProxyCacheServer proxy;

    /**
     * Country code from the geo lookup (MatchDetailsBaseFragment), checked against the
     * stream/clip rights lists.
     */
    public static String countryCode = "";
    public static String userCountry = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized CIG_Application getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    public void trackScreenView(String screenName) {
        AnalyticsTrackers.initialize2(this);
        Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackScreen(String screenName) {
        trackScreenView(screenName);
    }
}
