/*
 * Wraps a map of remote configuration keys to string values so that Gson serializes it under
 * configValueMap.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RemoteConfigData {
    @SerializedName("configValueMap")
    public Map<String, String> configValueMap;

    public RemoteConfigData(Map<String, String> map) {
        this.configValueMap = map;
    }
}
