/*
 * Collects device identifiers for serialization: getData fills a generated device UUID and the
 * attribution id from the App instance, while getIMEI separately returns a hashed telephony device
 * id.
 */
package com.soldalin.game.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.soldalin.game.app.App;
import com.soldalin.game.util.DeviceUuidFactory;
import com.soldalin.game.util.SystemUtils;

public class DeviceInfo {
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("miitIdInfo")
    public MiitInfo miitIdInfo;

    @SerializedName("appsFlyerId")
    public String appsFlyerId;

    @SerializedName("googleAdvertisingID")
    public String googleAdvertisingID;

    public static DeviceInfo getData() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.miitIdInfo = null;
        deviceInfo.deviceId = DeviceUuidFactory.getInstance().getDeviceUuid();
        // If fetching the attribution id throws, the exception is swallowed and the object is
        // returned with that id and the advertising id still null.
        try{
            deviceInfo.appsFlyerId = App.getInstance().getAppsFlyerId();
            // Set to an empty string; no advertising id is read here.
            deviceInfo.googleAdvertisingID = "";
            Log.d("DeviceInfo","appsFlyerId: "+deviceInfo.appsFlyerId);
        }catch (Exception e){

        }
        return deviceInfo;
    }


    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        // Stays empty on any exception, such as a missing service or a denied permission;
        // otherwise holds the device id as processed by SystemUtils.encryptMD5Str.
        String imei = "";
        try{
            TelephonyManager telephonyManager = (TelephonyManager)App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            //获取IMEI号
            imei = SystemUtils.encryptMD5Str(telephonyManager.getDeviceId());

        }catch (Exception e){
        }
        return imei;
    }
}
