/*
 * FullScreenContentCallback with empty reward and paid-event hooks that AdmobUtil calls.
 */
package com.norrovex.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;

public class MyFullScreenContentCallback extends FullScreenContentCallback {
    public void onReward() {

    }

    void onPaidEvent(AdValue adValue) {

    }

}
