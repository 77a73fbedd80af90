/*
 * Gson-mapped logging event fields, offered in two forms: getBundle builds an Android Bundle and
 * getLogEvent builds a HashMap, both with the same nine keys. Fields e and temp are read from JSON
 * but are copied into neither output.
 */
package com.soldalin.game.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class LogParams {
    @SerializedName("e")
    public String e;
    @SerializedName("temp")
    public String temp;
    @SerializedName("hotversion")
    public String hotversion;
    @SerializedName("gameid")
    public String gameid;
    @SerializedName("cid")
    public String cid;
    @SerializedName("ev")
    public String ev;
    @SerializedName("v")
    public String v;
    @SerializedName("uid")
    public String uid;
    @SerializedName("ct")
    public String ct;
    @SerializedName("fu")
    public String fu;
    @SerializedName("useragent")
    public String useragent;
    @SerializedName("wxscene")
    public String wxscene;

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putString("cid", cid);
        // Field v is emitted under the key ver in both outputs, not under v.
        bundle.putString("ver", v);
        bundle.putString("uid", uid);
        bundle.putString("ct", ct);
        bundle.putString("fu", fu);
        bundle.putString("useragent", useragent);
        bundle.putString("wxscene", wxscene);
        bundle.putString("ev", ev);
        // Only the Bundle can get hotversion, and only when it is non-empty; a null or empty value
        // leaves the key absent rather than storing null.
        if (!TextUtils.isEmpty(hotversion)) {
            bundle.putString("hotversion", hotversion);
        }
        return bundle;
    }

    public Map<String, Object> getLogEvent() {
        // Null fields are stored as null values under their keys, since HashMap accepts nulls;
        // this map never has a hotversion key.
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("gameid", gameid);
        bundle.put("cid", cid);
        bundle.put("ver", v);
        bundle.put("uid", uid);
        bundle.put("ct", ct);
        bundle.put("fu", fu);
        bundle.put("useragent", useragent);
        bundle.put("wxscene", wxscene);
        bundle.put("ev", ev);
        return bundle;
    }
}
