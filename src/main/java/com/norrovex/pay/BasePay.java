/*
 * Contract for a payment backend: create sets it up with SKUs, a log listener and a callback, pay
 * starts a purchase, the query methods answer through callbacks, and destroy releases it.
 */
package com.norrovex.pay;

import android.app.Activity;

import java.util.List;

public interface BasePay {

    /**
     * 初始化
     */
    void create(Activity activity, List<SkuModel> skus, LogListener log, PayCallback callback);

    /**
     * 支付
     */
    void pay(Activity activity, HwPayInfo payInfo, PayCallback callback);

    void querySubPurchases(QueryPayCallback callback);

    void queryAppPurchases(QueryPayCallback callback);

    void queryGoodsDetail(boolean isInapp, GooglePay.QueryGoodsDetailListener listener);

    void destroy();

}
