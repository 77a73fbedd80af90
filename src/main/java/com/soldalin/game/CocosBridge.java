/*
 * Holds one bridge request unchanged after construction: the method to call, its parameter text
 * and the name of the callback to answer with.
 */
package com.soldalin.game;

public class CocosBridge {

    private String callMethod;
    private String callParams;
    private String callbackMethod;

    public CocosBridge(String callMethod, String callParams, String callbackMethod) {
        this.callMethod = callMethod;
        this.callParams = callParams;
        this.callbackMethod = callbackMethod;
    }

    public String getCallMethod() {
        return callMethod;
    }

    public String getCallParams() {
        return callParams;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }
}
