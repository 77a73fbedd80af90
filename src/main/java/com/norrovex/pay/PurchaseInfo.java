package com.norrovex.pay;

import com.android.billingclient.api.Purchase;
import com.google.gson.v.c_2;

public class PurchaseInfo { //google 支付结果
    @c_2("productId")
    public String productId;

    @c_2("orderId")
    public String orderId;
    @c_2("purchaseToken")
    public String purchaseToken;

    @c_2("purchaseTime")
    public long purchaseTime;
    @c_2("quantity")
    public int quantity = 0;

    @c_2("state")
    public int state = 0;   // 1 = purchased

    @c_2("developerPayload")
    public String developerPayload;
    @c_2("signature")
    public String signature;

    @c_2("isAcknowledged")
    public boolean isAcknowledged;
    @c_2("isAutoRenewing")
    public boolean isAutoRenewing;

    @c_2("skuInfo")
    public SkuInfo skuInfo;

    /**
     * Copies the purchase's fields. productId is the first product id, or "" when there is none.
     * skuInfo may be null.
     */
    public PurchaseInfo(Purchase purchase, SkuInfo skuInfo) {
        productId = (purchase.i() != null && purchase.i().size() > 0) ? purchase.i().get(0) : "";
        state = purchase.d();
        quantity = purchase.g();
        purchaseTime = purchase.e();
        developerPayload = purchase.a();
        purchaseToken = purchase.f();
        orderId = purchase.b();
        signature = purchase.h();
        isAcknowledged = purchase.j();
        isAutoRenewing = purchase.k();

        this.skuInfo = skuInfo;
    }

    public boolean isAcknowledged() {
        return isAcknowledged;
    }

    /**
     * Only state 1 counts. A pending purchase (state 2), which the queries also return, gives
     * false here.
     */
    public boolean isPurchased() {
        return state == 1;
    }

}
