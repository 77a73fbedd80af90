/*
 * Gson-mapped pair of a string e and a double v.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class AdTadvModel {
    @SerializedName("e")
    public String e;
    @SerializedName("v")
    public double v;
}
