/*
 * Sends Cocos script errors to crash reporting through AnalyticsProxy, skipping empty tracebacks
 * and any traceback identical to the one reported just before.
 */
package com.soldalin.game;

import android.text.TextUtils;
import android.util.Log;

import com.norrovex.hwlib.AnalyticsProxy;

public class CocosCrashCatch {

    /**
     * Only the latest traceback is remembered, so a sequence A, A, B, A reports A, B and A,
     * skipping just the second A.
     */
    private static String lastReason = "";

    /**
     * 上报 cocos 崩溃，与上一次原因相同时不重复上报
     */
    public static void postException(int status, String ossName, String extraParams, String traceBack, String focusMsg) {
        if (TextUtils.isEmpty(traceBack)) {
            return;
        }

        if (traceBack.equals(lastReason)) {
            Log.d("CocosCrash", "repeat crash : " + traceBack);
            return;
        } else {
            lastReason = traceBack;
        }
        AnalyticsProxy.getInstance().logCrashlyticsLog(traceBack+" s=>"+focusMsg);
        AnalyticsProxy.getInstance().recordException(new Exception(traceBack));
    }
}
