// Stand-in for Google Play services Mobile Ads (com.google.android.gms:play-services-ads): not served here.
// Only what the program calls; no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    /**
     * Does nothing here; the library initialises the ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd.NoFill();
        return rewardedVideoAd;
    }

    private MobileAds() {
    }
}
