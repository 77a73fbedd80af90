/* Stand-in for Google Mobile Ads (ad service, not rebuilt): loads answer on the main looper with a stand-in ad, or fail as the SDK does for an empty unit id. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
