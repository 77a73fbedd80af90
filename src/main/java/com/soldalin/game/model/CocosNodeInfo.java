/*
 * Gson-mapped integer rectangle of a node: x and y position plus width and height.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class CocosNodeInfo {
    @SerializedName("x")
    public int x;
    @SerializedName("y")
    public int y;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
}
