/*
 * Starts AppsFlyer attribution when the application is created and holds back its conversion and
 * attribution results until the game registers a ConversionListener. Each SDK callback is
 * forwarded at once if a listener is set; otherwise it is stored in one of four fields, where a
 * newer result replaces an older one of the same kind. setAppsFlyerConversionListener then replays
 * and clears what was stored. Subclasses supply getAppsflyerCid, which receives the AppsFlyer id
 * each time a listener is registered.
 */
package com.norrovex.hwlib;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

/**
 * Appsflyer统计接口
 * Start tracking AppsFlyer 启动 Appsflyer 第三方服务，用于广告归因追踪
 */
public abstract class AppsFlyerApplication extends Application {

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static final String TAG = "setAppsFlyerListener";
    /**
     * Null until setAppsFlyerConversionListener runs; while null, results go to the buffer fields
     * instead.
     */
    private ConversionListener appsFlyerConversionListener;
    /**
     * Each buffer holds only the latest result not yet replayed; null, or an empty string for the
     * failure messages, means nothing is pending.
     */
    private Map<String, Object> conversionDataSuccess = null;
    private Map<String, String> attributionData = null;
    private String conversionFailMsg = null;


    public abstract void getAppsflyerCid(String appsFlyerUID);

    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                android.util.Log.d(TAG, "onConversionDataSuccess");
                try {
                    // A null map is neither forwarded nor stored.
                    if (map != null) {
                        if (appsFlyerConversionListener != null) {
                            appsFlyerConversionListener.onConversionDataSuccess(map);
                        } else {
                            conversionDataSuccess = map;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConversionDataFail(String s) {
                android.util.Log.d(TAG, "error getting conversion data: " + s);
                // Empty messages are dropped here, which matches the isEmpty checks used when
                // replaying, so "" is never treated as a pending failure.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (appsFlyerConversionListener != null) {
                    appsFlyerConversionListener.onConversionDataFail(s);
                } else {
                    conversionFailMsg = s;
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                android.util.Log.d(TAG, "onAppOpenAttribution");
                try {
                    if (map != null) {
                        if (appsFlyerConversionListener != null) {
                            appsFlyerConversionListener.onAppOpenAttribution(map);
                        } else {
                            attributionData = map;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAttributionFailure(String msg) {
                android.util.Log.d(TAG, "error onAttributionFailure : " + msg);
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                if (appsFlyerConversionListener != null) {
                    appsFlyerConversionListener.onAttributionFailure(msg);
                } else {
                    attributionFailMsg = msg;
                }
            }
        };
        // The conversion listener is handed to init before start, so it is in place before
        // tracking begins.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
    }

    /**
     * 获取Appsflyer ID，用于唯一标识
     *
     * @return AppsFlyerUID
     */
    public String getAppsFlyerId() {
        // Reads the id from the SDK on each call; nothing is cached here.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(this);
    }

    /**
     * Buffered attribution failure, replayed and cleared by setAppsFlyerConversionListener.
     */
    private String attributionFailMsg;

    /**
     * The same four callbacks as the SDK listener; each can arrive live or later as a replay.
     */
    public interface ConversionListener {

        void onConversionDataSuccess(Map<String, Object> conversionData);

        void onConversionDataFail(String errorMessage);

        void onAppOpenAttribution(Map<String, String> attributionData);

        void onAttributionFailure(String errorMessage);

    }

    /**
     * Hands the AppsFlyer id to getAppsflyerCid, then replays each buffered result once, in this
     * order, and clears it. The listener must not be
     * null while anything is buffered, since it is called directly.
     */
    public void setAppsFlyerConversionListener(ConversionListener appsFlyerConversionListener) {
        this.appsFlyerConversionListener = appsFlyerConversionListener;
        // The game is listening now, so it is handed the AppsFlyer id as its cid.
        getAppsflyerCid(getAppsFlyerId());
        if (conversionDataSuccess != null) {
            appsFlyerConversionListener.onConversionDataSuccess(conversionDataSuccess);
            conversionDataSuccess = null;
        }
        if (!TextUtils.isEmpty(conversionFailMsg)) {
            appsFlyerConversionListener.onConversionDataFail(conversionFailMsg);
            conversionFailMsg = null;
        }
        if (attributionData != null) {
            appsFlyerConversionListener.onAppOpenAttribution(attributionData);
            attributionData = null;
        }
        if (!TextUtils.isEmpty(attributionFailMsg)) {
            appsFlyerConversionListener.onAttributionFailure(attributionFailMsg);
            attributionFailMsg = null;
        }
    }
}
