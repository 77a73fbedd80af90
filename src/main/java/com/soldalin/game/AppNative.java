/*
 * Bridges the Cocos JavaScript layer and native Android code. Script calls arrive as JSON in
 * cocosCallAndroid, which decodes the method name, parameters and callback name on the UI thread
 * and dispatches to helpers here or to utility classes. Results go back through runCocos, which
 * builds a JavaScript call on window.AppNative and evaluates it on the GL thread. Every path
 * depends on the static AppActivity.instance: runAndroid, runJS and runCocos silently do nothing
 * while it is null. Many helpers still dereference it directly, so they assume the activity
 * exists.
 */
package com.soldalin.game;

import static com.soldalin.game.BridgeConst.*;
import static com.soldalin.game.CocosParams.newInstance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.ad.model.AdConfig;

import ads.AdManager;

import app.ads.loader.AdLoaderDispatcher;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norrovex.game.lib.permission.PermissionRequester;
import com.norrovex.game.lib.permission.PermissionCallback;
import com.norrovex.hwlib.AnalyticsProxy;
import com.norrovex.hwlib.AppsFlyerApplication;
import com.norrovex.socialcore.SocialComponent;
import com.soldalin.game.app.App;
import com.soldalin.game.manager.CocosManager;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.ADParams;
import com.soldalin.game.model.AppInfo;
import com.soldalin.game.model.AppsFlyerParams;
import com.soldalin.game.model.DeviceInfo;
import com.soldalin.game.model.FcmData;
import com.soldalin.game.model.LogParams;
import com.soldalin.game.model.Response;
import com.soldalin.game.model.ShareInfoModel;
import com.soldalin.game.model.ShearPlate;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.model.WebData;
import com.soldalin.game.model.WebParams;
import com.soldalin.game.ui.web.WebActivity;
import com.soldalin.game.util.LanguageUtil;
import com.soldalin.game.util.NetworkUtils;
import com.soldalin.game.util.OssUtil;
import com.soldalin.game.util.PageUtil;
import com.soldalin.game.util.SPUtils;
import com.soldalin.game.util.ToastUtil;
import timber.log.Timber;
import com.soldalin.game.work.FcmWork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * All members are static, so state is shared across every caller. The class keeps the exit flag,
 * and the activity reference it uses lives on AppActivity.
 */
@SuppressLint("CheckResult")
public class AppNative {
    private static final String TAG = "AppNative";

    // 退出游戏标志
    private static boolean IS_EXIT = false;

    public static long shareStart = 0L;


