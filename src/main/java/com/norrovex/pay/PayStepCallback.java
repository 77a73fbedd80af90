/*
 * Continues a pay call after GooglePay.consumeIfPay has checked for an existing purchase. Code 1
 * reports the consume result of an earlier purchase, code 2 reports PAYING for a pending one, and
 * any other code buys the product. Buying uses GooglePay's cached details, or, when they are
 * missing, queries them through queryDetail with a SkuQueryCallback that then calls startPay.
 */
package com.norrovex.pay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.Map;

class PayStepCallback implements GooglePay.ConsumeCallback {
    final GooglePay pay;
    final HwPayInfo info;
    final Activity activity;

    PayStepCallback(GooglePay pay, HwPayInfo info, Activity activity) {
        this.pay = pay;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, int code, String msg) {
        //已支付过的，返回消费结果
        if (code == 1) {
            if (pay.logListener != null) {
                pay.logListener.printLog("GooglePay", "has pay so consume id-" + info.id + " success-" + success);
            }
            // success says only whether the earlier purchase was consumed or acknowledged; msg is
            // always empty from consumeIfPay, and no purchase object is passed on.
            pay.setPayCallback(success ? PayResult.SUCCESS : PayResult.HAS_PAY_BUT_NO_CONSUME, "consume2 c-" + code + " m-" + msg, null);
        } else if (code == 2) {//订单待处理，等待Google后台返回状态
            if (pay.logListener != null) {
                pay.logListener.printLog("GooglePay", "wait gp server so result id-" + info.id);
            }
            pay.setPayCallback(PayResult.PAYING, "is paying", null);
        } else {//还没有支付过的，就发起支付
            Map<String, SkuDetails> cacheSku = info.isInApp ? pay.appSkuDetails : pay.subSkuDetails;
            SkuDetails skuDetails = (cacheSku == null || cacheSku.isEmpty()) ? null : cacheSku.get(info.id);

            if (skuDetails == null) {
                Log.d(GooglePay.TAG, "GPPAYTEST pay " + "no such product id " + info.id + " len: " + (cacheSku != null ? cacheSku.size() : -1));
                pay.queryDetail(info.isInApp ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS,
                        new SkuQueryCallback(this));
                return;
            }

            pay.startPay(activity, skuDetails);
        }
    }
}
