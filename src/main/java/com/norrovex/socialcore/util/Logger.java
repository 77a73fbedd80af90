/*
 * Writes under one fixed tag; the debug switch is a static flag, off until setDebug(true), shared
 * by all callers in the process.
 */
package com.norrovex.socialcore.util;

import android.util.Log;

/**
 * Log of the social component: debug lines only when debug is on, errors always.
 */
public final class Logger {
    private static final String TAG = "SocialCore";
    private static boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void debug(String message) {
        if (debug) Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
