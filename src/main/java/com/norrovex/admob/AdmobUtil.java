/*
 * Loads and shows rewarded ads through one shared instance, passing every ad SDK callback on to
 * caller callbacks that may be null. loadAd saves the loaded ad and hands it to the caller.
 * showVideo then takes an ad from the caller, replaces the saved one with it, attaches the paid
 * and full-screen listeners, and shows it. When no ad is given, it reports a made-up show failure.
 */
package com.norrovex.admob;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import app.ads.core.Logger;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobUtil {

    /**
     * A single static instance shared by all callers, so every load and show writes to the same ad
     * field.
     */
    public static AdmobUtil instance = new AdmobUtil();

    /**
     * Holds whichever ad was set last, by a completed load or by a show call.
     */
    RewardedAd mRewardedAd;

    /**
     * 加载广告
     */
    public void loadAd(Activity activity, String posId, MyRewardedAdLoadCallback loadCallback) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, posId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // The ad is saved before the caller is notified, so a show started from
                        // that callback already sees it in the field.
                        mRewardedAd = rewardedAd;
                        if (loadCallback != null) {
                            loadCallback.onAdLoaded(rewardedAd);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the field unchanged, so it still holds any earlier
                        // ad.
                        if (loadCallback != null) {
                            loadCallback.onAdFailedToLoad(loadAdError);
                        }
                    }
                });
    }

    /**
     * 展示广告
     */
    public void showVideo(Activity activity, RewardedAd sdkRewardedAd, MyFullScreenContentCallback fullScreenContentCallback) {
        // The argument always replaces the field, even when null, so passing null takes the error
        // branch despite an ad saved by loadAd.
        this.mRewardedAd = sdkRewardedAd;
        if (mRewardedAd != null) {

            // Listeners are attached before show() so paid and full-screen events from this
            // showing reach the caller.
            mRewardedAd.setOnPaidEventListener(adValue -> {
                Logger.debug("AdmobUtil setOnPaidEventListener() " + (fullScreenContentCallback != null));
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onPaidEvent(adValue);
                }
            });


            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Logger.debug("AdmobUtil onAdDismissedFullScreenContent() " + (fullScreenContentCallback != null));
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdDismissedFullScreenContent();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Show failures are logged at error level, while the other events are logged
                    // at debug level.
                    Logger.error("AdmobUtil onAdFailedToShowFullScreenContent() " + (fullScreenContentCallback != null));
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdFailedToShowFullScreenContent(adError);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Logger.debug("AdmobUtil onAdShowedFullScreenContent() " + (fullScreenContentCallback != null));
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdShowedFullScreenContent();
                    }
                }

                @Override
                public void onAdClicked() {
                    Logger.debug("AdmobUtil onAdClicked() " + (fullScreenContentCallback != null));
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdImpression() {
                    Logger.debug("AdmobUtil onAdImpression() " + (fullScreenContentCallback != null));
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdImpression();
                    }
                }
            });

            // The reward item is ignored, and the caller only learns that a reward was earned.
            mRewardedAd.show(activity, rewardItem -> {
                Logger.debug("AdmobUtil show() " + (fullScreenContentCallback != null));
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onReward();
                }
            });

        } else {
            // The caller gets the same failure callback as a real show error, with code -1 and
            // message "null reward video".
            Log.e("EXAMPLE-AD-TEST", "The rewarded ad wasn't ready yet.");
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(-1, "null reward video", ""));
            }
        }
    }
}
