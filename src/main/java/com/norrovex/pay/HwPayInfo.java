/*
 * Purchase request for BasePay.pay; isInApp is stored under the key "disposable".
 */
package com.norrovex.pay;

import com.google.gson.v.c_2;

public class HwPayInfo {

    @c_2(value = "id")
    public String id;

    @c_2(value = "oldId")
    public String oldId;

    @c_2(value = "disposable")
    public boolean isInApp;

}
