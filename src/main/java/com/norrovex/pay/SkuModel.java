/*
 * Gson-mapped pair of a product id and a flag that is serialized as "inapp".
 */
package com.norrovex.pay;

import com.google.gson.annotations.SerializedName;

public class SkuModel {
    @SerializedName("sku")
    public String sku;
    @SerializedName("inapp")
    public boolean isInApp;

    public SkuModel(String sku, boolean isInApp) {
        this.sku = sku;
        this.isInApp = isInApp;
    }
}
