/*
 * Result of a payment operation: a status code checked against the static constants, a message,
 * and purchase details copied from a billing Purchase when one is given.
 */
package com.norrovex.pay;

import com.android.billingclient.api.Purchase;
import com.google.gson.v.c_2;

public class PayResult {

    /**
     * Status codes for the code field; isSuccess compares against the value SUCCESS holds when it
     * is called.
     */
    public static int ERROR = -1;
    public static int SUCCESS = 1;
    public static int HAS_PAY = 2;
    public static int PAYING = 414;

    public static int ERROR_NOT_INSTALL = 9999;
    public static int ERROR_NOT_LOGIN = 9998;
    public static int INIT_FAIL = -1000;
    public static int INIT_SUCCESS = 1000;
    public static int NO_PAY_TYPE = 100;

    public static int CANCEL = 0;
    public static int HAS_PAY_BUT_NO_CONSUME = 313;

    @c_2(value = "code")
    public int code;

    @c_2(value = "msg")
    public String msg;

    @c_2(value = "id")
    public String id;

    @c_2(value = "token")
    public String token;

    @c_2(value = "orderId")
    public String orderId;

    @c_2(value = "vip_buy_time")
    public long vipBuyTime;

    @c_2(value = "is_auto_renewing")
    public boolean autoRenewing;

    @c_2(value = "state")
    public int state;

    @c_2(value = "profileId")
    public String profileId;

    @c_2(value = "accountId")
    public String accountId;

    /**
     * Without a purchase, every purchase field keeps its default: null strings, zero time and
     * state, and false renewal.
     */
    public PayResult(int code, String msg) {
        this(code, msg, null);
    }

    /**
     * 是否支付成功
     */
    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public String getErrorMsg() {
        return "code: " + code + ", msg: " + msg;
    }

    public PayResult(int code, String msg, Purchase purchase) {
        this.code = code;
        this.msg = msg;
        if (purchase != null) {
            // Only the first SKU is kept, so SKUs [a, b] give id a; a null or empty SKU list gives
            // an empty id rather than null.
            id = purchase.getSkus() != null && purchase.getSkus().size() > 0 ? purchase.getSkus().get(0) : "";
            token = purchase.getPurchaseToken();
            orderId = purchase.getOrderId();
            vipBuyTime = purchase.getPurchaseTime();
            autoRenewing = purchase.isAutoRenewing();
            state = purchase.getPurchaseState();
        }
    }
}