    /**
     * 检查是否允许通知
     */
    public static void checkNotification(String notificationChannel, final String callbackMethodName) {
        // The second callback value is true unless the per-channel check below ran. The script can
        // tell whether status reflects a specific channel or only the app-wide switch.
        boolean haveNotificationChannel = true;
        NotificationManagerCompat notification = NotificationManagerCompat.from(App.getInstance());
        boolean isNotify = notification.areNotificationsEnabled();
        boolean status = isNotify;
        // The channel lookup runs only on API 26+, only when app notifications are already on, and
        // only for a non-empty channel id. Example: notifications on, channel absent, so status
        // becomes false and the second value is false. On an older device, status is just the
        // app-wide switch and the second value is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isNotify && !TextUtils.isEmpty(notificationChannel)) {
            NotificationManager mNotificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mNotificationChannel = mNotificationManager.getNotificationChannel(notificationChannel);
            status = (mNotificationChannel != null && mNotificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE);
            haveNotificationChannel = false;
        }
        // The callback receives two arguments, status first, then the channel flag.
        runCocos(callbackMethodName, newInstance(status).add(haveNotificationChannel));
    }

    /**
     * Returning true tells the caller the back press was consumed and forwarded to the script.
     * Returning false, after finishGame, lets the default back handling proceed.
     */
    public static final boolean onBackPress() {
        Timber.d("onBackPress: " + IS_EXIT);
        if (IS_EXIT) {
            return false;
        }
        runCocos(APP_TO_COCOS_OnBackPress, null);
        return true;
    }

    /**
     * Sets the exit flag on the UI thread before triggering the activity's back press, so any
     * onBackPress check made during that press already sees true. The return value is always true
     * and only acknowledges the request.
     */
    public static final boolean finishGame(final String reason) {
        Timber.d("finishGame: " + reason);
        runAndroid(() -> {
            IS_EXIT = true;
            try {
                AppActivity.instance.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * Ignores the call when the JSON decodes to null or has no url. Otherwise it forwards the
     * display flags unchanged to launchWebMethod.
     */
    public static final void launchWeb(String data) {
        WebParams params = new Gson().fromJson(data, WebParams.class);
        if (params != null && !TextUtils.isEmpty(params.url)) {
            launchWebMethod(
                    params.url,
                    params.showTitle,
                    params.fullScreen,
                    params.showBack
            );
        }
    }

    public static final void launchWebCallback() {
        // Evaluates a fixed script on the GL thread that reports 1 to the page's launchWebCallback
        // handler. Unlike runCocos, it has no existence check on the handler.
        final String jsCallback = "window.AppNative.launchWebCallback(1);";
        runJS(jsCallback);
    }

    /**
     * Runs on the UI thread because it starts an activity. A url that ends with either of the two
     * protocol page names is replaced by a fixed hosted page; any other url is opened as given.
     */
    public static final void launchWebMethod(String url, boolean showTitle, boolean fullScreen, boolean showBack) {
        runAndroid(() -> {
            String target = url;
            if (url.endsWith("termsOfService.html")) {
                target = "https://game.example/protocol/terms_of_service.html";
            } else if (url.endsWith("privacyPolicy.html")) {
                target = "https://game.example/protocol/privacy_policy.html";
            }
            // The flag is raised before the web activity starts, so the activity can know a web
            // page was opened from the game.
            AppActivity.instance.launchWebFlag = true;
            PageUtil.launchActivity(
                    AppActivity.instance,
                    WebActivity.class,
                    WebActivity.build(WebData.newInstance(target)
                            .setShowTitle(showTitle)
                            .setFullScreen(fullScreen)
                            .showBack(showBack))
            );
        });
    }

    /**
     * Opens the url in an external browser asynchronously. The returned true only says the request
     * was queued.
     */
    public static final boolean skipUrl(String url) {
        runAndroid(() -> PageUtil.launchBrowser(AppActivity.instance, url));
        return true;
    }

    public static final void toast(String message) {
        Timber.d("toast: " + message);
        runAndroid(() -> ToastUtil.showToast(message));
    }

    /**
     * Posts work to the UI thread and drops it when no activity exists. Exceptions are caught only
     * while posting; a failure inside the runnable surfaces on the UI thread.
     */
    private static final void runAndroid(Runnable runnable) {
        try {
            if (null == AppActivity.instance) {
                return;
            }
            AppActivity.instance.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Script evaluation must happen on the Cocos GL thread. Errors from both posting and
     * evaluation are printed and swallowed.
     */
    private static final void runJS(String js) {
        try {
            if (null == AppActivity.instance) {
                return;
            }
            AppActivity.instance.runOnGLThread(() -> {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cocos 主动调用 native
     */
    public static void cocosCallAndroid(final String data) {
        runAndroid(() -> {
            Timber.d(TAG + " 交互 : " + data);
            CocosBridge cocosBridgeBean = new Gson().fromJson(data, CocosBridge.class);
            // A JSON body that decodes to null is dropped without any callback.
            if (cocosBridgeBean == null) {
                return;
            }
            // Branches are tried in order and the first match wins. An unknown method name reaches
            // the end of the chain without any response to the script.
            String method = cocosBridgeBean.getCallMethod();
            if (!TextUtils.isEmpty(method)) {
                String params = cocosBridgeBean.getCallParams();
                String callbackMethod = cocosBridgeBean.getCallbackMethod();
                Timber.d(TAG + " 交互方法为 : " + method + " | 参数为 ： " + params + " | 回调方法为 ： " + callbackMethod);
                if (REQUEST_PERMISSION.getValue().equals(method)) {//请求权限
                    checkPermission(params, callbackMethod);
                } else if (SET_DEEP_LINK_LISTENER.getValue().equals(method)) {// 注册deeplink 监听回调
                    // The last argument is true only when Google Play services report SUCCESS on
                    // this device. The deep link found is sent to the script's callback.
                    com.norrovex.hwlib.AnalyticsProxy.getInstance().fetchDeepLink(deepLink -> runCocos(callbackMethod, newInstance(deepLink)), AppActivity.instance, (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppActivity.instance) == ConnectionResult.SUCCESS));
                } else if (SET_DEEP_LINK_FB_LISTENER.getValue().equals(method)) {
                    com.norrovex.hwlib.AnalyticsProxy.getInstance().fetchInstallReferrer(AppActivity.instance, deepLink -> runCocos(callbackMethod, newInstance(deepLink)));
                } else if (SET_APPSFLYER_LISTENER.getValue().equals(method)) {
                    setAppsFlyerListener(params);
                } else if (FETCH_APP_INFO.getValue().equals(method)) {// 获取应用信息
                    fetchAppInfo(callbackMethod);
                } else if (FETCH_REMOTE_CONFIG.getValue().equals(method)) {// 获取配置信息
                    fetchRemoteConfig(params, callbackMethod);
                } else if (FETCH_SYSTEM_TIME.getValue().equals(method)) {//获取系统时间
                    fetchSystemTime(callbackMethod);
                } else if (SET_AD_CONFIG.getValue().equals(method)) {// 添加广告,同步
                    setAdConfig(params);
                } else if (SET_SYSTEM_LANGUAGE.getValue().equals(method)) {//设置系统语言
                    // The language is stored before changeAppLanguage runs, because that call
                    // reads the current language back through getCurLang.
                    SPUtils.getInstance().putString("lang", params);
                    LanguageUtil.changeAppLanguage(Cocos2dxActivity.getContext(), LanguageUtil.getCurLang());
                } else if (FETCH_DEVICE_INFO.getValue().equals(method)) {//获取设备信息
                    fetchDeviceInfo(params, callbackMethod);
                } else if (CLOSE_LOADING.getValue().equals(method)) {// 关闭loading界面
                    AppActivity.instance.setLaunchImgGone();
                } else if (REFRESH_USER_INFO.getValue().equals(method)) {// 同步用户信息
                    UserManager.getInstance().saveUserInfo(new Gson().fromJson(params, UserInfo.class));
                } else if (LOGIN_THIRD.getValue().equals(method)) {//三方登录
                    loginFB(callbackMethod);
                } else if (SHARE_THIRD.getValue().equals(method)) {//分享
                    share(new Gson().fromJson(params, ShareInfoModel.class), callbackMethod);
                } else if (RESTART_GAME.getValue().equals(method)) {// 重启游戏
                    GameUtils.restart(AppActivity.instance, callbackMethod);
                } else if (COPY_CLIP_BOARD.getValue().equals(method)) {// 实现粘贴板复制事件
                    GameUtils.copyShearPlate(new Gson().fromJson(params, ShearPlate.class));
                } else if (PayUtils.cocosCallAndroid(method, params, callbackMethod)) {//走支付逻辑
                } else if (LOAD_AD.getValue().equals(method)) {//加载广告
                    LoadADUtil.loadAd(new Gson().fromJson(params, ADParams.class));
                } else if (LOAD_AD_CANCEL.getValue().equals(method)) {// 是否加载广告
                    // Only the ad type extracted from the parameter string is passed on, not a
                    // full decoded parameter object.
                    LoadADUtil.loadAdCancel(ADParams.getAdType(params));
                } else if (CLOSE_AD.getValue().equals(method)) {
                    LoadADUtil.closeAd(params, callbackMethod);
                } else if (UPLOAD_FILE.getValue().equals(method)) {// 上传OSS
                    OssUtil.uploadOss(params, callbackMethod);
                } else if (SEND_EVEN_LOG.getValue().equals(method)) {//发送打点
                    sendFirebaseLog(params);
                } else if (LAUNCH_APP_STORE.getValue().equals(method)) {//跳转商店
                    launchAppStore(params, callbackMethod);
                } else if (FINISH_GAME.getValue().equals(method)) {// 退出游戏
                    finishGame(params);
                } else if (SET_NOTIFICATION_LISTENER.getValue().equals(method)) {// 注册推送消息监听
                    // Each registration replaces the activity's listener with one that forwards
                    // received push messages to this call's callback name.
                    AppActivity.instance.setPushMessageListener(remoteMessage -> runCocos(callbackMethod, newInstance(remoteMessage)));
                } else if (FCM_WORK_DO.getValue().equals(method)) {// FIREBASE推送延迟任务
                    FcmWork.create(App.getInstance(), new Gson().fromJson(params, FcmData.class));
                } else if (FCM_WORK_CANCEL_ALL.getValue().equals(method)) {// 取消所有通知消息
                    FcmWork.cancelAllWork(App.getInstance());
                } else if (FCM_WORK_CANCEL_TAG.getValue().equals(method)) {// 根据任务标签取消通知
                    FcmWork.cancelAllWorkByTag(App.getInstance(), params);
                } else if (CHECK_NOTIFICATION_ENABLE.getValue().equals(method)) {// 推送消息检查
                    checkNotification(params, callbackMethod);
                } else if (OPEN_NOTIFICATION_SETTING.getValue().equals(method)) {// 打开通知栏设置界面
                    launchNotificationSetting(params);
                } else if (GET_FCM_TOKEN.getValue().equals(method)) {// 获取FCMTOKEN
                    getFCMToken(callbackMethod);
                } else if (LAUNCH_FB_HOME_PAGE.getValue().equals(method)) {// 打开FBHOME页面
                    launchFBPage(params, callbackMethod);
                }
            } else {
                // Reached when the decoded body has no method name. The exception is thrown inside
                // the UI-thread task, after runAndroid has already returned.
                throw new NullPointerException("cocos 与 native 交互方法为空");
            }
        });
    }

    /**
     * Drains the pending native callbacks registered with CocosManager. Each listener runs once,
     * then the shared list is cleared so none runs twice. If a listener throws, the rest of the
     * loop and the clear are skipped, and the exception is printed.
     */
    public static final void dataHandle() {
        try {
            final List<CocosManager.NativeCallbackListener> list = CocosManager.getInstance().getCallback();
            if (list.isEmpty()) {
                return;
            }
            for (CocosManager.NativeCallbackListener callback : list) {
                callback.onNativeCallback();
            }
            list.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fans one script event out to several analytics targets. Empty input is ignored, and any
     * parse or logging exception is printed and swallowed.
     */
    public static final void sendFirebaseLog(String param) {
        try {
            if (!TextUtils.isEmpty(param)) {
                LogParams params = new Gson().fromJson(param, LogParams.class);
                Bundle bundle = params.getBundle();

                // AppsFlyer logging takes a map, so the bundle's entries are copied into one. The
                // bundle itself still goes to the Firebase and Facebook calls.
                Map<String, Object> data = new HashMap<>();
                for (String key : bundle.keySet()) {
                    data.put(key, bundle.get(key));
                }

                // Only events that pass this filter reach Firebase. The Facebook, AppsFlyer and
                // game-event calls below run for every event.
                if (ADPriceUtil.isFirebaseEventFilter(params.e)) {
                    // 过滤一部分广告默认事件
                    com.norrovex.hwlib.AnalyticsProxy.getInstance().logFirebaseEvent(params.e, bundle);
                }
                com.norrovex.hwlib.AnalyticsProxy.getInstance().logFacebookEvent(params.e, bundle);
                // appsFlyer
                com.norrovex.hwlib.AnalyticsProxy.getInstance().logAppsFlyerEvent(App.getInstance().getApplicationContext(), params.e, params.ev, data);
                // 游戏打点
                com.norrovex.hwlib.AnalyticsProxy.getInstance().logGameEvent(App.getInstance().getApplicationContext(), params.e, params.ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decoded parameters hold the script callback names for the four conversion outcomes. The
     * listener set here replaces whatever listener the application held before, and a null decode
     * leaves the old one in place.
     */
    private static void setAppsFlyerListener(final String data) {
        try {
            // 监听
            final AppsFlyerParams appsFlyerParams = new Gson().fromJson(data, AppsFlyerParams.class);
            if (appsFlyerParams == null) {
                return;
            }
            App.getInstance().setAppsFlyerConversionListener(new AppsFlyerApplication.ConversionListener() {

                @Override
                public void onConversionDataSuccess(Map<String, Object> data) {
                    AppNative.runCocos(appsFlyerParams.onConversionDataSuccess, newInstance(getUrl(data)));
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    AppNative.runCocos(appsFlyerParams.onConversionDataFail, newInstance(errorMessage));
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> data) {
                    // Copies the String-valued map into an Object-valued one so the same getUrl
                    // helper serves both attribution callbacks.
                    Map<String, Object> formatData = new HashMap<>();
                    for (String key : data.keySet()) {
                        formatData.put(key, data.get(key));
                    }
                    AppNative.runCocos(appsFlyerParams.onAppOpenAttribution, newInstance(getUrl(formatData)));
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    AppNative.runCocos(appsFlyerParams.onAttributionFailure, newInstance(errorMessage));
                }

                // Builds a custom-scheme URL from the map, keeping only String values. Example:
                // {a:"1", b:2, c:"x"} gives the base followed by ?a=1&c=x, with the order
                // following the map's key iteration. Values are appended as-is.
                private String getUrl(Map<String, Object> data) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("mergedream://main");
                    boolean isFirst = true;
                    for (String key : data.keySet()) {
                        Object value = data.get(key);
                        if (value instanceof String) {
                            sb.append(isFirst ? "?" : "&").append(key).append("=").append(value);
                            isFirst = false;
                        }
                    }
                    return sb.toString();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks which ad config initializes the ad vendors. A stratified config cached by AdManager
     * acts as a fallback, so the built-in default is used only when neither a parsed config nor a
     * cached one exists.
     */
    public static void setAdConfig(String data) {
        final AdConfig defaultAdConfig = ADSDKInitialize.getDefaultAdConfig();
        boolean isStratifiedConfig = AdManager.getInstance().hasStratifiedConfig();
        // Empty input also covers the failure path of fetchAppInfo, which passes null. With a
        // cached stratified config, vendors are not re-initialized here; only a video preload may
        // run, driven by the cached config. The failure is logged to the script in both sub-cases.
        if (TextUtils.isEmpty(data)) {
            Log.e(TAG, "setAdConfig null so current is default hasCache: " + isStratifiedConfig);
            if (!isStratifiedConfig) {
                AdLoaderDispatcher.getInstance().initVendors(Cocos2dxActivity.getContext(), defaultAdConfig);
            } else {
                AdConfig adConfig = AdManager.getInstance().getStratifiedConfigData();
                if (adConfig != null && adConfig.rvCacheInit != 0) {
                    LoadADUtil.preloadVideo();
                }
            }
            printAliLog("ad_config_fail", "null");
        } else {
            try {
                // A JSON body of "null" decodes to null. fetchAppInfo produces that body when the
                // server response has no data, because Gson serializes null as "null". That case
                // lands in the else-if below.
                AdConfig adConfig = new Gson().fromJson(data, AdConfig.class);
                Log.d(TAG, "setAdConfig success " + (adConfig != null) +
                        ", hasCache: " + isStratifiedConfig + ", initCache: " + (adConfig != null ? adConfig.rvCacheInit : null) +
                        ", videoCache: " + (adConfig != null ? adConfig.rvCache : null));
                if (adConfig != null) {
                    AdLoaderDispatcher.getInstance().initVendors(Cocos2dxActivity.getContext(), adConfig);
                }
                else if (!isStratifiedConfig) {
                    printAliLog("ad_config_fail", "null2");
                    AdLoaderDispatcher.getInstance().initVendors(Cocos2dxActivity.getContext(), defaultAdConfig);
                }
                // Video preload is driven by the parsed config alone, and only when its init-cache
                // value is non-zero.
                if (adConfig != null && adConfig.rvCacheInit != 0) {
                    LoadADUtil.preloadVideo();
                }
            } catch (Exception e) {
                // A malformed body falls back to the default config only when no stratified config
                // is cached. The error message is reported to the script.
                e.printStackTrace();
                Log.e(TAG, "setAdConfig fail  hasCache: " + isStratifiedConfig + ", msg:" + e.getMessage());
                if (!isStratifiedConfig) {
                    AdLoaderDispatcher.getInstance().initVendors(Cocos2dxActivity.getContext(), defaultAdConfig);
                }
                printAliLog("ad_config_fail", "error: " + e.getMessage());
            }
        }
    }


    /**
     * Reports seconds since device boot, taken from the monotonic clock, not wall-clock time.
     * Example: an elapsedRealtime of 123456789 ms is sent as systemTime 123456. The JSON object is
     * serialized to a string before being passed as the callback argument.
     */
    public static void fetchSystemTime(String callbackMethod) {
        JsonObject json = new JsonObject();
        long elapsedTime = SystemClock.elapsedRealtime() / 1000;
        json.addProperty("systemTime", elapsedTime);
        runCocos(callbackMethod, newInstance(new Gson().toJson(json)));
    }

    public static void getFCMToken(String callbackMethodName) {
        // Only the token reaches the script. Messages delivered to this listener are ignored.
        com.norrovex.hwlib.AnalyticsProxy.getInstance().requestFcmToken(new AnalyticsProxy.MessageListener() {
            @Override
            public void onGetFCMToken(String s) {
                runCocos(callbackMethodName, newInstance(s));
            }


            @Override
            public void onReceiveMsg(RemoteMessage remoteMessage) {

            }
        });
    }

    /**
     * The permission string from the script is passed through unchanged. The callback receives
     * true when everything requested is granted and false on denial.
     */
    public static void checkPermission(String permission, final String callbackMethodName) {
        PermissionRequester.requestPermissions(AppActivity.instance, permission, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                runCocos(callbackMethodName, newInstance(true));
            }

            @Override
            public void onOnlyDenied() {
                runCocos(callbackMethodName, newInstance(false));
            }
        });
    }

    /**
     * Sends app info first and hides the launch image, then requests the ad config. On success the
     * response data is re-serialized to JSON for setAdConfig. On error setAdConfig receives null
     * and takes its empty-input path.
     */
    public static void fetchAppInfo(String callbackMethodName) {
        runCocos(callbackMethodName, newInstance(new Gson().toJson(AppInfo.getData())));
        AppActivity.instance.setLaunchImgGone();
        DataManager.getAdConfig()
                .subscribe(
                        (Response<AdConfig> value) -> {
                            String adConfig = new Gson().toJson(value.data);
                            setAdConfig(adConfig);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            setAdConfig(null);
                        }
                );
    }

    /**
     * The parameter is a JSON array of config keys, and the callback receives the filtered
     * key-value JSON plus a last-fetch time value. When nothing is requested or nothing came back,
     * the first argument is an empty string.
     */
    private static void fetchRemoteConfig(final String data, String callbackMethodName) {
        List<String> remoteKeyList = new Gson().fromJson(data, new TypeToken<List<String>>() {
        }.getType());
        RemoteConfigManager.getInstance().initRemoteConfig(AppActivity.instance, remoteKeyList, (remoteValueMap, lastTime) -> {
            String result = "";
            if (remoteKeyList == null || remoteKeyList.isEmpty() || remoteValueMap == null || remoteValueMap.isEmpty()) {
                runCocos(callbackMethodName, newInstance("").add(lastTime));
            } else {
                // Keeps only the requested keys. Example: keys [a, b] with values {a:"1", c:"3"}
                // give {"a":"1"}. If no key matches, result stays the empty string.
                final Map<String, String> filter = new HashMap<>();
                Set<Map.Entry<String, String>> entries = remoteValueMap.entrySet();
                for (Map.Entry<String, String> item : entries) {
                    if (remoteKeyList.contains(item.getKey())) {
                        filter.put(item.getKey(), item.getValue());
                    }
                }
                if (filter.size() > 0) {
                    result = new Gson().toJson(filter);
                }
                runCocos(callbackMethodName, newInstance(result).add(lastTime));
            }
        });
    }

    /**
     * The first parameter is not read. On an exception the device info is fetched and sent again,
     * but the launch image is left visible.
     */
    public static void fetchDeviceInfo(String vpnNoNone, String callbackMethodName) {
        try {
            DeviceInfo info = DeviceInfo.getData();
            String result = new Gson().toJson(info);
            Timber.d(TAG + " fetchDeviceInfo: " + result);
            runCocos(callbackMethodName, newInstance(result));
            AppActivity.instance.setLaunchImgGone();
        } catch (Exception e) {
            DeviceInfo info = DeviceInfo.getData();
            runCocos(callbackMethodName, newInstance(new Gson().toJson(info)));
        }
    }

    /**
     * 登录FaceBook
     *
     * @param callbackMethodName 回调方法
     */
    public static void loginFB(String callbackMethodName) {
        // Without a network the login is not attempted. The callback gets -9900 and a localized
        // message.
        if (!NetworkUtils.isNetworkAvailable()) {
            runCocos(callbackMethodName, newInstance(-9900).add(AppActivity.instance.getString(R.string.error_no_network)));
            return;
        }
        AppActivity.instance.loginFB(new AppActivity.LoginCallback() {
            @Override
            public void onFail(int resultCode, String errMessage) {
                Log.d("PlatformFB", "fb fail " + resultCode + ", msg: " + errMessage);
                // A failure with code -9801 sends no callback at all. Every other failure code is
                // forwarded together with its message.
                if (resultCode == -9801) {
                    return;
                }
                runCocos(callbackMethodName, newInstance(resultCode).add(errMessage));
            }

            @Override
            public void onSuccess(String result) {
                // An empty success result is reported to the script as code -1 with a cancel
                // message. Real results are sent with code 1.
                if (!TextUtils.isEmpty(result)) {
                    runCocos(callbackMethodName, newInstance(1).add(result));
                } else {
                    runCocos(callbackMethodName, newInstance(-1).add("Cancel login"));
                }
            }
        });
    }

    public static void share(ShareInfoModel info, String callbackMethodName) {
        // Copies the script's share fields into a share entity of the requested type, then shares
        // through the "facebook" channel. The result code and message are forwarded to the
        // callback.
        com.norrovex.socialcore.model.ShareEntity shareEntity = com.norrovex.socialcore.model.ShareEntity.of(info.shareType);
        shareEntity.setWebUrl(info.webUrl);
        shareEntity.setDescription(info.content);
        shareEntity.setImageUrl(info.imgUrlOrPath);
        shareEntity.setImagePaths(info.imgUrlOrPathList);
        shareEntity.setThumbnail(info.musicUrl);
        shareEntity.setTitle(info.title);
        shareEntity.setVideoPath(info.videoUrl);
        shareEntity.setVideoUrl(info.thumbImgLocalPath);
        SocialComponent.getInstance().share(AppActivity.instance, "facebook", "share_fb", shareEntity, result ->
                runCocos(callbackMethodName, newInstance(result.getCode()).add(result.getMessage())));
    }


    public static void launchAppStore(String packageName, String callbackMethodName) {
        runAndroid(() -> {
            try {
                // An empty package name falls back to the store's own package. Success is reported
                // only when launchAppStore does not throw.
                String pn = TextUtils.isEmpty(packageName) ? "com.android.vending" : packageName;
                PageUtil.launchAppStore(AppActivity.instance, pn);
                runCocos(callbackMethodName, newInstance(true).add("success"));
            } catch (Exception e) {
                e.printStackTrace();
                runCocos(callbackMethodName, newInstance(false).add("Launch app store fail"));
            }
        });
    }

    /**
     * Tries progressively more general settings screens and stops at the first that starts. The
     * order is channel settings, app notification settings, app details, then general settings. A
     * failing start moves on to the next option.
     */
    public static void launchNotificationSetting(String channelId) {
        int sdk = Build.VERSION.SDK_INT;
        Activity activity = AppActivity.instance;
        // The channel-specific screen exists from API 26 and also needs a channel id. Otherwise
        // the app-wide notification screen is tried.
        if (sdk >= Build.VERSION_CODES.O && !TextUtils.isEmpty(channelId)) {
            try {
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, App.getInstance().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
                AppActivity.instance.startActivity(intent);
                return;
            } catch (Exception ignore) {
            }
        }

        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, App.getInstance().getPackageName());
                // Besides the platform's package extra, this also sets the plain app_package and
                // app_uid keys alongside it.
                intent.putExtra("app_package", App.getInstance().getPackageName());
                intent.putExtra("app_uid", App.getInstance().getApplicationInfo().uid);
                AppActivity.instance.startActivity(intent);
                return;
            } catch (Exception ignore) {
            }
        }

        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Opens the app details page for this package. NEW_TASK is added on this intent only.
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void launchFBPage(String page, String callbackMethodName) {
        try {
            // getPackageInfo throws when the Facebook app is missing, so the catch opens a fixed
            // Facebook web page and reports false. True means the page was opened in the app.
            AppActivity.instance.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            AppActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + page)));
            runCocos(callbackMethodName, newInstance(true));
        } catch (Exception e) {
            AppActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage-100000000000000/")));
            runCocos(callbackMethodName, newInstance(false));
        }
    }

    /**
     * Sends a log entry to the script's log callback with an empty extra field.
     */
    public static void printAliLog(String tag, String log) {
        printAliLog(tag, log, "");
    }

    public static void printAliLog(String tag, String log, String extra) {
        // Log lines travel through the bridge as three arguments: tag, log text, extra.
        runCocos(APP_TO_COCOS_LOG, newInstance(tag).add(log).add(extra));
    }

    // 与cocos交互
    private static void runCocos(BridgeConst bt, CocosParams cocosParams) {
        // Resolves the constant to its script method name before sending.
        runCocos(bt.getValue(), cocosParams);
    }

    /**
     * Does nothing when there is no activity or no callback name. A null params object produces a
     * call with no arguments.
     */
    public static void runCocos(final String callbackMethodName, final CocosParams cocosParams) {
        try {
            if (null == AppActivity.instance || TextUtils.isEmpty(callbackMethodName)) {
                return;
            }
            String params = "";
            if (cocosParams != null) {
                params = cocosParams.toString();
            }
            final String finalParams = params;
            // The generated script checks that the handler exists before calling it. A handler the
            // script never defined is then a silent no-op rather than a script error. The
            // parameter text is inserted verbatim between the parentheses.
            final String jsCallback = "window.AppNative." + callbackMethodName + " && window.AppNative." + callbackMethodName + "(" + finalParams + ")";
            AppActivity.instance.runOnGLThread(() -> {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(jsCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
