/*
 * Flattens a Play Billing Purchase into public fields whose JSON names are fixed by
 * SerializedName, plus the SkuInfo looked up for it. GPLoadImpl builds these for query and pay
 * results and reads the token and acknowledged flag when consuming.
 */
package com.norrovex.pay;

import com.android.billingclient.api.Purchase;
import com.google.gson.annotations.SerializedName;

public class PurchaseInfo { //google 支付结果
    @SerializedName("productId")
    public String productId;

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("purchaseToken")
    public String purchaseToken;

    @SerializedName("purchaseTime")
    public long purchaseTime;
    @SerializedName("quantity")
    public int quantity = 0;

    @SerializedName("state")
    public int state = 0;   // 1 = purchased

    @SerializedName("developerPayload")
    public String developerPayload;
    @SerializedName("signature")
    public String signature;

    @SerializedName("isAcknowledged")
    public boolean isAcknowledged;
    @SerializedName("isAutoRenewing")
    public boolean isAutoRenewing;

    @SerializedName("skuInfo")
    public SkuInfo skuInfo;

    /**
     * Copies the purchase's values once at construction; productId is the first sku, or "" when
     * there is none, and skuInfo may be null when no details were cached.
     */
    public PurchaseInfo(Purchase purchase, SkuInfo skuInfo) {
        productId = (purchase.getSkus() != null && purchase.getSkus().size() > 0) ? purchase.getSkus().get(0) : "";
        state = purchase.getPurchaseState();
        quantity = purchase.getQuantity();
        purchaseTime = purchase.getPurchaseTime();
        developerPayload = purchase.getDeveloperPayload();
        purchaseToken = purchase.getPurchaseToken();
        orderId = purchase.getOrderId();
        signature = purchase.getSignature();
        isAcknowledged = purchase.isAcknowledged();
        isAutoRenewing = purchase.isAutoRenewing();

        this.skuInfo = skuInfo;
    }

    public boolean isAcknowledged() {
        return isAcknowledged;
    }

    /**
     * True only for state 1, so a pending purchase (state 2), which the purchase queries also
     * return, gives false.
     */
    public boolean isPurchased() {
        return state == 1;
    }

}
