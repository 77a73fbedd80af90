/*
 * Gson-mapped upload request: an OssToken, the local file path and the remote name.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class OssData {
    @SerializedName("ossToken")
    public OssToken ossToken;

    @SerializedName("localPath")
    public String localPath;

    @SerializedName("urlName")
    public String urlName;
}
