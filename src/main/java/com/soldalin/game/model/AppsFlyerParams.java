/*
 * Gson-mapped names of the callback methods to invoke for four attribution outcomes: app-open
 * attribution, attribution failure, conversion-data success and conversion-data failure.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class AppsFlyerParams {
    @SerializedName("onAppOpenAttribution")
    public String onAppOpenAttribution;
    @SerializedName("onAttributionFailure")
    public String onAttributionFailure;
    @SerializedName("onConversionDataSuccess")
    public String onConversionDataSuccess;
    @SerializedName("onConversionDataFail")
    public String onConversionDataFail;
}
