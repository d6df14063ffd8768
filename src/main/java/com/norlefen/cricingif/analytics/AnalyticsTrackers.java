/*
 * Holds one process-wide analytics object that hands out Google Analytics trackers per target,
 * building each tracker on first request and caching it. Callers must run initialize or
 * initializeOnce before getInstance, which otherwise throws. A second initialize throws, while
 * initializeOnce skips it. Every static and instance entry point is synchronized, so creating the
 * instance and each tracker happens once.
 */
package com.norlefen.cricingif.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.norlefen.cricingif.R;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

	public enum Target {
		APP,
	}

	private static AnalyticsTrackers instance;

	public static synchronized void initialize(Context context) {
		if (instance != null) {
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		}

		instance = new AnalyticsTrackers(context);
	}

	/**
	 * Like initialize, but a second call is ignored (MainActivity calls it on every onPostCreate).
	 */
	public static synchronized void initializeOnce(Context context) {
		if (instance == null) {
			initialize(context);
		}
	}

	public static synchronized AnalyticsTrackers getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}

		return instance;
	}

	private final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();
	private final Context context;

	/**
	 * Don't instantiate directly - use {@link #initialize(Context)} instead.
	 */
	private AnalyticsTrackers(Context context) {
		// Keeps the application context rather than the caller's, so this long-lived object does
		// not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public synchronized Tracker getTracker(Target target) {
		// Builds a tracker the first time a target is requested; later calls return the same
		// cached object.
		if (!trackers.containsKey(target)) {

			Tracker tracker;
			switch (target) {
			case APP:
				tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
				break;
			// Reached only if a Target constant is added without a matching case above.
			default:
				throw new IllegalArgumentException("Unhandled analytics target " + target);
			}

			trackers.put(target, tracker);
		}

		return trackers.get(target);
	}
}
