/* Stand-in for Google Mobile Ads (ad service, not rebuilt): loads answer on the main looper with a stand-in ad, or fail as the SDK does for an empty unit id. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.function.Consumer;

public class MobileAds {
    public static final long LOAD_MILLIS = 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Reports an empty adapter map, where the SDK lists each mediation adapter's status.
        MAIN.post(() -> listener.onInitializationComplete(Collections::emptyMap));
    }

    public static String getVersionString() {
        // Fixed text, where the SDK returns its own version number.
        return "stand-in";
    }

    /** Answers a load on the main looper after LOAD_MILLIS: an empty unit id fails as an invalid request. */
    public static void answerLoad(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        MAIN.postDelayed(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                failed.accept(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: ad unit id is empty",
                        "com.google.android.gms.ads", null));
            } else {
                loaded.run();
            }
        }, LOAD_MILLIS);
    }

    /** Runs the steps of a shown ad one after another on the main looper. */
    public static void play(Runnable... steps) {
        for (Runnable step : steps) {
            MAIN.post(step);
        }
    }
}
