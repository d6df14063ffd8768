/*
 * createIntent builds the PendingIntent that the notification action fires. onCreate reads the id
 * back from the same extra key and does its work without setting any layout.
 */
package com.norlefen.cricingif.Actvites;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlefen.cricingif.services.ScoreNotifyService;

/**
 * Target of the "Close Notification" action of the sticky score notification: cancels the
 * notification, stops the service that keeps it up to date and finishes at once.
 */
public class NotificationActivity extends Activity {

    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    public static PendingIntent createIntent(int notificationId, Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        // The notification id doubles as the request code, so each id gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
        return PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A missing extra gives -1, and cancelling an id that shows no notification does nothing.
        manager.cancel(getIntent().getIntExtra(NOTIFICATION_ID, -1));
        stopService(new Intent(this, ScoreNotifyService.class));
        finish();
    }
}
