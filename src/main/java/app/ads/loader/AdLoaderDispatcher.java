/*
 * Routes each ad load request to a loader chosen by the request's placement. Before it does, it
 * checks that the callback has the type that loader needs and, for placements that draw into a
 * view, that the request holds a live container. One shared instance keeps the vendor registry,
 * looked up from AdManager on first use. It also keeps the most recent dialog and offerwall
 * preload loaders, so a later RENDER_ request can show what a PRELOAD_ request fetched. loadAd and
 * loadAdAsync both go through dispatchLoad, whose flag picks each loader's async or sync entry
 * point, and initVendors hands vendor setup to AdManager.
 */
package app.ads.loader;

import android.content.Context;

import ads.AdManager;
import app.callback.AbortableAdCallback;
import app.callback.AdLogCallback;
import app.callback.ErrorAdCallback;
import app.callback.FullAdCallback;
import app.callback.SimpleAdCallback;
import app.ad.config.AdPosition;
import app.ad.model.AdConfig;
import app.ad.model.AdLoadRequest;

public class AdLoaderDispatcher {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built dispatcher.
     */
    private static volatile AdLoaderDispatcher instance;

    /**
     * Set by the latest PRELOAD_DIALOG request and read by RENDER_DIALOG. Each new preload
     * replaces it, and nothing in this class clears it, so repeated renders reuse the same loader
     * and its stored entry.
     */
    private PreloadDialogBannerLoader preloadDialogLoader;
    /**
     * Same role as preloadDialogLoader, for the PRELOAD_OFFERWALL_BANNER and
     * RENDER_OFFERWALL_BANNER pair.
     */
    private PreloadOfferwallBannerLoader preloadOfferwallLoader;
    private VendorRegistry vendorRegistry;

    private AdLoaderDispatcher() {
    }

    /**
     * Asks AdManager for its router the first time a load needs one and keeps it. While the router
     * comes back null, the lookup is repeated on each call and the loaders receive a null
     * registry, which they report as codeNoIds.
     */
    private VendorRegistry getVendorRegistry() {
        if (vendorRegistry == null) {
            vendorRegistry = AdManager.getInstance().getRouter();
        }
        return vendorRegistry;
    }

