/*
 * Holds share details that Gson fills from JSON, each field bound to its key by @SerializedName,
 * and the class can also be Java-serialized.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareInfo implements Serializable {

    /**
     * A fixed id keeps earlier serialized forms readable when the class is recompiled.
     */
    private static final long serialVersionUID = -6557397976006033748L;

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("url")
    public String url;

    @SerializedName("des")
    public String des;
    
    /**
     * Read from the JSON key "bs".
     */
    @SerializedName("bs")
    public int scaleSize;
    
    @SerializedName("showWXFavorite")
    public boolean showWXFavorite;

}
