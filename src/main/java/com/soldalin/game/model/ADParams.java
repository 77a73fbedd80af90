/*
 * Gson-mapped ad request parameters: an ad type name, a slot id and the names of callback methods
 * to invoke on load success, load failure and video close, plus a lookup that turns the type name
 * into an AdPosition.
 */
package com.soldalin.game.model;

import app.ad.config.AdPosition;

import com.google.gson.annotations.SerializedName;

public class ADParams {
    @SerializedName("adType")
    public String adType;
    @SerializedName("slotId")
    public String slotId;
    @SerializedName("onLoadSuccessMethod")
    public String onLoadSuccessMethod;
    @SerializedName("onLoadFailMethod")
    public String onLoadFailMethod;
    @SerializedName("onVideoCloseMethod")
    public String onVideoCloseMethod;

    /**
     * Maps the exact upper-case type name to its AdPosition; any other spelling returns null, and
     * a null argument throws NullPointerException because a switch on a String dereferences it.
     */
    public static AdPosition getAdType(String adType) {
        switch (adType) {
            case "SPLASH":
                return AdPosition.SPLASH;
            case "REWARD_VIDEO":
                return AdPosition.REWARD_VIDEO;
            case "DIALOG_BANNER":
                return AdPosition.DIALOG_BANNER;
            case "RENDER_DIALOG":
                return AdPosition.RENDER_DIALOG;
            case "INSERT_SCREEN":
                return AdPosition.INSERT_SCREEN;
            case "BANNER":
                return AdPosition.BANNER;
            case "INSERT_POP":
                return AdPosition.INSERT_POP;
            case "PRELOAD_DIALOG":
                return AdPosition.PRELOAD_DIALOG;
            default:
                return null;
        }
    }
}
