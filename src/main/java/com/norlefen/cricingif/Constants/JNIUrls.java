/*
 * Lazily created singleton whose public getters forward to native methods that return ad
 * identifiers as strings. The native library must be loaded before any getter runs, or the call
 * fails with UnsatisfiedLinkError.
 */
package com.norlefen.cricingif.Constants;

/**
 * Summary : Ad ids held by the native library "keys" (loaded by MainActivity, not here).
 */
public class JNIUrls {

    private static JNIUrls instance = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static JNIUrls getInstance() {
        if (instance == null) {
            instance = new JNIUrls();
        }
        return instance;
    }

    private native String admobAppId();

    private native String interstitialUnitId();

    private native String rewardedVideosId();

    public String getAdmobAppId() {
        return admobAppId();
    }

    public String getAdAdUnitIdInterstitial() {
        return interstitialUnitId();
    }

    public String getAdmobRewardedVideosId() {
        return rewardedVideosId();
    }
}
