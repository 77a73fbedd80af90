/*
 * Gson-mapped pair of imei and mac strings set by the constructor, plus a MiitInfo detail field
 * that the constructor leaves null.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class ImeiData {
    @SerializedName("imei")
    public String imei;

    @SerializedName("mac")
    public String mac;

    @SerializedName("deviceDetailInfo")
    public MiitInfo deviceDetailInfo;

    public ImeiData(String imei, String mac) {
        this.imei = imei;
        this.mac = mac;
    }
}
