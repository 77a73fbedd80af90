/* Stand-in for Google Play Billing (billing service, not rebuilt): plays the store from what a test puts into PlayStore. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
