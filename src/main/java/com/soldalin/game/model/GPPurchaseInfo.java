/*
 * Gson-mapped purchase reference: an id and its token.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class GPPurchaseInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("token")
    public String token;
}
