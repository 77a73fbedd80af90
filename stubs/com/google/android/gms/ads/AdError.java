/* Stand-in for Google Mobile Ads (ad service, not rebuilt): loads answer on the main looper with a stand-in ad, or fail as the SDK does for an empty unit id. */
package com.google.android.gms.ads;

/**
 * No getCause() here, unlike the SDK's AdError.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
