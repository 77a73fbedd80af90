/*
 * Configures the ad SDK for one AdMob account from a built-in default config. getDefaultAdConfig
 * creates every placement list, but only the reward-video list gets an item. init passes each
 * placement through getAdHashMap to get that vendor's ad-unit ids, then builds one SdkConfig with
 * them and the banner and dialog sizes. It then sets options, logging extras and the process flag
 * on the caller's builder and calls build last, so every setter must come before that call.
 */
package com.soldalin.game;

import android.app.Application;
import android.view.ViewGroup;

import config.AdOptions;
import config.AdSpec;
import config.SdkConfig;
import app.ad.model.AdConfig;
import app.ad.model.AdItem;
import app.ad.config.AdPosition;
import app.ad.config.AdVendor;
import app.ad.config.LoadMode;
import app.ad.sdk.util.AppUtil;
import app.ads.core.Logger;

import com.soldalin.game.app.App;
import com.soldalin.game.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADSDKInitialize {

    private static final int VIDEO_TIMEOUT = 45;

    /**
     * Picks the placement list for the position and keeps the ids of items whose adType matches
     * the vendor code, ignoring case. Positions other than the four handled here return null. A
     * list with no matching item gives an empty array, not null, under App.DEFAULT_CHANNEL, the
     * only channel key.
     */
    private static HashMap<String, String[]> getAdHashMap(AdConfig adConfig, AdVendor vendor, AdPosition position) {
        List<AdItem> list = null;
        if (position == AdPosition.BANNER) {
            list = adConfig.nativeAds;
        } else if (position == AdPosition.DIALOG_BANNER) {
            list = adConfig.dialogAds;
        } else if (position == AdPosition.REWARD_VIDEO) {
            list = adConfig.rvAds;
        } else if (position == AdPosition.INSERT_SCREEN) {
            list = adConfig.popAds;
        }
        if (list == null) {
            return null;
        }
        final List<String> adIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).adType.equalsIgnoreCase(vendor.getCode())) {
                adIds.add(list.get(i).adId);
            }
        }
        HashMap<String, String[]> map = new HashMap<>();
        map.put(App.DEFAULT_CHANNEL, adIds.toArray(new String[0]));
        return map;
    }

    /**
     * Every list is created empty rather than left null, so getAdHashMap returns a map for all
     * four positions it handles.
     */
    public static AdConfig getDefaultAdConfig() {
        AdConfig adConfig = new AdConfig();
        adConfig.adg = "app-default";
        adConfig.adClose = 0;
        adConfig.offerwallAds = new ArrayList<>();
        adConfig.rvAds = new ArrayList<>();
        adConfig.dialogAds = new ArrayList<>();
        adConfig.splashAds = new ArrayList<>();
        adConfig.popDialogAds = new ArrayList<>();
        adConfig.nativeAds = new ArrayList<>();
        adConfig.popAds = new ArrayList<>();
        // 奖励视频
        adConfig.rvAds.add(newAdItem(AdVendor.ADMOB, "YOUR_ADMOB_REWARD_VIDEO_UNIT_ID"));
        return adConfig;
    }

    private static AdItem newAdItem(AdVendor vendor, String placeId) {
        final AdItem item = new AdItem();
        item.adType = vendor.getCode();
        item.adId = placeId;
        item.jump = 0;
        return item;
    }

    /**
     * 初始化广告
     */
    public void init(Application application, config.AdConfig.Builder builder) {
        AdConfig defaultAdConfig = getDefaultAdConfig();
        SdkConfig.Builder sdkConfigBuild = SdkConfig.newBuilder();
        AdVendor vendor = AdVendor.ADMOB;
        sdkConfigBuild.setAppId("YOUR_ADMOB_APP_ID");
        sdkConfigBuild.setVendorType(vendor);
        sdkConfigBuild.setBannerIds(getAdHashMap(defaultAdConfig, vendor, AdPosition.BANNER));
        sdkConfigBuild.setDialogBannerIds(getAdHashMap(defaultAdConfig, vendor, AdPosition.DIALOG_BANNER));
        sdkConfigBuild.setRewardVideoIds(getAdHashMap(defaultAdConfig, vendor, AdPosition.REWARD_VIDEO));
        sdkConfigBuild.setInsertScreenIds(getAdHashMap(defaultAdConfig, vendor, AdPosition.INSERT_SCREEN));
        // Banners span the screen width at 260 dp high; dialog banners span the width and wrap
        // their content height.
        sdkConfigBuild.setBannerSize(AppUtil.getScreenWidth(application), AppUtil.dpToPx(application, 260.0F));
        sdkConfigBuild.setDialogSize(AppUtil.getScreenWidth(application), ViewGroup.LayoutParams.WRAP_CONTENT);
        sdkConfigBuild.setLoadLimit(VIDEO_TIMEOUT);

        SdkConfig sdkConfig = sdkConfigBuild.build();
        // The SDK is told whether this is the main process by comparing the process name with the
        // package name; the cast requires the application to be an App.
        boolean mainProcess = ((App) application).getProcessName(application).equals(application.getApplicationContext().getPackageName());
        // The user's log parameters are extended with the log service connection entries and
        // handed to the SDK as option extras.
        final HashMap<String, String> extras = UserManager.getInstance().getAliLogParams();

        extras.put("endpoint", "http://us-west-1.log.aliyuncs.com");
        extras.put("project", "YOUR_LOG_PROJECT");
        extras.put("log_store", "nginx-ingress");
        extras.put("access_key_secret", "YOUR_ACCESS_KEY_SECRET");
        extras.put("access_key_id", "YOUR_ACCESS_KEY_ID");

        builder.setApplication(application);
        builder.setDebugEnabled(true);
        builder.setMainProcess(mainProcess);
        builder.setMainActivityName(AppActivity.class.getName());
        AdOptions options = AdOptions.create();
        options.setCloseFlag(false);
        options.setDebugFlag(false);
        options.setStratifiedFlag(false);
        options.setExtras(extras);
        options.setAppKey("merge");
        builder.setOptions(options);

        // The builder's app id is the channel, while the ad-unit ids above are keyed by the
        // default channel.
        builder.setAppId(App.CHANNEL);
        builder.setSdkConfigs(new AdSpec[]{sdkConfig});
        builder.setScreenVertical(true);
        builder.setStrategy(LoadMode.STRATIFIED_PRIORITY);
        builder.build();
        Logger.debug("isMainProcess : " + mainProcess);
    }
}
