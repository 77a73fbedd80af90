/*
 * Gson-mapped consume request: a PurchaseInfo plus a flag marking the purchase as a reward.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;
import com.norrovex.pay.PurchaseInfo;

public class GPConsumeInfo {

    @SerializedName("purchaseInfo")
    public PurchaseInfo purchaseInfo;

    @SerializedName("isReward")
    public boolean isReward;
}
