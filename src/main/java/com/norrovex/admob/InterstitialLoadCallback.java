/*
 * Receives the result of the InterstitialAd.load started in AdMobLoaderImpl.loadInsertScreen. A
 * loaded ad is stored on the owner and shown at once in the requesting activity, with
 * InterstitialFullScreenCallback reporting what happens next. A load failure clears the owner's
 * reference and reports SHOW_FAIL with the SDK code through the caller's SimpleAdCallback.
 */
package com.norrovex.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.callback.SimpleAdCallback;
import app.ad.model.LogEntry;
import app.ads.core.Logger;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import static app.ad.model.AdEvent.SHOW_FAIL;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdMobLoaderImpl owner;
    final SimpleAdCallback callback;
    final String posId;
    final Activity activity;

    InterstitialLoadCallback(AdMobLoaderImpl owner, SimpleAdCallback callback, String posId, Activity activity) {
        this.owner = owner;
        this.callback = callback;
        this.posId = posId;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // The mInterstitialAd reference will be null until
        // an ad is loaded.
        owner.mInterstitialAd = interstitialAd;
        Logger.debug("show insertScreen onAdLoaded " + owner.getInsertAdPlatform(interstitialAd));
        // With no callback the ad is only stored. The full-screen callback is attached before show
        // so the show and failure events reach the caller.
        if (null != callback){
            owner.mInterstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this, interstitialAd));
            owner.mInterstitialAd.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Handle the error
        owner.mInterstitialAd = null;
        // The platform label comes from the error's response info, so a failure can still name the
        // mediation network.
        if (null != callback) {
            LogEntry entry = AdmobLogEntry.newLogEntry(SHOW_FAIL, posId, owner.getLoadAdErrorAdPlatform(loadAdError));
            entry.setCode(loadAdError.getCode());
            entry.setMsg(loadAdError.getMessage());
            callback.printLog(entry);
            callback.onError(loadAdError.getCode(), loadAdError.getMessage());
        }
        Logger.error("show insertScreen error " + owner.getLoadAdErrorAdPlatform(loadAdError) + " id = " + posId + ", error code = " + loadAdError.getCode() + ", error msg = " + loadAdError.getMessage());
    }
}
