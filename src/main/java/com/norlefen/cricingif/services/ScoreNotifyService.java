/*
 * While the service is alive, it listens for "ScoreUpdate" broadcasts. It parses each one's JSON
 * extra into a ShortScorecard with Gson and passes it to
 * MatchDetailsBaseFragment.showMatchNotification. The receiver is registered in onCreate and
 * unregistered in onDestroy; start commands do nothing else, and binding is refused.
 */
package com.norlefen.cricingif.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.google.gson.Gson;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;

/**
 * Keeps the sticky notification 1001 of a followed match up to date: each "ScoreUpdate" that
 * ScorePusher re-broadcasts for the subscribed match re-posts it with the new short scorecard.
 * Stopped by the notification's close action (NotificationActivity) and by MainActivity.onDestroy.
 */
public class ScoreNotifyService extends Service {

    private BroadcastReceiver scoreReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        scoreReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any parse or notification error is printed and dropped, so one bad update
                // doesn't stop later ones from being handled.
                try {
                    ShortScorecard scorecard = new Gson().fromJson(
                            intent.getStringExtra(ApiConstants.SCORE_UPDATE_EXTRA), ShortScorecard.class);
                    MatchDetailsBaseFragment.showMatchNotification(ScoreNotifyService.this, scorecard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Registered on the service's Context rather than through LocalBroadcastManager, so only
        // broadcasts sent with Context.sendBroadcast reach it.
        registerReceiver(scoreReceiver, new IntentFilter("ScoreUpdate"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system doesn't recreate the service after killing its process
        // until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(scoreReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is only started and stopped.
        return null;
    }
}
