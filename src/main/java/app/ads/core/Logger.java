/*
 * Thin wrapper over android.util.Log. The tagged methods forward the caller's tag and message at
 * the matching level, and the untagged ones route through them with the fixed TAG.
 */
package app.ads.core;

import android.util.Log;

public class Logger {

    /**
     * Tag used by the untagged verbose, debug, info, warn and error methods.
     */
    private static final String TAG = "ACME-AD-NEW";

    public static void setEnabled(boolean enabled) {
    }

    public static void verboseTagged(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debugTagged(String tag, String message) {
        Log.d(tag, message);
    }

    public static void infoTagged(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warnTagged(String tag, String message) {
        Log.w(tag, message);
    }

    public static void errorTagged(String tag, String message) {
        Log.e(tag, message);
    }

    public static void verbose(String message) {
        verboseTagged(TAG, message);
    }

    public static void debug(String message) {
        debugTagged(TAG, message);
    }

    public static void info(String message) {
        infoTagged(TAG, message);
    }

    public static void warn(String message) {
        warnTagged(TAG, message);
    }

    public static void error(String message) {
        errorTagged(TAG, message);
    }
}
