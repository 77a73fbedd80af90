/*
 * Gson-mapped temporary credentials nested inside OssToken: key id, key secret, security token and
 * an expiration string.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class OssAliyun {
    @SerializedName("AccessKeyId")
    public String AccessKeyId;

    @SerializedName("AccessKeySecret")
    public String AccessKeySecret;

    @SerializedName("Expiration")
    public String Expiration;

    @SerializedName("SecurityToken")
    public String SecurityToken;
}
