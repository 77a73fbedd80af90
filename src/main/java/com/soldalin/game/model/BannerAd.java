/*
 * Gson-mapped banner request naming a scene, a show-or-hide flag and a newest-image flag.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class BannerAd {
    @SerializedName("sceneName")
    public String sceneName;
    @SerializedName("show")
    public boolean show;
    @SerializedName("isNewImage")
    public boolean isNewImage; //是否是最新的图片
}
