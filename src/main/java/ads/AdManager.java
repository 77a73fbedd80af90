/*
 * Keeps one shared ad state per process. Building an AdConfig calls initWithConfig, which stores
 * the config, switches logging, builds a VendorRegistry and then calls applyStrategy to fill the
 * seven SwitchConfig slot lists. applyStrategy takes those lists either from the local AdSpec
 * array or from a stratified AdConfig kept in SharedPrefsStore under the key
 * "stratified_ad_config". applyStratifiedConfig writes that key, and the stratified readers read
 * it back. The size, app-id and load-limit lookups each scan the AdSpec array for the first spec
 * of a given vendor. Until initWithConfig has run, config is null, so accessors without a null
 * guard throw NullPointerException.
 */
package ads;

import android.content.Context;
import android.os.Looper;

import config.AdSpec;
import app.ads.loader.VendorRegistry;
import app.ad.model.AdConfig;
import app.ad.model.SwitchConfig;
import app.ad.config.AdPosition;
import app.ad.config.AdVendor;
import app.ad.config.LoadMode;
import app.ads.core.AdSlotParser;
import app.ads.core.Logger;
import app.ads.core.SharedPrefsStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide holder for the active AdConfig, the seven slot lists, a worker pool and a
 * main-thread handler. Most accessors dereference config, so initWithConfig must run first.
 */
public class AdManager {

    /*- data --------------- */
    /** 广告配置 **/
    private config.AdConfig config;
    /** 单例 **/
    private static volatile AdManager instance;
    /** 分层广告配置 **/
    private AdConfig stratifiedConfig;

    /** 加载路由 **/
    private VendorRegistry router;
    /**
     * Starts as "app-default" and changes only after a successful stratified apply, which sets it
     * to the stored adg value; getTag returns it.
     */
    private String adTag = "app-default";

