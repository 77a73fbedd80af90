/* Stand-in for AppsFlyer (attribution service, not rebuilt): reports an organic install and writes events to the log. */
package com.appsflyer;

public final class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";

    private AFInAppEventType() {
    }
}
