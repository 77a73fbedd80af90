/*
 * Finishes a pay step when product details were not cached: it launches the purchase with the
 * queried details for the owner's product id, or ends the pay call with ERROR when those details
 * are absent.
 */
package com.norrovex.pay;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

class SkuQueryCallback implements GooglePay.QueryGoodsListener {
    final PayStepCallback owner;

    SkuQueryCallback(PayStepCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, Map<String, SkuDetails> data) {
        SkuDetails skuDetails = data == null || data.isEmpty() ? null : data.get(owner.info.id);
        if (skuDetails != null) {
            owner.pay.startPay(owner.activity, skuDetails);
        } else {
            owner.pay.setPayCallback(PayResult.ERROR, "no such product id:" + owner.info.id, null);
        }
    }
}
