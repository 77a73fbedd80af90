/* Stand-in for the Facebook SDK (sign-in and ad service, not rebuilt): writes what it gets to the log. */
package com.facebook;

import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);
    private static boolean debugEnabled;
    private static boolean autoInitEnabled;

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        // Only logs the settings here; nothing else is started.
        Log.i("FacebookSdk", "initialized, auto init " + autoInitEnabled + ", debug " + debugEnabled + " " + loggingBehaviors);
    }
}
