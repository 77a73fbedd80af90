/*
 * Client description for serialization: AppInfo.getData fills most fields, while the rest take
 * their values at construction from Build constants and App static fields.
 */
package com.soldalin.game.model;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.soldalin.game.app.App;

public class UserAgent {
    @SerializedName("cid")
    public String cid;
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("versionCode")
    public String versionCode;
    @SerializedName("country")
    public String country;
    @SerializedName("lang")
    public String lang;
    /**
     * Seconds since boot as set by AppInfo.getData, not epoch time.
     */
    @SerializedName("systemTime")
    public long systemTime;
    @SerializedName("timeZoneName")
    public String timeZoneName;
    @SerializedName("timeZoneId")
    public String timeZoneId;
    /**
     * Initializers run per instance, so these capture App's static values at construction; later
     * changes to those fields do not update existing objects.
     */
    @SerializedName("isReleaseSign")
    public boolean isReleaseSign = App.IS_RELEASE_SIGN;
    @SerializedName("signStr")
    public String signStr = App.CURRENT_SIGN;
    @SerializedName("publishTime")
    public String publishTime;
    @SerializedName("androidSDKVersion")
    public int androidSDKVersion = Build.VERSION.SDK_INT;
    @SerializedName("sysVersion")
    public String sysVersion = Build.VERSION.RELEASE;
    @SerializedName("manufacturer")
    public String manufacturer = Build.MANUFACTURER;
    @SerializedName("phoneModel")
    public String phoneModel = Build.MODEL;
    @SerializedName("channel")
    public String channel = App.CHANNEL;

    @SerializedName("apiVer")
    public int apiVer = 1;
}
