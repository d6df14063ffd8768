// Stand-in for Google Play services Mobile Ads (not served here): reward.RewardItem. The stand-in
// never hands one out.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
