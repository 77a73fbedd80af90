/*
 * Copies a Play Billing SkuDetails into plain fields that Gson writes under the listed names. The
 * source object is kept only in a transient field, so it is left out of JSON. getFinalPrice turns
 * the micro-unit amount into a short decimal string through subZeroAndDot.
 */
package com.norrovex.pay;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class SkuInfo {
    @SerializedName("priceCurrencyCode")
    public String priceCurrencyCode;
    @SerializedName("productId")
    public String productId;
    @SerializedName("price")
    public String price;
    @SerializedName("type")
    public String type;
    @SerializedName("priceAmountMicros")
    public long priceAmountMicros;
    @SerializedName("subscriptionPeriod")
    public String subscriptionPeriod;
    @SerializedName("freeTrialPeriod")
    public String freeTrialPeriod;

    /**
     * Transient, so Gson skips it, and a SkuInfo rebuilt from JSON has this set to null.
     */
    public transient SkuDetails skuDetails;

    public SkuInfo(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        productId = skuDetails.getSku();
        price = skuDetails.getPrice();
        type = skuDetails.getType();
        priceAmountMicros = skuDetails.getPriceAmountMicros();
        subscriptionPeriod = skuDetails.getSubscriptionPeriod();
        freeTrialPeriod = skuDetails.getFreeTrialPeriod();
    }

    // 去掉小数末尾多余的 0 和小数点
    private static String subZeroAndDot(String s) {
        // Trimming runs only when a dot appears after the first character, so an integer string
        // such as "5000" keeps its zeros. "1.50" becomes "1.5", and "2.000" becomes "2." and then
        // "2".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    // 将以微单位表示的价格换算为实际价格
    public String getFinalPrice() {
        try {
            // Exact decimal division, trimmed. For example, 1990000 micros gives "1.99" and
            // 5000000000 gives "5000".
            return subZeroAndDot(BigDecimal.valueOf(priceAmountMicros, 6).toPlainString());
        } catch (Exception e) {
            return String.valueOf(priceAmountMicros);
        }
    }
}
