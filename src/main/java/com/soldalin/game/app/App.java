/*
 * Application entry point that first localises the base context, then on create resolves the
 * distribution channel and signing status into static fields. It then initialises the ad SDK and
 * the social platform registry, and registers an activity lifecycle watcher whose ad callback
 * hands control to LoadADUtil. It also receives an install identifier from its parent class,
 * persists it and forwards it to the Cocos side. The static fields keep their defaults until
 * onCreate has run.
 */
package com.soldalin.game.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import config.AdConfig;
import app.ads.core.Logger;
import app.social.facebook.FacebookPlatform;
import lib.sdk.hw.HwSystemPlatform;

import b.e.a.a.a_2;

import com.norrovex.hwlib.AppsFlyerApplication;
import com.norrovex.socialcore.SocialComponent;
import com.norrovex.socialcore.platform.PlatformInfo;
import com.norrovex.socialcore.util.MapBuilder;
import com.soldalin.game.ADSDKInitialize;
import com.soldalin.game.AdActivityLifecycle;
import com.soldalin.game.AppActivity;
import com.soldalin.game.AppNative;
import com.soldalin.game.BridgeConst;
import com.soldalin.game.CocosParams;
import com.soldalin.game.LoadADUtil;
import com.soldalin.game.util.LanguageUtil;
import com.soldalin.game.util.SPUtils;
import com.soldalin.game.util.SystemUtils;
import com.soldalin.game.util.timber.CrashReportingTree;
import timber.log.Timber;

public class App extends AppsFlyerApplication {

    /**
     * Set in onCreate and null before it, so getInstance must not be called earlier.
     */
    public static App instance;
    public static String CHANNEL = "gp";
    public static String DEFAULT_CHANNEL = "gp";
    public static String CURRENT_SIGN = "";

    private static String DEBUG_SIGN = "803cfa499fbbe5de545d27d287d90af8";
    private static String RELEASE_SIGN = "4a7c5e3765a3f4fc8e07ad139e2bcadb";
    /**
     * Starts true and becomes false only when the certificate digest equals DEBUG_SIGN ignoring
     * case; an empty or failed read leaves it true.
     */
    public static boolean IS_RELEASE_SIGN = true;
    public static AppsFlyerApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied before super.attachBaseContext so the wrapped context becomes the
        // application's base; MultiDex.install runs once that base is attached.
        String lang = LanguageUtil.getCurLang(base);
        Log.d("LangSet", "attachBaseContext lang: " + lang);
        base = LanguageUtil.attachBaseContext(base, lang);

        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    @Override
    public void getAppsflyerCid(String cid) {
        SPUtils.getInstance().putString(SPConstant.APPSFLYER_CID, cid);
        AppNative.runCocos(BridgeConst.APP_TO_COCOS_SET_CID.getValue(), CocosParams.newInstance(cid));
    }

    /**
     * Matches this process's pid against the running processes; returns null for a null context or
     * when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Timber.plant(new CrashReportingTree());

        // Channel precedence: a manifest value other than "default" replaces this value, and an
        // empty result falls back to DEFAULT_CHANNEL. Example: manifest "default" with cid ""
        // gives "gp"; manifest "x" gives "x" whatever cid is.
        String cid = a_2.b(getApplicationContext());

        String umengChannel = SystemUtils.getChannel(this, "UMENG_CHANNEL", "default");
        Log.d("CHANNEL", "metaChannel: " + umengChannel + ", channelParams: " + cid);
        if(!"default".equals(umengChannel)) {
            cid = umengChannel;
        }
        CHANNEL = TextUtils.isEmpty(cid) ? DEFAULT_CHANNEL : cid;

        // Any exception only logs, leaving CURRENT_SIGN empty and IS_RELEASE_SIGN at its previous
        // value.
        try {
            String sign = SystemUtils.getSignature(this);
            if(!TextUtils.isEmpty(sign)) {
                CURRENT_SIGN = sign;
                IS_RELEASE_SIGN = DEBUG_SIGN.equalsIgnoreCase(sign) ? false : true;
            }

            Log.d("AppSign", "isReleaseSign: " + IS_RELEASE_SIGN + ", sign: " + sign);
        } catch (Exception e) {
            Log.d("AppSign", "fail " + e.getMessage());
        }

        //广告SDK配置
        AdConfig.Builder builder = new AdConfig.Builder();
        ADSDKInitialize sdkInitialize = new ADSDKInitialize();
        sdkInitialize.init(this, builder);

        // Platform classes are registered under the keys "facebook" and "hw_system" before the
        // social component is initialised with that map.
        MapBuilder.Builder social = MapBuilder.builder();
        social.put("facebook", PlatformInfo.of(FacebookPlatform.class));
        social.put("hw_system", PlatformInfo.of(HwSystemPlatform.class));
        SocialComponent.init(false, social.build());

        // AdActivityLifecycle is given AppActivity's class name. The create and resume hooks only
        // log. onADCallback reports to LoadADUtil with true.
        registerActivityLifecycleCallbacks(new AdActivityLifecycle(AppActivity.class.getName(), new AdActivityLifecycle.OnCreateCallback(){
            @Override
            public void onCreate(Activity activity) {
                Logger.debug("LifeCycle-> onCreate: " + activity.getLocalClassName());
            }

            @Override
            public void onResume(Activity activity) {
                Logger.debug("LifeCycle-> onResume: " + activity.getLocalClassName());
            }

            @Override
            public void onADCallback() {
                Logger.debug("LifeCycle-> onADCallback");
                LoadADUtil.onADCallback(true);
            }
        }));
    }
}
