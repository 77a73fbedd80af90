/*
 * Empty RewardedAdLoadCallback subclass that AdmobUtil.loadAd takes as the caller's callback.
 */
package com.norrovex.admob;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MyRewardedAdLoadCallback extends RewardedAdLoadCallback {
}
