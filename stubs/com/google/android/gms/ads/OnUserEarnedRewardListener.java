/* Stand-in for Google Mobile Ads (ad service, not rebuilt): loads answer on the main looper with a stand-in ad, or fail as the SDK does for an empty unit id. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
