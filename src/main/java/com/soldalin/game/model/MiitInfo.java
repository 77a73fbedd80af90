/*
 * Holds three identifier strings and a support flag for Gson output, with a multi-line text form
 * for display or logs.
 */
package com.soldalin.game.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class MiitInfo {
    @SerializedName("oaid")
    public String oaid = "";
    @SerializedName("vaid")
    public String vaid = "";
    @SerializedName("aaid")
    public String aaid = "";

    @SerializedName("isSupport")
    public boolean isSupport = false;

    /**
     * Arguments replace the empty-string and false defaults, so passing null leaves that field
     * null.
     */
    public MiitInfo(String oaid, String vaid, String aaid, boolean isSupport) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.isSupport = isSupport;
    }

    @NonNull
    @Override
    public String toString() {
        return "support: " + (isSupport ?"true" : "false") + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n";
    }
}
