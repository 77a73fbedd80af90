/*
 * Gson-mapped pair of content text and a tip string.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class ShearPlate {
    @SerializedName("content")
    public String content;

    @SerializedName("tip")
    public String tip;
}
