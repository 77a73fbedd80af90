/* Stand-in for Google Mobile Ads (ad service, not rebuilt): loads answer on the main looper with a stand-in ad, or fail as the SDK does for an empty unit id. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;

/** Shown, it plays its impression and is dismissed. */
public class InterstitialAd {
    private final ResponseInfo responseInfo = new ResponseInfo("");
    private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
    };

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        MobileAds.answerLoad(adUnitId, () -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity) {
        // The activity is unused and nothing is drawn, while the SDK opens the ad full screen over
        // it.
        MobileAds.play(contentCallback::onAdShowedFullScreenContent, contentCallback::onAdImpression,
                contentCallback::onAdDismissedFullScreenContent);
    }
}
