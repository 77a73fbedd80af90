/* Stand-in for AppsFlyer (attribution service, not rebuilt): reports an organic install and writes events to the log. */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;
    private String uid;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The dev key and context are ignored here.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        listener = conversionListener;
        return this;
    }

    /** Reports the install as organic, on the main looper. */
    public void start(Context context) {
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Organic");
        conversion.put("is_first_launch", true);
        AppsFlyerConversionListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> target.onConversionDataSuccess(conversion));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logs; nothing is sent, unlike the real SDK, which reports the event.
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
        }
        return uid;
    }
}
