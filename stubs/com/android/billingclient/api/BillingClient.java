/* Stand-in for Google Play Billing (billing service, not rebuilt): plays the store from what a test puts into PlayStore. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Answers every call on the main looper, as the real client does, from PlayStore. */
public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String msg) {
        return new BillingResult(code, msg);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always connects with OK on the main looper without binding any service, and
     * onBillingServiceDisconnected is never called; the real client can fail to connect or lose
     * the connection.
     */
    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /**
     * The feature argument is ignored, so every feature counts as supported once connected, where
     * the real client can answer FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED, "");
    }

    /**
     * Does not check isReady, so it answers OK even before startConnection, where the real client
     * reports SERVICE_DISCONNECTED; the other async calls here skip that check too.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        main.post(() -> {
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.skusList) {
                SkuDetails details = PlayStore.products.get(sku);
                if (details != null && details.getType().equals(params.skuType)) {
                    found.add(details);
                }
            }
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        main.post(() -> {
            List<Purchase> found = new ArrayList<>();
            for (Purchase purchase : PlayStore.purchases) {
                if (skuType.equals(PlayStore.typeOf(purchase))) {
                    found.add(purchase);
                }
            }
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    /** Starts the flow; how it ends comes later through the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        String sku = params.skuDetails == null ? null : params.skuDetails.getSku();
        if (sku == null || !PlayStore.products.containsKey(sku)) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "unknown product");
        }
        for (Purchase held : PlayStore.purchases) {
            if (sku.equals(held.getSkus().get(0)) && SkuType.INAPP.equals(params.skuDetails.getType())) {
                return result(BillingResponseCode.ITEM_ALREADY_OWNED, "already owned");
            }
        }
        int code = PlayStore.flowResult;
        main.post(() -> {
            try {
                List<Purchase> bought = null;
                if (code == BillingResponseCode.OK) {
                    bought = new ArrayList<>();
                    bought.add(PlayStore.buy(params));
                }
                purchasesUpdatedListener.onPurchasesUpdated(result(code, ""), bought);
            } catch (JSONException e) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage()), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        main.post(() -> {
            Purchase held = PlayStore.find(params.purchaseToken);
            if (held == null) {
                listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), params.purchaseToken);
                return;
            }
            PlayStore.purchases.remove(held);
            listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        main.post(() -> {
            Purchase held = PlayStore.find(params.purchaseToken);
            try {
                if (held == null) {
                    listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"));
                    return;
                }
                PlayStore.acknowledge(held);
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
            } catch (JSONException e) {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage()));
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without checks; the real builder throws IllegalArgumentException when no listener
         * is set or enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
