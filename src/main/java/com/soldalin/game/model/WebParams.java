/*
 * Gson-mapped web page flags; url has no SerializedName, so Gson uses the field name.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class WebParams {

    @SerializedName("showTitle")
    public boolean showTitle;

    @SerializedName("fullScreen")
    public boolean fullScreen;
    @SerializedName("showBack")
    public boolean showBack;

    public String url;

}
