/*
 * Reads the default display's metrics through the activity's window manager and returns the width
 * or height in pixels, filling a fresh DisplayMetrics on each call.
 */
package com.norlefen.cricingif.Constants;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Summary : Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    /**
     * The values follow the current rotation, so width and height swap between portrait and
     * landscape.
     */
    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
