/*
 * Key names for shared-preference entries, grouped into basic app state and user data; because
 * they are storage keys, renaming one leaves previously saved values unreachable.
 */
package com.soldalin.game.app;

import com.soldalin.game.util.SystemUtils;

public interface SPConstant {

    // 设置语言
    String LANG = "lang";

    //Basic SP
    String NEW_SPLASH_AD = "new_splash_ad";
    String NOTIFY_DIALOG = "notify_dialog";
    String AGREEMENT = "agreement";
    String SP_AD_CHANGE = "sp_ad_change";
    String SP_AD_CHANGE_NEW = "sp_ad_change_new";
    String AD_PRICE_TOTAL_HISTORY = "ad_price_total_history";
    String AD_PRICE_TOTAL_ADV = "ad_price_total_adv";
    String AD_DAILY_PRICE = "ad_daily_price";
    String AD_DAILY_PRICE_START_TIME = "ad_daily_start_time";
    String AD_DAILY_PRICE_SUBMIT = "ad_daily_submit";
    /**
     * The version code is appended once, when the interface is initialised, so each app version
     * uses its own entry; for example version 12 uses "adClose-12".
     */
    String AD_CLOSE = "adClose-" + SystemUtils.getVersionCode();
    String REMOTE_CONFIG = "remote_config";
    String ANDROID_IMEI = "android_imei";
    String DEVICE_ID = "device_id";
    /**
     * Written by App.getAppsflyerCid whenever the parent class delivers an id.
     */
    String APPSFLYER_CID = "appsflyer_cid";
    String SPLASH_AD = "splash_ad";
    String SPLASH_VIDEO = "splash_video";
    String SPLASH_VIDEO_HAS_PLAY = "splash_video_has_play";

    //USER SP
    String USER_INFO = "key-user";


}
