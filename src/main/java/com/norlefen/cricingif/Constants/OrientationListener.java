/*
 * Maps the raw degree readings of OrientationEventListener into four 90-degree sectors. A sector
 * is reported only when it differs from the last one reported, so the callback fires once per
 * change rather than once per sensor event. The owner must enable the listener before any readings
 * arrive.
 */
package com.norlefen.cricingif.Constants;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Summary : Turns the sensor's degrees into one of four screen orientations and tells the
 * callback when that orientation changes.
 */
public class OrientationListener extends OrientationEventListener {

    public enum ScreenOrientation {
        PORTRAIT, REVERSED_PORTRAIT, LANDSCAPE, REVERSED_LANDSCAPE
    }

    public interface OrientationCallback {
        void onOrientationChanged(ScreenOrientation orientation);
    }

    private final OrientationCallback callback;
    /**
     * Null until the first known reading, so that first reading always triggers the callback.
     */
    private ScreenOrientation current;

    public OrientationListener(Context context, int rate, OrientationCallback callback) {
        super(context, rate);
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // Unknown readings are ignored, so the last reported orientation stays current.
        if (degrees == ORIENTATION_UNKNOWN)
            return;
        ScreenOrientation orientation;
        // Each sector spans 90 degrees around 0, 90, 180 and 270. For example, 100 falls in
        // 45..134 and maps to REVERSED_LANDSCAPE, while 300 falls in 225..314 and maps to
        // LANDSCAPE.
        if (degrees >= 315 || degrees < 45)
            orientation = ScreenOrientation.PORTRAIT;
        else if (degrees < 135)
            orientation = ScreenOrientation.REVERSED_LANDSCAPE;
        else if (degrees < 225)
            orientation = ScreenOrientation.REVERSED_PORTRAIT;
        else
            orientation = ScreenOrientation.LANDSCAPE;
        if (orientation != current) {
            current = orientation;
            callback.onOrientationChanged(orientation);
        }
    }
}
