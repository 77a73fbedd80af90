/*
 * Gson fills the three public fields from the JSON keys named in the annotations, with data parsed
 * as the type argument T.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

/**
 * The game server's envelope: code 1 is success, msg tells why not, data is the answer.
 */
public class Response<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
}
