/* Stand-in for Google Play Billing (billing service, not rebuilt): plays the store from what a test puts into PlayStore. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's side: the products it lists, the purchases it holds and how the next purchase flow
 * ends. It starts empty and unpaid; only a test's own call fills it.
 */
public final class PlayStore {
    static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static int flowResult = BillingClient.BillingResponseCode.USER_CANCELED;
    private static int orders;

    private PlayStore() {
    }

    public static void reset() {
        products.clear();
        purchases.clear();
        flowResult = BillingClient.BillingResponseCode.USER_CANCELED;
    }

    public static void addProduct(SkuDetails details) {
        products.put(details.getSku(), details);
    }

    public static void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** How the next purchase flows end: OK pays, any other code is reported as it is. */
    public static void setFlowResult(int responseCode) {
        flowResult = responseCode;
    }

    static Purchase buy(BillingFlowParams params) throws JSONException {
        int order = ++orders;
        JSONObject json = new JSONObject()
                .put("orderId", "GPA.stand-in." + order)
                .put("productId", params.skuDetails.getSku())
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 1)
                .put("purchaseToken", "token-" + order)
                .put("developerPayload", "")
                .put("autoRenewing", BillingClient.SkuType.SUBS.equals(params.skuDetails.getType()));
        Purchase purchase = new Purchase(json.toString(), "signature-" + order);
        purchases.add(purchase);
        return purchase;
    }

    static Purchase find(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    static void acknowledge(Purchase purchase) throws JSONException {
        JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
        purchases.set(purchases.indexOf(purchase), new Purchase(json.toString(), purchase.getSignature()));
    }

    static String typeOf(Purchase purchase) {
        SkuDetails details = products.get(purchase.getSkus().get(0));
        return details == null ? null : details.getType();
    }
}
