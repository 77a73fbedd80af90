/*
 * Lists the named calls passed between native Android code and Cocos scripts, each constant
 * pairing a Java name with the string sent across the bridge. The string often differs from the
 * constant name, for example LOGIN_THIRD carries "loginThird" and APP_TO_COCOS_LOG carries
 * "APP_COCOS_SendAliLog", so matching has to use getValue rather than name().
 */
package com.soldalin.game;

/**
 * 安卓原生桥接常量
 */
public enum BridgeConst {

    // Request Permission
    REQUEST_PERMISSION("checkPermission"),

    // Utils 相关
    FETCH_APP_INFO("fetchAppInfo"),
    FETCH_SYSTEM_TIME("fetchSystemTime"),
    FETCH_DEVICE_INFO("fetchDeviceInfo"),


    /**
     * Calls that fetch remote configuration or set the language and ad parameters.
     */
    FETCH_REMOTE_CONFIG("fetchRemoteConfig"),
    SET_SYSTEM_LANGUAGE("setSystemLanguage"),
    SET_AD_CONFIG("setAdConfig"),    //设置广告参数

    CHECK_VERSION("CHECK_VERSION"), //检测apk版本
    SEND_EVEN_LOG("SEND_EVEN_LOG"), //埋点
    SKIP_URL("SKIP_URL"),//打开外部链接
    CLOSE_LOADING("CLOSE_LOADING"),//关闭loading
    // 更新用户数据
    REFRESH_USER_INFO("refreshUserInfo"),

    // 社交 相关
    LOGIN_THIRD("loginThird"),
    SHARE_THIRD("shareThird"),

    // 通用退出游戏
    FINISH_GAME("finishGame"),

    // 通用重启应用
    RESTART_GAME("restartGame"),

    // 复制剪贴板
    COPY_CLIP_BOARD("COPY_CLIP_BOARD"),

    // 广告
    LOAD_AD("LOAD_AD"),             //拉取广告
    LOAD_AD_CANCEL("LOAD_AD_CANCEL"),   //用户取消，加载广告
    CLOSE_AD("CLOSE_AD"),         //关闭广告

    // 文件上传
    UPLOAD_FILE("UPLOAD_FILE"),

    // 谷歌内购 GooglePAY
    GOOGLE_PAY_INIT("googlePayInit"),
    /**
     * Google Play billing calls for querying every purchase or a single one, consuming a purchase
     * and starting one.
     */
    GOOGLE_PAY_QUERY_PURCHASE_ALL("googlePayQueryPurchaseAll"),
    GOOGLE_PAY_QUERY_PURCHASE_SINGLE("googlePayQueryPurchaseSingle"),
    GOOGLE_PAY_CONSUME_PURCHASE("googlePayConsumePurchase"),
    GOOGLE_PAY_PURCHASE("googlePayPurchase"),

    /**
     * Product detail lookups, either for every product or for a single one.
     */
    GOOGLE_QUERY_SKU_DETAIL_ALL("googleQuerySkuDetailAll"),
    GOOGLE_QUERY_SKU_DETAIL_SINGLE("googleQuerySkuDetailSingle"),

    // 应用商店
    LAUNCH_APP_STORE("launchAppStore"),

    // 通知
    CHECK_NOTIFICATION_ENABLE("checkNotificationEnable"),
    OPEN_NOTIFICATION_SETTING("openNotificationSetting"),

    // FCM 任务 work manager
    FCM_WORK_DO("fcmWorkDo"),
    /**
     * Scheduled FCM work can be cancelled by tag or all at once.
     */
    FCM_WORK_CANCEL_TAG("fcmWorkCancelByTag"),
    FCM_WORK_CANCEL_ALL("fcmWorkCancelAll"),
    GET_FCM_TOKEN("getFcmToken"),// fcm token

    // Notification listener
    SET_NOTIFICATION_LISTENER("setNotificationListener"),

    // DeepLink Listener
    SET_DEEP_LINK_LISTENER("setDeepLinkListener"),

    // Facebook DeepLink Listener
    SET_DEEP_LINK_FB_LISTENER("setDeepLinkFBListener"),

    // set AppsflyerSdk listener
    SET_APPSFLYER_LISTENER("setAppsFlyerListener"),

    // Facebook 打开 LaunchPage
    LAUNCH_FB_HOME_PAGE("launchFBPage"),

    // 原生端向 cocos
    APP_TO_COCOS_LOG("APP_COCOS_SendAliLog"),
    /**
     * These names are sent from native code to the script side rather than received from it.
     */
    APP_TO_COCOS_OnBackPress("APP_TO_COCOS_OnBackPress"),
    APP_TO_COCOS_SET_CID("setCid"),

    // null
    NULL("NULL");

    /**
     * The string used across the bridge, fixed when each constant is constructed.
     */
    private final String value;

    BridgeConst(String about) {
        this.value = about;
    }

    public String getValue() {
        return value;
    }
}
