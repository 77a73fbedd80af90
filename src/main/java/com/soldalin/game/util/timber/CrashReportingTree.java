/*
 * A Timber tree that drops VERBOSE, DEBUG and INFO lines and forwards the rest to AnalyticsProxy,
 * with the tag as a prefix when there is one.
 */
package com.soldalin.game.util.timber;

import android.util.Log;

import com.norrovex.hwlib.AnalyticsProxy;

import timber.log.Timber;

/**
 * Hands warnings and errors to crash reporting: the line goes to its log, and a throwable that is
 * an Exception is recorded.
 */
public class CrashReportingTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority < Log.WARN) {
            return;
        }
        AnalyticsProxy.getInstance().logCrashlyticsLog((tag == null ? "" : tag + ": ") + message);
        // A throwable that is not an Exception, such as an Error, sends only the log line.
        if (t instanceof Exception) {
            AnalyticsProxy.getInstance().recordException((Exception) t);
        }
    }
}
