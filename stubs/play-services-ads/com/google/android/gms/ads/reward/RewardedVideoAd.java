// Stand-in for Google Play services Mobile Ads (not served here): reward.RewardedVideoAd. The instance MobileAds hands
// out never loads a video and never rewards; loadAd tells the listener (if any) it failed (no fill).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    boolean isLoaded();

    void show();

    void loadAd(String adUnitId, AdRequest adRequest);

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    final class NoFill implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        public boolean isLoaded() {
            return false;
        }

        public void show() {
        }

        public void loadAd(String adUnitId, AdRequest adRequest) {
            if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }

        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
