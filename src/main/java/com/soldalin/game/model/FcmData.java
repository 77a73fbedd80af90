/*
 * Gson-mapped local notification request: title, content, tag, delay, extra data string and the
 * channel id, name and description.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class FcmData {
    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    /**
     * Stays 4 when the JSON omits the key, because Gson keeps field initializers when the class
     * has a no-arg constructor.
     */
    @SerializedName("importance")
    public int importance = 4;

    @SerializedName("tag")
    public String tag;

    @SerializedName("delayTime")
    public int delayTime;

    @SerializedName("data")
    public String data;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("channelName")
    public String channelName;

    @SerializedName("channelDesc")
    public String channelDesc;
}
