/*
 * Gson-mapped switches nested in AppInfo: an integer video timeout and two flags, given fixed
 * values by AppInfo.getData.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class AndroidToggle {
    @SerializedName("videoTimeout")
    public int videoTimeout;
    @SerializedName("logCocos")
    public boolean logCocos;
    @SerializedName("isOnlineServer")
    public boolean isOnlineServer;
}
