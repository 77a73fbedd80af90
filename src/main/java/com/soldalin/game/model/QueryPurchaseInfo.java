/*
 * Gson-mapped purchase query: a product id and an in-app flag.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class QueryPurchaseInfo {
    @SerializedName("isInApp")
    public boolean isInApp;
    @SerializedName("id")
    public String id;
}
