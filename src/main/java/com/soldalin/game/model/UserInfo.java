/*
 * Gson-mapped user record: uuid, creation time string, cid, fu and a token.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("uuid")
    public String uuid;

    @SerializedName("create_time")
    public String create_time;

    @SerializedName("cid")
    public String cid;

    @SerializedName("fu")
    public String fu;

    @SerializedName("token")
    public String token;
}
