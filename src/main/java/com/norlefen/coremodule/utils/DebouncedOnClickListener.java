/*
 * Subclasses put their click work in onDebouncedClick, and onClick decides whether a click passes.
 * Each listener instance keeps the time of the last click it passed on.
 */
package com.norlefen.coremodule.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming within the given number of milliseconds of the
 * last one it passed on.
 */
public abstract class DebouncedOnClickListener implements View.OnClickListener {
    private final long minimumInterval;
    private long lastClick = -1;

    public DebouncedOnClickListener(long minimumIntervalMillis) {
        this.minimumInterval = minimumIntervalMillis;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Uptime ignores wall-clock changes. With 1000 ms and clicks at 5000, 5600 and 6100, the
        // second is dropped and does not reset the time, so the third passes.
        if (lastClick >= 0 && now - lastClick < minimumInterval) return;
        lastClick = now;
        onDebouncedClick(v);
    }
}
