/*
 * Keeps a static reference to itself for code that has no context. It offers one lazily created
 * video cache proxy and one shared Gson. Its analytics helpers make sure the trackers are set up
 * before each hit.
 */
package com.norlefen.cricingif.Application;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norlefen.cricingif.analytics.AnalyticsTrackers;

/**
 * Summary : The application: screen tracking, the viewer's country and the clip cache proxy.
 */
public class CIG_Application extends Application {

    /**
     * Set in onCreate, so it is valid only after Android has created the application, which
     * happens before any activity, service or receiver is created.
     */
    private static CIG_Application instance;
    private static HttpProxyCacheServer proxy;
    private final Gson gson = new Gson();

    /**
     * Country code from the geo lookup (MatchDetailsBaseFragment), checked against the
     * stream/clip rights lists.
     */
    public static String countryCode = "";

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
            // Built once from the application context, so the proxy does not keep the calling
            // activity alive. Later calls return the same proxy whatever context they pass.
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    public void trackScreenView(String screenName) {
        // Called before every hit so that tracking works even if nothing else has set up the
        // trackers.
        AnalyticsTrackers.initializeOnce(this);
        Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackScreen(String screenName) {
        trackScreenView(screenName);
    }

    public void trackEvent(String category, String action, String label) {
        AnalyticsTrackers.initializeOnce(this);
        Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    public Gson getGson() {
        return gson;
    }
}
