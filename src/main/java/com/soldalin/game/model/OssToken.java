/*
 * Gson-mapped storage access grant: the credentials block plus endpoint, domain, bucket, path
 * prefix, an expiry string and a token.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class OssToken {
    @SerializedName("aliyun")
    public OssAliyun aliyun;

    @SerializedName("endpoint")
    public String endpoint;

    @SerializedName("domain")
    public String domain;

    @SerializedName("bucket")
    public String bucket;

    @SerializedName("expired")
    public String expired;

    @SerializedName("token")
    public String token;

    @SerializedName("prefix")
    public String prefix;
}
