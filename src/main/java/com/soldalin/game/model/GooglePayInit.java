/*
 * Gson-mapped list of SkuModel entries read from JSON key ids.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;
import com.norrovex.pay.SkuModel;

import java.util.List;

public class GooglePayInit {
    @SerializedName("ids")
    public List<SkuModel> ids;
}
