/*
 * Receives the PayResult that BasePay.create and BasePay.pay report.
 */
package com.norrovex.pay;

public interface PayCallback {

    void onResult(PayResult result);
}
