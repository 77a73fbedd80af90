/*
 * Relays Play Billing purchase updates to a one-shot delegate: setCallback arms it, and the next
 * onPurchasesUpdated forwards the result and clears it. Each armed delegate therefore gets at most
 * one update, and updates arriving with none armed are dropped.
 */
package com.norrovex.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class BillingPayListener implements PurchasesUpdatedListener {
    private BillingPayListener listener = null;

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> purchases) {
        if (null != listener) {
            listener.onPurchasesUpdated(billingResult, purchases);
            listener = null;
        }
    }

    public void setCallback(BillingPayListener listener) {
        this.listener = listener;
    }
}
