/*
 * Static helpers for three jobs: telling whether the device has a connected network, turning an
 * elapsed time in milliseconds into a short English label, and handing a link to other apps to
 * share or open. The time labels chain: formatTimeAgo tries formatRecentTime first and then
 * formatTimeDifference. Both signal "does not apply" with the string "-1", which callers must test
 * for by value. The link helpers start activities, so they need a Context or Activity that can
 * launch one.
 */
package com.norlefen.cricingif.Constants;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Summary : Network checks, "time ago" texts and share/open links. The time texts return "-1"
 * when they don't apply.
 */
public class AppUtils {

    public static String keyUser = "KEY_USER";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline, as does a network that
        // exists but is not yet connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Activity activity) {
        return isNetworkAvailable(activity);
    }

    public static boolean isNetworkConnected(Activity activity) {
        return isNetworkAvailable(activity);
    }

    /**
     * "Just now" for less than a minute, else "-1".
     */
    public static String formatRecentTime(long millis) {
        return millis >= 0 && millis < 60000 ? "Just now" : "-1";
    }

    /**
     * Whole days, hours or minutes, without " ago"; "-1" for a negative difference.
     */
    public static String formatTimeDifference(long millis) {
        if (millis < 0)
            return "-1";
        // Integer division truncates at each step. For example, 7,500,000 ms gives 125 minutes, 2
        // hours and 0 days, so the label is "2 hours". Anything under a minute gives "0 minutes".
        long minutes = millis / 60000, hours = minutes / 60, days = hours / 24;
        if (days > 0)
            return days + (days == 1 ? " day" : " days");
        if (hours > 0)
            return hours + (hours == 1 ? " hour" : " hours");
        return minutes + (minutes == 1 ? " minute" : " minutes");
    }

    public static String formatTimeAgo(long millis) {
        String recent = formatRecentTime(millis);
        // Under a minute, "Just now" is returned without " ago".
        if (!recent.equals("-1"))
            return recent;
        String difference = formatTimeDifference(millis);
        // A negative input fails both helpers, and the "-1" is passed through unchanged.
        return difference.equals("-1") ? difference : difference + " ago";
    }

    public static String getTimeAgo(long millis) {
        return formatTimeAgo(millis);
    }

    public static void shareLink(String link, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        Intent chooser = Intent.createChooser(intent, "Share via");
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void openLink(String link, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * "Rate the APP" in settings: the store page of this app, or its web page without a store.
     */
    public static void openFromSettings(Activity activity) {
        // ActivityNotFoundException here means no app handles market: URIs, so the https store
        // page is tried instead. If that also fails, the exception propagates to the caller.
        try {
            openLink("market://details?id=" + activity.getPackageName(), activity);
        } catch (ActivityNotFoundException e) {
            openLink("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), activity);
        }
    }
}
