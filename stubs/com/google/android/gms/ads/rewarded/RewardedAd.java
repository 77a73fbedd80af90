/* Stand-in for Google Mobile Ads (ad service, not rebuilt): loads answer on the main looper with a stand-in ad, or fail as the SDK does for an empty unit id. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/** Shown, it plays its impression, pays 12000 micros USD (estimated), rewards and is dismissed. */
public class RewardedAd {
    private final ResponseInfo responseInfo = new ResponseInfo("");
    private OnPaidEventListener paidListener;
    private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
    };

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.answerLoad(adUnitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /**
     * The activity is unused and nothing is drawn, while the SDK opens the ad full screen over it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        MobileAds.play(contentCallback::onAdShowedFullScreenContent, contentCallback::onAdImpression,
                () -> {
                    if (paidListener != null) paidListener.onPaidEvent(new AdValue(1, "USD", 12000));
                },
                () -> rewardListener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "reward";
                    }
                }),
                contentCallback::onAdDismissedFullScreenContent);
    }
}
