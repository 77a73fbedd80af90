/*
 * Receives purchase query results from BasePay as one string of parameters.
 */
package com.norrovex.pay;

public interface QueryPayCallback {

    void onResult(String params);
}
