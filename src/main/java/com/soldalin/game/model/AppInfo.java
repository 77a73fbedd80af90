/*
 * Builds a snapshot of app and device facts for serialization. getData reads the package version,
 * fills a UserAgent with language, country, stored cid, uptime, build time and time zone, and
 * attaches an AndroidToggle with fixed values. Each call creates new objects and caches nothing.
 */
package com.soldalin.game.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.soldalin.game.app.App;
import com.soldalin.game.util.LanguageUtil;
import com.soldalin.game.util.SPUtils;
import com.soldalin.game.util.SystemUtils;

import java.util.TimeZone;

public class AppInfo {

    @SerializedName("userAgent")
    public UserAgent userAgent;

    @SerializedName("toggle")
    public AndroidToggle toggle;

    /**
     * Device country code as reported by LanguageUtil for the application instance.
     */
    public static String getCountry() {
        return LanguageUtil.getDeviceCountryCode(App.getInstance());
    }

    public static AppInfo getData() {
        Context context = App.getInstance().getApplicationContext();
        // Fallbacks kept when the package lookup throws or returns null, so a failed lookup still
        // yields version values.
        String version = "0.0.0";
        String versionCode = "1";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                version = packageInfo.versionName;
                versionCode = String.valueOf(packageInfo.versionCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppInfo appInfo = new AppInfo();
        appInfo.userAgent = new UserAgent();
        appInfo.userAgent.lang = LanguageUtil.getCurLang();
        appInfo.userAgent.country = getCountry();
        // Empty string when nothing is stored under this preferences key.
        appInfo.userAgent.cid = SPUtils.getInstance().getString("appsflyer_cid", "");
        // Seconds since boot, including deep sleep, not wall-clock time; e.g. 3,725,400 ms of
        // uptime becomes 3725.
        appInfo.userAgent.systemTime = SystemClock.elapsedRealtime()/1000;
        appInfo.userAgent.versionName = version;
        appInfo.userAgent.versionCode = versionCode;
        appInfo.userAgent.publishTime = SystemUtils.getBuildTime();
        try {
            // Both time zone fields stay null if reading the default zone throws.
            TimeZone tz = TimeZone.getDefault();
            appInfo.userAgent.timeZoneName = tz.getDisplayName(false, TimeZone.SHORT);
            appInfo.userAgent.timeZoneId = tz.getID();
        } catch (Exception e) {}

        appInfo.toggle = new AndroidToggle();
        // Fixed values: a timeout of 60, cocos logging off and the online-server flag on.
        appInfo.toggle.videoTimeout = 60;
        appInfo.toggle.logCocos = false;
        appInfo.toggle.isOnlineServer = Boolean.TRUE;
        return appInfo;
    }
}
