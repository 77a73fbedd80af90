/*
 * Gson-mapped animation data: a name, frame width and height, a per-frame delay in milliseconds
 * and an ordered string list named byteList.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class GifData {
    @SerializedName("gifName")
    public String gifName;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("delay")
    public int delay; //间隔多少毫秒
    @SerializedName("byteList")
    public LinkedList<String> byteList;
}
