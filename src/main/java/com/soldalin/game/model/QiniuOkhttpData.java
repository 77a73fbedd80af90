/*
 * Gson-mapped upload response with the stored key and its hash.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class QiniuOkhttpData {
    @SerializedName("key")
    public String key;

    @SerializedName("hash")
    public String hash;
}
