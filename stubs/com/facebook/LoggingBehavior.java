/* Stand-in for the Facebook SDK (sign-in and ad service, not rebuilt): writes what it gets to the log. */
package com.facebook;

/**
 * Only APP_EVENTS here; the SDK's enum has more logging values.
 */
public enum LoggingBehavior {
    APP_EVENTS
}
