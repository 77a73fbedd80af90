/* Stand-in for Google Mobile Ads (ad service, not rebuilt): loads answer on the main looper with a stand-in ad, or fail as the SDK does for an empty unit id. */
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adapterClassName;

    public ResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getResponseId() {
        // Made from the object's identity hash, not an id sent by the ad server.
        return "stand-in-" + Integer.toHexString(System.identityHashCode(this));
    }

    public String getMediationAdapterClassName() {
        return adapterClassName;
    }
}
