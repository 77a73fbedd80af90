/*
 * Gson-mapped record of a string e, a double v and a string fbEvent read from JSON key fb.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class AdPriceGear {
    @SerializedName("e")
    public String e;
    @SerializedName("v")
    public double v;
    @SerializedName("fb")
    public String fbEvent;
}