    /**
     * The first null check skips locking once the instance exists. The second check, made under
     * the class lock, stops two threads that both passed the first check from each building a
     * dispatcher.
     */
    public static AdLoaderDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdLoaderDispatcher.class) {
                if (instance == null) {
                    instance = new AdLoaderDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * 获取接口配置下发得到的数据进行广告请求
     *
     * @param isAsync       是否异步请求广告id
     * @param adParams      广告请求所需的各种参数
     * @param callback      请求广告回调
     */
    private <Callback extends AdLogCallback> void dispatchLoad(
            boolean isAsync,
            AdLoadRequest adParams,
            Callback callback
    ) {
        // A null request is rejected before any callback is involved, so the caller gets an
        // exception rather than an error callback.
        if (adParams == null) {
            throw new IllegalArgumentException("adParamsBuilder must not be null");
        }
        // Each case checks the callback's runtime type before casting, so a wrong type fails here
        // with IllegalArgumentException instead of a ClassCastException inside a loader. Every
        // first attempt passes false as the swap flag; only the loaders' own retries pass true.
        switch (adParams.getPlacement()) {
            // 请求开屏广告，需要在adParamsBuilder中设置开屏广告容器，且callback需要是ADSplashCallback类型的回调
            case SPLASH:
                if (!(callback instanceof ErrorAdCallback)) {
                    throw new IllegalArgumentException("splash ad callback must instanceof ADSplashCallback");
                }
                // Both the container holder and the object its get() returns must be non-null;
                // either one missing rejects the request.
                if (adParams.getContainer() == null || adParams.getContainer().get() == null) {
                    throw new IllegalArgumentException("splash ad need AdParamsBuilder.setContainer(view)");
                }
                // A new loader is built for each request, so the retry state kept by its strategy
                // covers only this one load.
                SplashLoader splashLoader = new SplashLoader(adParams);
                if (isAsync) {
                    splashLoader.loadSplashAsync(getVendorRegistry(),false, (ErrorAdCallback) callback);
                } else {
                    splashLoader.loadSplashSync(getVendorRegistry(),false, (ErrorAdCallback) callback);
                }
                break;
            // 请求banner广告，需要在adParamsBuilder中设置banner容器，且callback需要是ADBannerCallback类型的回调
            case BANNER:
                if (!(callback instanceof FullAdCallback)) {
                    throw new IllegalArgumentException("banner ad callback must instanceof ADBannerCallback");
                }
                if (adParams.getContainer() == null || adParams.getContainer().get() == null) {
                    throw new IllegalArgumentException("banner ad need AdParamsBuilder.setContainer(view)");
                }
                BannerLoader bannerLoader = new BannerLoader(adParams);
                if (isAsync) {
                    // For banners, the async flag selects loadWithRetry and the sync flag
                    // loadWithoutRetry; the dialog and insert cases below use the same split.
                    bannerLoader.loadWithRetry(getVendorRegistry(),false, (FullAdCallback) callback);
                } else {
                    bannerLoader.loadWithoutRetry(getVendorRegistry(),false, (FullAdCallback) callback);
                }
                break;

            // 请求dialog banner广告，需要在adParamsBuilder中设置dialog banner容器，且callback需要是ADBannerCallback类型的回调
            case DIALOG_BANNER:
                if (!(callback instanceof FullAdCallback)) {
                    throw new IllegalArgumentException("dialog banner ad callback must instanceof ADBannerCallback");
                }
                if (adParams.getContainer() == null || adParams.getContainer().get() == null) {
                    throw new IllegalArgumentException("dialog banner ad need AdParamsBuilder.setContainer(view)");
                }
                DialogLoader dialogLoader = new DialogLoader(adParams);
                if (isAsync) {
                    dialogLoader.loadWithRetry(getVendorRegistry(),false, (FullAdCallback) callback);
                } else {
                    dialogLoader.loadWithoutRetry(getVendorRegistry(),false, (FullAdCallback) callback);
                }
                break;

            // 预请求dialog banner广告
            case PRELOAD_DIALOG:
                if (!(callback instanceof FullAdCallback)) {
                    throw new IllegalArgumentException("preload dialog banner ad callback must instanceof ADBannerCallback");
                }
                // No container check here because nothing is shown yet. The loader is stored so
                // that a later RENDER_DIALOG can reuse the entry it fetches.
                preloadDialogLoader = new PreloadDialogBannerLoader(adParams);
                if (isAsync) {
                    preloadDialogLoader.fetchIdsAndLoadAsync(getVendorRegistry(),false, (FullAdCallback) callback);
                } else {
                    preloadDialogLoader.fetchIdsAndLoad(getVendorRegistry(),false, (FullAdCallback) callback);
                }
                break;

            // 渲染预请求得到的dialog banner广告，需要在adParamsBuilder中设置dialog banner容器，且callback需要是ADBannerCallback类型的回调
            case RENDER_DIALOG:
                if (!(callback instanceof FullAdCallback)) {
                    throw new IllegalArgumentException("render dialog banner ad callback must instanceof ADBannerCallback");
                }
                if (adParams.getContainer() == null || adParams.getContainer().get() == null) {
                    throw new IllegalArgumentException("render dialog banner ad need AdParamsBuilder.setContainer(view)");
                }
                // With no preload on record, the request is turned into a plain DIALOG_BANNER load
                // and dispatched again with the same async flag. The placement change is made on
                // the caller's own request object.
                if (preloadDialogLoader == null) {
                    adParams.setPlacement(AdPosition.DIALOG_BANNER);
                    if (isAsync) {
                        loadAdAsync(adParams, callback);
                    } else {
                        loadAd(adParams, callback);
                    }
                } else {
                    // The render request replaces the params the preload used, so the vendor draws
                    // into this request's container with the stored entry, and no new id is
                    // fetched.
                    preloadDialogLoader.setAdParams(adParams);
                    preloadDialogLoader.renderCached(getVendorRegistry(), (FullAdCallback) callback);
                }
                break;

            // 请求激励视频广告，需要callback需要是ADVideoCallback类型的回调
            case REWARD_VIDEO:
                // Reward video has no container check. AbortableAdCallback also lets the caller
                // stop a retry; see RewardVideoLoader.
                if (!(callback instanceof AbortableAdCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                RewardVideoLoader videoLoader = new RewardVideoLoader(adParams);
                if (isAsync) {
                    videoLoader.loadVideoAsync(getVendorRegistry(), false, (AbortableAdCallback) callback);
                } else {
                    videoLoader.loadVideoSync(getVendorRegistry(), false,(AbortableAdCallback) callback);
                }
                break;

            // 请求插屏广告，callback需要是ADInsertCallback类型的回调
            case INSERT_SCREEN:
                // INSERT_SCREEN has no container check, unlike INSERT_POP below.
                if (!(callback instanceof SimpleAdCallback)) {
                    throw new IllegalArgumentException("insert screen ad callback must instanceof ADInsertCallback");
                }
                InsertScreenLoader insertScreenLoader = new InsertScreenLoader(adParams);
                if (isAsync) {
                    insertScreenLoader.loadWithRetry(getVendorRegistry(),false, (SimpleAdCallback) callback);
                } else {
                    insertScreenLoader.loadWithoutRetry(getVendorRegistry(),false, (SimpleAdCallback) callback);
                }
                break;

            // 请求插屏弹出广告，需要在adParamsBuilder中设置容器，且callback需要是ADInsertCallback类型的回调
            case INSERT_POP:
                if (!(callback instanceof SimpleAdCallback)) {
                    throw new IllegalArgumentException("insert pop ad callback must instanceof ADInsertCallback");
                }
                if (adParams.getContainer() == null || adParams.getContainer().get() == null) {
                    throw new IllegalArgumentException("insert pop ad need AdParamsBuilder.setContainer(view)");
                }
                InsertPopLoader insertPopLoader = new InsertPopLoader(adParams);
                if (isAsync) {
                    insertPopLoader.loadWithRetry(getVendorRegistry(),false, (SimpleAdCallback) callback);
                } else {
                    insertPopLoader.loadWithoutRetry(getVendorRegistry(),false, (SimpleAdCallback) callback);
                }
                break;

            case OFFERWALL_BANNER:
                if (!(callback instanceof FullAdCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                if (adParams.getContainer() == null || adParams.getContainer().get() == null) {
                    throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                }
                // Unlike the preload pair, this loader is not kept, so RENDER_OFFERWALL_BANNER
                // cannot reuse what it loads.
                OfferwallBannerLoader offerwallBannerLoader = new OfferwallBannerLoader(adParams);
                if (isAsync) {
                    offerwallBannerLoader.fetchIdsAndLoadAsync(getVendorRegistry(),false, (FullAdCallback) callback);
                } else {
                    offerwallBannerLoader.fetchIdsAndLoad(getVendorRegistry(),false, (FullAdCallback) callback);
                }
                break;
            case PRELOAD_OFFERWALL_BANNER:
                if (!(callback instanceof FullAdCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                // Kept for RENDER_OFFERWALL_BANNER, replacing any earlier offerwall preload.
                preloadOfferwallLoader = new PreloadOfferwallBannerLoader(adParams);
                if (isAsync) {
                    preloadOfferwallLoader.fetchIdsAndLoadAsync(getVendorRegistry(),false, (FullAdCallback) callback);
                } else {
                    preloadOfferwallLoader.fetchIdsAndLoad(getVendorRegistry(),false, (FullAdCallback) callback);
                }
                break;
            case RENDER_OFFERWALL_BANNER:
                if (!(callback instanceof FullAdCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                if (adParams.getContainer() == null || adParams.getContainer().get() == null) {
                    throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                }
                // Same fallback as RENDER_DIALOG: with no preload on record, the request becomes
                // an OFFERWALL_BANNER load and goes through the dispatcher again.
                if (preloadOfferwallLoader == null) {
                    adParams.setPlacement(AdPosition.OFFERWALL_BANNER);
                    if (isAsync) {
                        loadAdAsync(adParams, callback);
                    } else {
                        loadAd(adParams, callback);
                    }
                } else {
                    preloadOfferwallLoader.setAdParams(adParams);
                    preloadOfferwallLoader.renderCached(getVendorRegistry(), (FullAdCallback) callback);
                }
                break;
            // Any other placement returns without calling the callback, so the caller hears
            // nothing.
            default:
                break;
        }
    }

    /**
     * 同步请求广告
     *
     * @param adParams      广告请求所需的各种参数
     * @param callback      请求广告回调
     */
    @Deprecated
    public <Callback extends AdLogCallback> void loadAd(AdLoadRequest adParams, Callback callback) {
        // Passes false, so each loader's sync entry point is used.
        dispatchLoad(false, adParams, callback);
    }

    /**
     * 异步请求广告
     *
     * @param adParams      广告请求所需的各种参数
     * @param callback      请求广告回调
     */
    public <Callback extends AdLogCallback> void loadAdAsync(AdLoadRequest adParams, Callback callback) {
        // Passes true, so each loader's async entry point is used. For the strategy-based loaders,
        // the vendor and id arrive through a callback before the vendor load starts.
        dispatchLoad(true, adParams, callback);
    }

    public void initVendors(Context context, AdConfig adConfig) {
        // Delegates vendor setup to AdManager. Nothing in this class waits for it or checks its
        // result.
        AdManager.getInstance().applyStratifiedConfig(context,adConfig);
    }
}
