/* Stand-in for the Facebook SDK (sign-in and ad service, not rebuilt): writes what it gets to the log. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        // Only writes to logcat, where the SDK queues the event and sends it to Facebook.
        Log.i(TAG, eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }
}