    /*- method ------------------------------------------*/
    // 获取单例对象
    public static AdManager getInstance() {
        // Double-checked locking: the unlocked read skips the lock once the instance exists, and
        // volatile makes the fully built object visible to any thread that sees the non-null
        // reference.
        if (instance == null) {
            synchronized (AdManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only source of an instance; the executor and main-thread
     * handler field initializers run here, on the first getInstance call.
     */
    private AdManager() {
    }

    /**
     * 初始化配置
     */
    public void initWithConfig(config.AdConfig config) {
        // Stored first because applyStrategy reads it back through getConfig; on a first call with
        // these lines swapped, the slot parsing would dereference null.
        this.config = config;
        Logger.setEnabled(config.isDebugEnabled());
        // A new registry is built on each call, so calling initWithConfig again replaces the
        // previous router.
        router = new VendorRegistry();
        router.initVendors(config.getContext(), config);
        // getStrategy falls back to LOCAL_SEQUENCE when the builder left it null; a
        // STRATIFIED_PRIORITY strategy picks up any data that applyStratifiedConfig stored
        // earlier.
        applyStrategy(config.getStrategy());
    }

    /**
     * 注入分层广告配置
     *
     * @param adConfig
     */
    public void applyStratifiedConfig(final Context context, final AdConfig adConfig) {
        // A null context returns at once without storing anything.
        if (context == null) return;
        // Before initWithConfig the data is only stored; it takes effect when initWithConfig later
        // applies a STRATIFIED_PRIORITY strategy.
        if (config == null) {
            SharedPrefsStore.getInstance(context).putObject("stratified_ad_config", adConfig);
            return;
        }
        // When configured with LOCAL_SEQUENCE, the data is rejected with an error log and is not
        // stored at all.
        if (LoadMode.LOCAL_SEQUENCE == config.getStrategy()) {
            Logger.error("configurator strategy failed, please check your builder strategy configuration is {STRATIFIED_PRIORITY} ?");
            return;
        }
        // Store before re-applying, because applyStrategy reads the data back from the store, not
        // from the argument.
        SharedPrefsStore.getInstance(context).putObject("stratified_ad_config", adConfig);
        applyStrategy(LoadMode.STRATIFIED_PRIORITY);
    }

    /**
     * 是否有一份分层广告配置数据
     *
     * @return
     */
    public boolean hasStratifiedConfig() {
        // True when the store holds an object under the shared key; the value is read again from
        // SharedPrefsStore on every call.
        return SharedPrefsStore.getInstance(config.getContext())
                .getObject("stratified_ad_config", AdConfig.class) != null;
    }

    public boolean isStratifiedEnabled() {
        // Reads the store a second time to get rvCache. For example, stored data with rvCache 0
        // gives false, and with no stored data the && returns false without the second read.
        return hasStratifiedConfig() && SharedPrefsStore.getInstance(config.getContext())
                .getObject("stratified_ad_config", AdConfig.class).rvCache != 0;
    }

    // 应用自己的策略
    public void applyStrategy(LoadMode mode) {
        // Rebuilds all seven slot lists, so each call replaces every list set by an earlier one.
        config.AdConfig adConfig = getConfig();
        // A null mode throws NullPointerException at the switch; getStrategy never returns null,
        // so the initWithConfig path never passes one.
        switch (mode) {
            // Each list comes from its own parse of the same SdkConfigs array.
            case LOCAL_SEQUENCE:
                // 本地静态正常加载顺序
                splashConfig = AdSlotParser.buildAdTypeGroups(adConfig.getSdkConfigs()).getSplash();
                bannerConfig = AdSlotParser.buildAdTypeGroups(adConfig.getSdkConfigs()).getBanner();
                rewardVideoConfig = AdSlotParser.buildAdTypeGroups(adConfig.getSdkConfigs()).getRewardVideo();
                insertScreenConfig = AdSlotParser.buildAdTypeGroups(adConfig.getSdkConfigs()).getInsertScreen();
                insertPopConfig = AdSlotParser.buildAdTypeGroups(adConfig.getSdkConfigs()).getInsertPop();
                dialogBannerConfig = AdSlotParser.buildAdTypeGroups(adConfig.getSdkConfigs()).getDialogBanner();
                offerwallBannerConfig = AdSlotParser.buildAdTypeGroups(adConfig.getSdkConfigs()).getOfferwallBanner();
                Logger.verbose("------ localed ad configuration successful, adTag = "+adTag+" | adClose = unknown ------");
                break;
            case STRATIFIED_PRIORITY:
                // 分层加载
                stratifiedConfig = SharedPrefsStore.getInstance(config.getContext())
                        .getObject("stratified_ad_config", AdConfig.class);
                // With no stored data, fall back to the local sequence so no list is left unset.
                // adTag keeps its previous value.
                if (stratifiedConfig == null) {
                    // The recursion is only one level deep, because the LOCAL_SEQUENCE branch
                    // never calls back into this case.
                    applyStrategy(LoadMode.LOCAL_SEQUENCE);
                    Logger.verbose("------ stratified ad configuration failure, local data is null, ignore. ------");
                    return;
                }
                // Slot lists are checked only outside the main process. In the main process they
                // are built without the check.
                if (!isMainProcess()) {
                    AdSlotParser.checkSlots(stratifiedConfig.splashAds);
                    AdSlotParser.checkSlots(stratifiedConfig.nativeAds);
                    AdSlotParser.checkSlots(stratifiedConfig.rvAds);
                    AdSlotParser.checkSlots(stratifiedConfig.popAds);
                    AdSlotParser.checkSlots(stratifiedConfig.popDialogAds);
                    AdSlotParser.checkSlots(stratifiedConfig.dialogAds);
                    AdSlotParser.checkSlots(stratifiedConfig.offerwallAds);
                }
                // Stratified sources map splash to splashAds, banner to nativeAds, reward video to
                // rvAds, insert screen to popAds, insert pop to popDialogAds, dialog banner to
                // dialogAds and offerwall to offerwallAds.
                splashConfig = AdSlotParser.buildSlotLists(stratifiedConfig.splashAds);
                bannerConfig = AdSlotParser.buildSlotLists(stratifiedConfig.nativeAds);
                rewardVideoConfig = AdSlotParser.buildSlotLists(stratifiedConfig.rvAds);
                insertScreenConfig = AdSlotParser.buildSlotLists(stratifiedConfig.popAds);
                insertPopConfig = AdSlotParser.buildSlotLists(stratifiedConfig.popDialogAds);
                dialogBannerConfig = AdSlotParser.buildSlotLists(stratifiedConfig.dialogAds);
                offerwallBannerConfig = AdSlotParser.buildSlotLists(stratifiedConfig.offerwallAds);
                // adTag takes adg as stored, so a null adg makes getTag return null from here on.
                adTag = stratifiedConfig.adg;
                Logger.verbose("------ stratified ad configuration successful, adTag = "+adTag+" | adClose = "+stratifiedConfig.adClose+" ------");
                break;
        }
    }

    //---------------------------------------- 对外加载方法 ----------------------------------------//
    /**
     * 加载配置文件
     *
     * @return
     */
    public config.AdConfig getConfig() {
        // Returns null until initWithConfig has run.
        return config;
    }

    /**
     * 初始化的别名-标签
     *
     * @return tag
     */
    public String getAppId() {
        return config.getAppId();
    }

    /**
     * 开屏广告位
     */
    public SwitchConfig getSplashConfig() {
        // Each slot list is null until applyStrategy has run, and every later call replaces it
        // with a new list instead of editing it.
        return splashConfig;
    }
    private SwitchConfig splashConfig;

    /**
     * 横幅广告位
     */
    public SwitchConfig getBannerConfig() {
        return bannerConfig;
    }
    private SwitchConfig bannerConfig;

    /**
     * 激励视频广告位
     */
    public SwitchConfig getRewardVideoConfig() {
        return rewardVideoConfig;
    }
    private SwitchConfig rewardVideoConfig;

    /**
     * 插屏(全屏)广告位
     */
    public SwitchConfig getInsertScreenConfig() {
        return insertScreenConfig;
    }
    private SwitchConfig insertScreenConfig;

    /**
     * 插入弹窗广告位
     */
    public SwitchConfig getInsertPopConfig() {
        return insertPopConfig;
    }
    private SwitchConfig insertPopConfig;

    /**
     * 插屏(Dialog)广告位
     */
    public SwitchConfig getDialogBannerConfig() {
        return dialogBannerConfig;
    }
    private SwitchConfig dialogBannerConfig;

    /**
     * 积分墙广告位
     */
    public SwitchConfig getOfferwallBannerConfig() {
        return offerwallBannerConfig;
    }
    private SwitchConfig offerwallBannerConfig;

    // 分层广告参数信息
    public AdConfig getStratifiedConfigData() {
        // Reads the store on each call, so the result can differ from the copy held in
        // stratifiedConfig until applyStrategy runs again.
        return SharedPrefsStore.getInstance(config.getContext())
                .getObject("stratified_ad_config", AdConfig.class);
    }

    /**
     * 返回插屏的对话框尺寸
     *
     * @param vendorType 厂商
     * @param position   位置
     * @return 宽高数组
     * @see #isScreenVertical()
     */
    public int[] getAdSize(AdVendor vendorType, AdPosition position) {
        // Returns null when unconfigured, when no spec has the vendor, or when the position is not
        // one of the four cases below.
        if (this.config == null) return null;
        // Only the first spec with a matching vendor can answer for a handled position; for any
        // other position the loop continues and ends in null.
        for (AdSpec adSpec : this.config.getSdkConfigs()) {
            if (adSpec.getVendorType() == vendorType) {
                switch (position) {
                    // Example: a spec built with setDialogSize(600, 400) gives {600, 400} on a
                    // vertical screen; on a landscape screen it gives the landscape pair instead.
                    case DIALOG_BANNER: {
                        // AdConfig's builder defaults to a vertical screen.
                        return isScreenVertical() ?
                                new int[]{adSpec.getDialogWidth(), adSpec.getDialogHeight()} :
                                new int[]{adSpec.getDialogLandscapeWidth(), adSpec.getDialogLandscapeHeight()};
                    }
                    case BANNER: {
                        return isScreenVertical() ?
                                new int[]{adSpec.getBannerWidth(), adSpec.getBannerHeight()} :
                                new int[]{adSpec.getBannerLandscapeWidth(), adSpec.getBannerLandscapeHeight()};
                    }
                    // Insert pop and offerwall each have a single size pair and ignore
                    // orientation.
                    case INSERT_POP: {
                        return new int[]{adSpec.getInsertPopWidth(), adSpec.getInsertPopHeight()};
                    }
                    case OFFERWALL_BANNER: {
                        return new int[]{adSpec.getOfferwallWidth(), adSpec.getOfferwallHeight()};
                    }
                }
            }
        }
        return null;
    }

    /**
     * 返回厂商对应的AppId
     *
     * @param vendorType 厂商
     */
    public String getVendorAppId(AdVendor vendorType) {
        // Returns the app id of the first spec whose vendor matches, or null when unconfigured or
        // when nothing matches.
        if (this.config == null) return null;
        for (AdSpec adSpec : this.config.getSdkConfigs()) {
            if (adSpec.getVendorType() == vendorType) {
                return adSpec.getAppIdValue();
            }
        }
        return null;
    }

    /**
     * 返回SDK加载的最大限制
     *
     * @param vendorType 厂商
     * @param type       对应广告类型
     */
    public int getLoadLimit(AdVendor vendorType, AdPosition type) {
        // Gives 0 when unconfigured or when no spec has the vendor; otherwise it returns the first
        // matching spec's loadLimit, whatever type is passed.
        if (this.config == null) return 0;
        for (AdSpec adSpec : this.config.getSdkConfigs()) {
            if (adSpec.getVendorType() == vendorType) {
                return adSpec.getLoadLimit();
            }
        }
        return 0;
    }

    // 是否竖屏
    public boolean isScreenVertical() {
        return config.isScreenVertical();
    }
    /**
     * Like isScreenVertical, this dereferences config and so needs initWithConfig to have run
     * first.
     */
    public boolean isMainProcess(){return config.isMainProcess();}
    // 子线程池
    public ExecutorService getExecutor() {
        return executor;
    }
    /**
     * One core thread and at most 10; idle extra threads end after 60 seconds. A SynchronousQueue
     * holds no tasks, so each submission needs a free or new thread, and an eleventh concurrent
     * task is rejected with RejectedExecutionException under the default policy.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(1
            , 10, 60L, TimeUnit.SECONDS
            , new SynchronousQueue<Runnable>());
    // 主线程Handler
    public android.os.Handler getHandler() {
        return handler;
    }
    /**
     * Bound to the main Looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
    public String getTag(){return this.adTag;}
    public String getVersion() {return "1.1.0";} // 版本
    /**
     * Null until initWithConfig has built the registry.
     */
    public VendorRegistry getRouter() {return this.router;}
    /**
     * Needs initWithConfig first; the "other" default comes from AdConfig.getChannel.
     */
    public String getChannel(){return config.getChannel();}
}
