/*
 * Receives log lines from the billing wrapper as a prefix plus a message.
 */
package com.norrovex.pay;

public interface LogListener {
    void printLog(String prefix, String msg);
}
