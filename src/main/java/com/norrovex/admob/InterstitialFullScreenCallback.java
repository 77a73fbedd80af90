/*
 * Reports an interstitial's full-screen events, reading the caller's callback, posId and owning
 * loader from the InterstitialLoadCallback that created it. Showing the ad logs SHOW_SUCCESS and
 * calls onSuccess, while a failure to show logs SHOW_FAIL with the SDK code, calls onError and
 * clears the owner's mInterstitialAd. Dismissal and impression are only logged.
 */
package com.norrovex.admob;

import androidx.annotation.NonNull;

import app.ad.model.LogEntry;
import app.ads.core.Logger;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import static app.ad.model.AdEvent.SHOW_FAIL;
import static app.ad.model.AdEvent.SHOW_SUCCESS;

/**
 * Attached only when the load callback holds a non-null callback, and only to the ad it was built
 * for.
 */
class InterstitialFullScreenCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;
    final InterstitialAd interstitialAd;

    InterstitialFullScreenCallback(InterstitialLoadCallback loadCallback, InterstitialAd interstitialAd) {
        this.loadCallback = loadCallback;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Code to be executed when the ad is dismissed.
        super.onAdDismissedFullScreenContent();
        // Dismissal only logs here; the caller already received onSuccess when the ad was shown.
        Logger.debug("show insertScreen " + loadCallback.owner.getInsertAdPlatform(interstitialAd) + " onAdDismissedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // Code to be executed when the ad failed to show.
        super.onAdFailedToShowFullScreenContent(adError);
        Logger.debug("show insertScreen " + loadCallback.owner.getInsertAdPlatform(interstitialAd) + " onAdFailedToShowFullScreenContent code: "
                + adError.getCode() + ", msg: " + adError.getMessage());
        if (loadCallback.callback != null) {
            LogEntry entry = AdmobLogEntry.newLogEntry(SHOW_FAIL, loadCallback.posId, loadCallback.owner.getInsertAdPlatform(interstitialAd));
            entry.setCode(adError.getCode());
            entry.setMsg(adError.getMessage());
            loadCallback.callback.printLog(entry);
            // The SDK error code and message are passed on unchanged, with the platform taken from
            // the ad's response info.
            loadCallback.callback.onError(adError.getCode(), adError.getMessage());
        }
        // Clearing the owner's reference drops the ad after a failed show.
        loadCallback.owner.mInterstitialAd = null;
    }

    @Override
    public void onAdImpression() {
        // Code to be executed when an impression is recorded for an ad.
        super.onAdImpression();
        Logger.debug("show insertScreen " + loadCallback.owner.getInsertAdPlatform(interstitialAd) + " onAdImpression");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Code to be executed when the ad is shown.
        super.onAdShowedFullScreenContent();
        // InterstitialLoadCallback attaches this only when its callback is non-null, so the
        // callback is set whenever this method runs.
        loadCallback.callback.printLog(AdmobLogEntry.newLogEntry(SHOW_SUCCESS, loadCallback.posId, loadCallback.owner.getInsertAdPlatform(interstitialAd)));
        loadCallback.callback.onSuccess();
        Logger.debug("show insertScreen " + loadCallback.owner.getInsertAdPlatform(interstitialAd) + " onAdShowedFullScreenContent, id = " + loadCallback.posId);
    }
}
