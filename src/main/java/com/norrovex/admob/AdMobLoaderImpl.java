/*
 * Adapts Google Mobile Ads to the AdSdk interface by sending each placement given to loadAD to its
 * own private loader, after checking that the callback has the type that placement needs. Native
 * banners and dialogs inflate a template layout into the caller's container, while a preloaded
 * dialog ad waits in mNativeAd with isPreloaded set until renderDialog uses it. Rewarded video
 * shares instance state: the current callback, a timeout Runnable posted on AdManager's handler,
 * the timeout flag, and a cached preloadRewardedAd that a later loadVideo shows directly. initSDK
 * is expected to run first, since it sets mActivity, the fallback sizes and the video timeout.
 * Interstitials are handed to InterstitialLoadCallback, which shows them as soon as they load.
 */
package com.norrovex.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ads.AdManager;
import app.callback.AbortableAdCallback;
import app.callback.ErrorAdCallback;
import app.callback.FullAdCallback;
import app.callback.SimpleAdCallback;
import app.ad.config.AdPosition;
import app.ad.config.AdVendor;
import config.AdConfig;
import config.AdSdk;
import app.ad.model.AdEvent;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.VendorResult;
import app.ads.core.Logger;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.ads.mediation.chartboost.ChartboostMediationAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Map;

import static app.ad.config.AdVendor.ADMOB;
import static app.ad.model.AdEvent.CLICK_AD;
import static app.ad.model.AdEvent.SHOW_FAIL;
import static app.ad.model.AdEvent.SHOW_SUCCESS;
import static app.ad.model.ErrorCodes.codeNullTarget;
import static app.ad.model.ErrorCodes.codeUnknown;

/**
 * Implements the AdMob vendor for the AdSdk interface. Each placement gets its own loader path,
 * and all results are reported through the callback type that loadAD checks for that placement.
 */
@SuppressLint("MissingPermission")
public class AdMobLoaderImpl implements AdSdk {
    /**
     * Manifest metadata key that initSDK overwrites with the vendor app id from AdManager before
     * the SDK is initialized.
     */
    private final String META_DATA_KEY = "com.google.android.gms.ads.APPLICATION_ID";
    private Context mContext;
    /**
     * Set by initSDK when it receives an Activity, or later by onActivityCreate; layout inflation,
     * template colors and every AdLoader.Builder read it.
     */
    private Activity mActivity;
    /**
     * Last native ad delivered by preloadDialog; renderDialog shows it only while isPreloaded is
     * also true.
     */
    private NativeAd mNativeAd;
    /**
     * Platform labels of the last native ad handed to showNativeAd, kept separately for banners
     * and dialogs so the loadBanner listener can tag click and failure logs.
     */
    String bannerAdType;
    String dialogADType;
    /**
     * Loaded but unshown rewarded ad, filled by preloadVideo or by a loadVideo result that came
     * after a timeout or an abort; the next loadVideo shows it once and clears it.
     */
    private RewardedAd preloadRewardedAd;
    /**
     * Callback of the most recent loadVideo; each call replaces it, and the timeout and load
     * results report to whatever it holds at that moment.
     */
    private AbortableAdCallback mVideoCallback;
    private boolean isPreloaded;
    private boolean isVertical = true;
    /**
     * True while a preloadVideo request is in flight, so a second preload returns without starting
     * another request.
     */
    private boolean isPreloadVideo = false;
    /**
     * Position id that goes with preloadRewardedAd and is used when the cached ad is shown.
     */
    private String preloadVideoPosId;
    private String lastInsertPosId;

    /**
     * Width at index 0 and height at index 1 from AdManager's size config; loadAD uses them when a
     * request gives no positive size.
     */
    private int [] mDialogWH;
    private int [] mBannerWH;

    /**
     * Package-private so the interstitial callback classes can set it when an ad loads and clear
     * it when loading or showing fails.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Registered by initSDK for an Application context; the created activity becomes mActivity and
     * the SDK is initialized with it.
     */
    private void onActivityCreate(Activity activity) {
        Logger.verbose("init ADMOB sdk activity onCreate on App ");
        mActivity = activity;
        initAdmobSDK(activity);
    }

    /**
     * 视频广告默认加载超时
     */
    private static long VIDEO_TIMEOUT = 15 * 1000;
    /**
     * 是否参与视频加载超时处理，防止视频加载超时回调channel
     */
    private String mLoadVideoPosId = null;
    /**
     * Set by onVideoLoadTimeout and reset by each loadVideo; once set, a late successful load is
     * cached rather than shown, and a late failure does not call onError.
     */
    private boolean mVideoLoadTimeout = false;

    /**
     * Both native loaders use these options, so native video starts muted.
     */
    private NativeAdOptions buildNativeAdOptions() {
        return new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                .build();
    }

    /**
     * Both layouts from generateADTypeView are expected to contain a TemplateView with id
     * my_template; it gets the configured background color and is then bound to the ad, which
     * fills its views.
     */
    private void createTemplateStyle(View adView, NativeAd nativeAd) {
        NativeTemplateStyle.Builder builder = new NativeTemplateStyle.Builder();
        ColorDrawable background = new ColorDrawable(mActivity.getResources().getColor(R.color.native_banner_bg));
        builder.withMainBackgroundColor(background);
        NativeTemplateStyle styles = builder.build();
        TemplateView template = adView.findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }

    /**
     * Runs from container.post, so by the time the container's width and height are read the new
     * child has usually gone through layout; those measured sizes, not the requested ones, go to
     * onSuccess.
     */
    private void onNativeAdShown(FullAdCallback adCallback, String posId, NativeAd nativeAd, ViewGroup container, String type) {
        if (null != adCallback) {
            adCallback.printLog(AdmobLogEntry.newLogEntry(SHOW_SUCCESS, posId, getNativeAdPlatform(nativeAd)));
            adCallback.onSuccess(new VendorResult(ADMOB, nativeAd),container.getWidth(),container.getHeight());
        }
        Logger.debug("show " + type + " succeed " + getNativeAdPlatform(nativeAd) + " id = " + posId + ", width = " + container.getWidth() + ", height = " + container.getHeight());
    }

    /**
     * The platform label is recorded before inflating, so the listener's getPlatform can name the
     * network even when no view can be made.
     */
    private void showNativeAd(boolean isBanner, AdPosition adPosition, ViewGroup container, FullAdCallback adCallback, String posId, String type, NativeAd nativeAd) {
        if (isBanner) {
            bannerAdType = getNativeAdPlatform(nativeAd);
        } else {
            dialogADType = getNativeAdPlatform(nativeAd);
        }
        // A null view comes from a placement that generateADTypeView has no layout for, and it is
        // reported as codeNullTarget.
        View adView = generateADTypeView(adPosition, container);
        if (adView == null) {
            if (null != adCallback) {
                adCallback.onError(codeNullTarget, "view is null");
            }
            return;
        }
        // 处理之前已经添加了广告view的情况
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Any earlier ad view has been removed above, so the container holds only the new ad once
        // it is added.
        createTemplateStyle(adView, nativeAd);
        container.addView(adView);
        container.post(() -> onNativeAdShown(adCallback, posId, nativeAd, container, type));
    }

    /**
     * BANNER picks the vertical or horizontal layout from isVertical, and the three dialog
     * placements share one layout; any other placement returns null. The view is inflated with
     * attachToRoot false so the caller can clear the container before adding it.
     */
    private View generateADTypeView(AdPosition adType, ViewGroup container) {
        View view = null;
        switch (adType) {
            case BANNER:
                view = LayoutInflater.from(mActivity)
                        .inflate(isVertical ? R.layout.native_admob_banner : R.layout.native_admob_banner_henping, container, false);
                break;
            case DIALOG_BANNER:
            case PRELOAD_DIALOG:
            case RENDER_DIALOG:
                view = LayoutInflater.from(mActivity).inflate(R.layout.native_admob_dialog, container, false);
                break;
        }
        return view;
    }

    public static AdVendor getADVendorType() {
        return ADMOB;
    }

    /**
     * Builds a label from the ADMOB code plus the mediation adapter that served the ad. For
     * example, an ad served through AppLovinMediationAdapter gives the code followed by
     * "_AppLovin", while AdMobAdapter maps to an empty name and gives the bare code. An unknown
     * adapter keeps its full class name after the underscore, and a null ResponseInfo or an empty
     * adapter name also returns the bare code.
     */
    private String getAdPlatform(ResponseInfo responseInfo) {
        String baseName = ADMOB.getCode();
        if (responseInfo == null) {
            return baseName;
        }
        String adapterClassName = responseInfo.getMediationAdapterClassName();
        if (TextUtils.isEmpty(adapterClassName)) {
            return baseName;
        }
        // 已知的中介适配器映射为平台名，未知的保留适配器类名
        if (AdMobAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "";
        } else if (AppLovinMediationAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "AppLovin";
        } else if (ChartboostMediationAdapter.class.getName().equals(adapterClassName) || ChartboostAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "Chartboost";
        } else if (UnityMediationAdapter.class.getName().equals(adapterClassName) || UnityAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "Unity";
        } else if (VungleMediationAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "Vungle";
        } else if (FacebookMediationAdapter.class.getName().equals(adapterClassName)) {
            adapterClassName = "Facebook";
        }
        return baseName + (!TextUtils.isEmpty(adapterClassName) ? "_" + adapterClassName : "");
    }

    /**
     * This wrapper and the next are package-private so the interstitial callback classes can label
     * their logs; all four wrappers pass null on to getAdPlatform when the ad or error is null.
     */
    final String getInsertAdPlatform(InterstitialAd interstitialAd) {
        return getAdPlatform(null == interstitialAd ? null : interstitialAd.getResponseInfo());
    }

    final String getLoadAdErrorAdPlatform(LoadAdError loadAdError) {
        return getAdPlatform(null == loadAdError ? null : loadAdError.getResponseInfo());
    }

    private String getNativeAdPlatform(NativeAd nativeAd) {
        return getAdPlatform(null == nativeAd ? null : nativeAd.getResponseInfo());
    }

    private String getVideoAdPlatform(RewardedAd rewardedAd) {
        return getAdPlatform(null == rewardedAd ? null : rewardedAd.getResponseInfo());
    }

    /**
     * 视频加载超时处理
     */
    private void onVideoLoadTimeout() {
        // Runs when videoTimeoutFunc fires on AdManager's handler VIDEO_TIMEOUT ms after loadVideo
        // posted it, unless a load result has removed it first.
        Logger.error("loadAdTimeout() " + ADMOB + " id=" + mLoadVideoPosId);
        // The flag is set before the callback is told, so load callbacks that arrive later treat
        // their result as late.
        mVideoLoadTimeout = true;
        if (null != mVideoCallback) {
            int code = ErrorCodes.codeLoadTimeout;
            String msg = "自定义加载超时" + VIDEO_TIMEOUT + "ms";
            LogEntry entry = AdmobLogEntry.newLogEntry(SHOW_FAIL, mLoadVideoPosId);
            entry.setCode(code);
            entry.setMsg(msg);
            mVideoCallback.printLog(entry);
            mVideoCallback.onError(code, msg);
        }
    }

    /**
     * 初始化Admob SDK
     */
    private void initAdmobSDK(Context context) {
        // The completion listener only logs each adapter's state, description and latency; no
        // loader waits for it before requesting ads.
        MobileAds.initialize(context, initializationStatus -> {
            if (null != initializationStatus) {
                Map<String, AdapterStatus> states = initializationStatus.getAdapterStatusMap();
                if (null != states) {
                    for (Map.Entry<String, AdapterStatus> entry : states.entrySet()) {
                        Logger.verbose("init admob sdk ad type: " + entry.getKey()
                                + ", status: " + entry.getValue().getInitializationState()
                                + ", desc: " + entry.getValue().getDescription()
                                + ", latency: " + entry.getValue().getLatency());
                    }
                }
            }
            Logger.verbose("init ADMOB sdk succeed current version is = " + MobileAds.getVersionString());
        });
    }

    /**
     * Replaces any earlier preloaded reference; nothing is shown here, and renderDialog consumes
     * the ad.
     */
    private void onPreloadAdLoaded(NativeAd nativeAd) {
        isPreloaded = true;
        mNativeAd = nativeAd;
    }

    /**
     * Same reporting as onNativeAdShown, but for the ad held in mNativeAd, posted so the container
     * has a chance to lay out first.
     */
    private void onRenderDialogShown(String posId, ViewGroup container, FullAdCallback adCallback) {
        Logger.debug("show render dialog succeed " + getNativeAdPlatform(mNativeAd) + " id = " + posId + ", width = " + container.getWidth() + ", height = " + container.getHeight());
        if (null != adCallback) {
            adCallback.printLog(AdmobLogEntry.newLogEntry(SHOW_SUCCESS, posId, getNativeAdPlatform(mNativeAd)));
            adCallback.onSuccess(new VendorResult(ADMOB, mNativeAd),container.getWidth(),container.getHeight());
        }
    }

    /**
     * 加载原生广告
     * 原生广告Banner类型
     * 原生广告弹窗类型
     *
     * @param posId      code
     * @param adPosition 广告位置
     * @param container  广告容器
     * @param width      原生广告的宽
     * @param height     原生广告的高
     * @param adCallback 广告回调
     */
    private void loadBanner(String posId, AdPosition adPosition, ViewGroup container, int width, int height, FullAdCallback adCallback) {
        // Only BANNER counts as a banner here; DIALOG_BANNER, including renderDialog's fallback,
        // uses the dialog label, and the layout itself is chosen from adPosition.
        final boolean isBanner = adPosition == AdPosition.BANNER;
        String type = isBanner ? "banner" : "dialog";
        Logger.debug("show " + type + " " + ADMOB + " id = " + posId + " width = " + width + ", height = " + height);
        // When called from loadAD, adCallback cannot be null, because the instanceof check there
        // throws for null. width and height are only logged; the reported size comes from the
        // container after layout.
        if (container == null) {
            adCallback.onError(codeNullTarget, "container is null");
            Logger.error("show " + type + " params error ！！！ container must be not null");
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(mActivity, posId);
        // Each ad this loader delivers goes straight to showNativeAd, which replaces whatever the
        // container shows.
        builder.forNativeAd(nativeAd -> showNativeAd(isBanner, adPosition, container, adCallback, posId, type, nativeAd));
        builder.withNativeAdOptions(buildNativeAdOptions());
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new AdListener() {
            // Kept per listener, so the click debounce starts fresh for every load; the initial 0
            // lets the first event always count.
            long lastClickTime = 0;

            private String getPlatform() {
                // Uses the label recorded by showNativeAd; before any ad has been shown, for
                // example on a load failure, it falls back to the ADMOB code.
                String platform = isBanner ? bannerAdType : dialogADType;
                return TextUtils.isEmpty(platform) ? getADVendorType().getCode() : platform;
            }

            private void reportClick() {
                //处理点击统计;点击间隔大于1200.
                if (System.currentTimeMillis() - lastClickTime > 1200) {
                    lastClickTime = System.currentTimeMillis();
                    if (adCallback != null) adCallback.printLog(AdmobLogEntry.newLogEntry(CLICK_AD, posId, getPlatform()));
                }
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Logger.debug("show " + type + " onAdClicked() " + getPlatform() + ", id = " + posId);
                reportClick();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The SDK error code and message are copied into the SHOW_FAIL entry and passed on
                // unchanged to onError.
                if (null != adCallback) {
                    LogEntry entry = AdmobLogEntry.newLogEntry(SHOW_FAIL, posId, getPlatform());
                    entry.setCode(adError.getCode());
                    entry.setMsg(adError.getMessage());
                    adCallback.printLog(entry);
                    adCallback.onError(adError.getCode(), adError.getMessage());
                }
                Logger.error("show " + type + " error " + getPlatform() + " id = " + posId + ", error code = " + adError.getCode() + ", error msg = " + adError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Logger.debug("show " + type + " onAdLoaded() " + getPlatform() + ", id = " + posId);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Logger.debug("show " + type + " onAdOpened() " + getPlatform() + ", id = " + posId);
                reportClick();
            }
        }).build();

        // A default request with no extras; the SDK calls forNativeAd or onAdFailedToLoad with the
        // result.
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * 加载插屏广告，仅支持全屏
     *
     * @param isFullscreen 是否全屏
     * @param adCallback   插屏广告回调
     */
    private void loadInsertScreen(Activity activity, String posId, boolean isFullscreen, SimpleAdCallback adCallback) {
        Logger.debug("show insertScreen is fullscreen = " + isFullscreen + ", " + ADMOB + " id = " + posId);
        // INSERT_POP arrives with isFullscreen false and is rejected with codeUnknown before any
        // request is made.
        if (!isFullscreen) {
            adCallback.onError(codeUnknown, "AdMob SDK only support full screen ad");
            return;
        }
        lastInsertPosId = posId;
        AdRequest adRequest = new AdRequest.Builder().build();
        // InterstitialLoadCallback stores the loaded ad on this object and shows it in the same
        // activity right away.
        InterstitialAd.load(activity, posId, adRequest,
                new InterstitialLoadCallback(this, adCallback, posId, activity));
    }

    /**
     * AdMob不支持开屏广告，直接回调错误
     */
    private void loadSplash(ViewGroup container, String posId, ErrorAdCallback adCallback) {
        // Every splash request fails at once with codeUnknown; the container and posId are not
        // used.
        adCallback.onError(codeUnknown, "AdMob SDK not support this ad type");
    }

    /**
     * 加载视频广告，有预加载缓存时直接显示
     *
     * @param adParams   广告加载参数
     * @param posId      广告ID
     * @param activity   当前展示广告的Activity
     * @param adCallback 视频广告的回调
     */
    private void loadVideo(AdLoadRequest adParams, String posId, Activity activity, AbortableAdCallback adCallback) {
        Logger.debug("loadVideo " + ADMOB + " id = " + posId);
        // A null activity fails at once with codeNullTarget, before any shared video state is
        // changed.
        if (activity == null) {
            adCallback.onError(codeNullTarget, "activity is null");
            Logger.error("show video params error ！！！ activity must be not null");
            return;
        }
        // Per-request state is reset before any branch, so the timeout and load callbacks refer to
        // this request and a timeout from an earlier request does not carry over.
        mLoadVideoPosId = posId;
        mVideoLoadTimeout = false;
        mVideoCallback = adCallback;
        // The cached ad is shown under preloadVideoPosId rather than the requested posId, no
        // timeout is armed, and clearing the cache means it is shown only once. A preload still in
        // flight does not count here, so in that case a new load starts.
        if(preloadRewardedAd!=null){
            Logger.debug("loadVideo " + ADMOB + " id = " + posId+" 已经有缓存，直接显示 preloadPosId: "+preloadVideoPosId);
            showVideo(preloadRewardedAd,preloadVideoPosId,activity,mVideoCallback);
            preloadRewardedAd = null;
            return;
        }
        AdManager.getInstance().getHandler().removeCallbacks(videoTimeoutFunc);  //预防万一，先清理，后设置
        // With the default of 15000 ms, or a configured limit of 10 s becoming 10000 ms,
        // onVideoLoadTimeout runs after that delay unless a load result removes it first.
        if (VIDEO_TIMEOUT > 0) AdManager.getInstance().getHandler().postDelayed(videoTimeoutFunc, VIDEO_TIMEOUT);
        AdmobUtil.instance.loadAd(activity, posId, new MyRewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                // The timer is removed before the flag is checked, so a result arriving just
                // before the deadline cannot also be reported as a timeout.
                removeVideoLoadTimeout();
                // After a timeout the caller has already received onError, so the late ad is
                // cached for the next loadVideo instead of being shown.
                if (mVideoLoadTimeout) {
                    Logger.error("loadVideo onAdLoaded() but timeout " + getVideoAdPlatform(rewardedAd) + ", id = " + posId+" max time is "+VIDEO_TIMEOUT);
                    preloadRewardedAd = rewardedAd;
                    preloadVideoPosId = posId;
                    isPreloadVideo = false;
                    return;
                }
                // abortAD lets the caller cancel after loading; the ad is then cached and
                // onSuccess(false) is reported instead of showing it.
                if (null != mVideoCallback && mVideoCallback.abortAD(adParams)) {
                    Logger.error("loadVideo onAdLoaded() but been abort " + getVideoAdPlatform(rewardedAd) + " id=" + posId);
                    preloadRewardedAd = rewardedAd;
                    preloadVideoPosId = posId;
                    isPreloadVideo = false;
                    mVideoCallback.onSuccess(false);
                    return;
                }
                Logger.debug("loadVideo onAdLoaded() " + getVideoAdPlatform(rewardedAd) + ", id = " + posId);
                // Shows with the callback held in mVideoCallback at this moment; showVideo also
                // clears the timer again.
                showVideo(rewardedAd, posId, activity, mVideoCallback);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Logger.error("loadVideo onAdFailedToLoad " + ADMOB + " id = " + posId + ", error code = " + adError.getCode() + ", error msg = " + adError.getMessage());
                // The failure is always logged to the callback, but onError is skipped after a
                // timeout because the timeout has already reported an error.
                removeVideoLoadTimeout();
                if (mVideoCallback != null) {
                    LogEntry entry = AdmobLogEntry.newLogEntry(SHOW_FAIL, posId);
                    entry.setCode(adError.getCode());
                    entry.setMsg(adError.getMessage());
                    mVideoCallback.printLog(entry);

                    // 内部有不能回调的条件
                    if (!mVideoLoadTimeout) {
                        mVideoCallback.onError(adError.getCode(), adError.getMessage());
                    } else {
                        Logger.error("loadVideo onAdFailedToLoad " + ADMOB + " id = " + posId + " timeout so can't call onError callback");
                    }
                }
            }
        });
    }

    /**
     * 预加载原生广告
     * 原生广告弹窗类型
     *
     * @param posId      code
     * @param width      原生广告的宽
     * @param height     原生广告的高
     * @param adCallback 广告回调
     */
    private void preloadDialog(String posId, int width, int height, FullAdCallback adCallback) {
        // width and height are only logged here; the ad is not shown until renderDialog places it.
        Logger.debug("show preload dialog " + ADMOB + " id = " + posId + " width = " + width + ", height = " + height);
        AdLoader.Builder builder = new AdLoader.Builder(mActivity, posId);
        // The loaded ad is stored rather than displayed; renderDialog later inflates and binds it.
        builder.forNativeAd(nativeAd -> onPreloadAdLoaded(nativeAd));
        builder.withNativeAdOptions(buildNativeAdOptions());
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new AdListener() {
            long lastClickTime = 0;

            private void reportClick() {
                //处理点击统计;点击间隔大于1200.
                if (System.currentTimeMillis() - lastClickTime > 1200) {
                    lastClickTime = System.currentTimeMillis();
                    // Clicks are labeled from mNativeAd, the ad this preload stored.
                    if (adCallback != null)
                        adCallback.printLog(AdmobLogEntry.newLogEntry(CLICK_AD, posId, getNativeAdPlatform(mNativeAd)));
                }
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                reportClick();
                Logger.debug("show preload dialog onAdClicked() " + getNativeAdPlatform(mNativeAd) + ", id = " + posId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (null != adCallback) {
                    LogEntry entry = AdmobLogEntry.newLogEntry(SHOW_FAIL, posId);
                    entry.setCode(adError.getCode());
                    entry.setMsg(adError.getMessage());
                    adCallback.printLog(entry);
                    adCallback.onError(adError.getCode(), adError.getMessage());
                }
                // renderDialog needs both mNativeAd and isPreloaded, so clearing the flag makes it
                // load a new ad instead of using this one.
                isPreloaded = false;
                Logger.error("show preload dialog error " + getNativeAdPlatform(mNativeAd) + " id = " + posId + ", error code = " + adError.getCode() + ", error msg = " + adError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Logger.debug("show preload dialog onAdLoaded() " + getNativeAdPlatform(mNativeAd) + ", id = " + posId);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Logger.debug("show preload dialog onAdOpened() " + getNativeAdPlatform(mNativeAd) + ", id = " + posId);
                reportClick();
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * 预加载视频广告
     *
     * @param activity   当前展示广告的Activity
     * @param posId      广告ID
     * @param adCallback 视频广告的回调
     */
    private void preloadVideo(Activity activity, String posId, AbortableAdCallback adCallback) {
        // Only one preload runs at a time; a repeat call returns without calling adCallback.
        if(isPreloadVideo){
            Logger.debug("preloadVideo " + ADMOB + " id = " + posId +" has preload last...");
            return;
        }
        isPreloadVideo = true;
        // Recorded before the request, so a cached ad shown by loadVideo is reported under the id
        // that loaded it.
        preloadVideoPosId = posId;
        String msg = adCallback!=null?" 直接预加载": "";
        Logger.debug("preloadVideo " + ADMOB + " id = " + posId + msg);
        AdmobUtil.instance.loadAd(activity, posId, new MyRewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                Logger.debug("preloadVideo onAdLoaded " + getVideoAdPlatform(rewardedAd) + ", id = " + posId);
                // The ad is cached for the next loadVideo. adCallback is null when showVideo
                // restocks after a dismissal, and in that case the result is only cached.
                preloadRewardedAd = rewardedAd;
                isPreloadVideo = false;
                if (adCallback != null) {
                    String platformID = getVideoAdPlatform(rewardedAd);
                    adCallback.printLog(AdmobLogEntry.newLogEntry(AdEvent.SHOW_SUCCESS, posId, platformID));
                    adCallback.onSuccess(true);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Logger.error("preloadVideo onAdFailedToLoad " + ADMOB + " id = " + posId + ", error code = " + adError.getCode() + ", error msg = " + adError.getMessage());
                isPreloadVideo = false;
                // On failure the cache is cleared, so the next loadVideo makes a fresh request.
                preloadRewardedAd = null;
                if (adCallback != null) {
                    LogEntry entry = AdmobLogEntry.newLogEntry(SHOW_FAIL, posId);
                    entry.setCode(adError.getCode());
                    entry.setMsg(adError.getMessage());
                    adCallback.printLog(entry);
                    adCallback.onError(adError.getCode(), adError.getMessage());
                }
            }
        });
    }

    /**
     * 视频加载超过了默认时间，不再处理
     */
    private Runnable videoTimeoutFunc = () -> onVideoLoadTimeout();

    /**
     * 视频加载有了结果，异常或者成功(成功直接显示)都移除灭活
     */
    private void removeVideoLoadTimeout() {
        Logger.debug("removeVideoLoadTimeout() " + ADMOB + ", id = " + mLoadVideoPosId);
       // removeCallbacks matches by Runnable identity, so it only cancels timeouts posted with
       // this same videoTimeoutFunc field.
       AdManager.getInstance().getHandler().removeCallbacks(videoTimeoutFunc);
    }

    /**
     * 有预加载成功的广告即展示;否则重新加载
     *
     * @param posId      广告位ID
     * @param container  广告View容器
     */
    private void renderDialog(String posId, ViewGroup container, AdPosition adType, int width, int height, FullAdCallback adCallback) {
        Logger.debug("show render dialog " + ADMOB + " id = " + posId);
        // When called from loadAD, adCallback is non-null because of its instanceof check.
        if (container == null) {
            adCallback.onError(codeNullTarget, "container is null");
            Logger.error("show render dialog params error ！！！ container must be not null");
            return;
        }
        // Both the stored ad and the flag are required; the flag alone is cleared by a failed
        // preload or after one display.
        if (mNativeAd != null && isPreloaded) {
            // adType is RENDER_DIALOG when called from loadAD, which maps to the dialog layout.
            View adView = generateADTypeView(adType, container);
            if (adView == null) {
                if (null != adCallback) {
                    adCallback.onError(codeNullTarget, "view is null");
                }
                return;
            }
            // 处理之前已经添加了广告view的情况
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            createTemplateStyle(adView, mNativeAd);
            container.addView(adView);
            // Reporting is posted so the container has a chance to lay out the new view before its
            // size is read.
            container.post(() -> onRenderDialogShown(posId, container, adCallback));
            // Clearing the flag lets the preloaded ad be shown only once; the next render loads a
            // new ad unless preloadDialog runs again.
            isPreloaded = false;     //重新获取广告
        } else {
            // With nothing preloaded, a normal dialog load runs and reports through the same
            // callback.
            loadBanner(posId, AdPosition.DIALOG_BANNER, container, width, height, adCallback); //预加载失败默认调用加载广告处理
            Logger.error("show render dialog preload is null, reload new ad");
        }
    }

    //==========================【公开方法】========================//

    /**
     * 初始化广告SDK
     */
    @Override
    public void initSDK(Context context, AdConfig mAdConfig) {
        // getApplicationInfo below is the only call that can throw NameNotFoundException, so on
        // that error everything after it is skipped: the SDK is not initialized, isVertical stays
        // true, the sizes stay null and the timeout keeps its current value.
        mContext = context;
        try {
            AdManager adManager = AdManager.getInstance();
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Writes the configured app id into the metadata bundle of the ApplicationInfo just
            // fetched, before any initialization call.
            appInfo.metaData.putString(META_DATA_KEY, adManager.getVendorAppId(ADMOB));
            // With an Application, SDK initialization waits for activity creation, which also
            // supplies mActivity. With an Activity, which becomes mActivity, it starts at once. Any
            // other Context does not initialize the SDK here.
            if (mContext instanceof Application) {
                ((Application) mContext).registerActivityLifecycleCallbacks(new AdmobActivityLifecycle(mAdConfig.getMainActivityName()//
                        , activity -> onActivityCreate(activity)));
            } else if (mContext instanceof Activity) {
                Logger.verbose("init ADMOB sdk activity onCreate on Activity");
                mActivity = (Activity) mContext;
                initAdmobSDK(mContext);
            }
            // Screen orientation chooses the vertical or horizontal banner layout in
            // generateADTypeView.
            isVertical = adManager.isScreenVertical();
            mBannerWH = adManager.getAdSize(ADMOB, AdPosition.BANNER);
            mDialogWH = adManager.getAdSize(ADMOB, AdPosition.DIALOG_BANNER);
            // The configured limit is in seconds, so 20 becomes 20000 ms; zero or less leaves
            // VIDEO_TIMEOUT as it was, 15000 ms by default. The field is static, so the value is
            // shared by all instances.
            int videoTimeout = adManager.getLoadLimit(ADMOB, AdPosition.REWARD_VIDEO) * 1000;
            if (videoTimeout > 0) VIDEO_TIMEOUT = videoTimeout;
            Logger.info("admob appId = " + appInfo.metaData.getString(META_DATA_KEY));
            Logger.verbose("init ADMOB sdk video load timeout is " + VIDEO_TIMEOUT);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.error("ADMOB SDK init error, this is third part exception.");
        }
    }

    @Override
    public <Callback> void loadAD(AdLoadRequest adParams, String posId, Callback callback) {
        // The activity is read for every placement, but only video and interstitial loading use
        // it.
        Activity activity = adParams.getActivity().get();
        // A requested width or height of zero or less falls back to the configured size, or to 0
        // when no size is configured.
        int width = adParams.getWidth();
        int height = adParams.getHeight();
        AdPosition adPosition = adParams.getPlacement();
        // Each case throws IllegalArgumentException when the callback has the wrong type,
        // including null; a placement without a case does nothing.
        switch (adPosition) {
            case SPLASH:
                if (!(callback instanceof ErrorAdCallback)) throw new IllegalArgumentException("splash ad callback must instanceof ADSplashCallback");
                loadSplash(adParams.getContainer().get(), posId, (ErrorAdCallback) callback);
                break;
            case BANNER:
                if (!(callback instanceof FullAdCallback)) throw new IllegalArgumentException("banner ad callback must instanceof ADBannerCallback");
                // For example, a requested width of 0 and height of 100 with mBannerWH of {320,
                // 50} passes 320 and 100; with mBannerWH null, the 0 width stays 0.
                loadBanner(posId, adPosition, adParams.getContainer().get(), width > 0 ? width : (mBannerWH == null)?0:mBannerWH[0], height > 0 ? height : (mBannerWH == null)?0:mBannerWH[1],(FullAdCallback)callback);
                break;
            case DIALOG_BANNER:
                if (!(callback instanceof FullAdCallback)) throw new IllegalArgumentException("dialog banner ad callback must instanceof ADBannerCallback");
                loadBanner(posId, adPosition, adParams.getContainer().get(), width > 0 ? width : (mDialogWH == null)?0:mDialogWH[0], height > 0 ? height : (mDialogWH == null)?0:mDialogWH[1], (FullAdCallback)callback);
                break;
            case PRELOAD_DIALOG:
                if (!(callback instanceof FullAdCallback)) throw new IllegalArgumentException("preload dialog banner ad callback must instanceof ADDialogCallback");
                preloadDialog(posId, width > 0 ? width : (mDialogWH == null)?0:mDialogWH[0], height > 0 ? height : (mDialogWH == null)?0:mDialogWH[1], (FullAdCallback)callback);
                break;
            case RENDER_DIALOG:
                if (!(callback instanceof FullAdCallback)) throw new IllegalArgumentException("render dialog banner ad callback must instanceof ADDialogCallback");
                renderDialog(posId, adParams.getContainer().get(), adPosition, width > 0 ? width : (mDialogWH == null)?0:mDialogWH[0], height > 0 ? height : (mDialogWH == null)?0:mDialogWH[1], (FullAdCallback)callback);
                break;
            case REWARD_VIDEO:
                if (!(callback instanceof AbortableAdCallback)) throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                // isPreload only fills the cache and reports onSuccess(true), while a normal load
                // shows the ad.
                if(!adParams.isPreload()){
                    loadVideo(adParams, posId, activity, (AbortableAdCallback) callback);
                }else{
                    preloadVideo(activity, posId, (AbortableAdCallback) callback);
                }
                break;
            case INSERT_SCREEN:
                if (!(callback instanceof SimpleAdCallback)) throw new IllegalArgumentException("insert screen ad callback must instanceof ADInsertCallback");
                // Interstitials are always requested as fullscreen here; INSERT_POP below passes
                // false and is rejected.
                loadInsertScreen(activity, posId, true, (SimpleAdCallback) callback);
                break;
            case INSERT_POP:
                if (!(callback instanceof SimpleAdCallback)) throw new IllegalArgumentException("insert pop ad callback must instanceof ADInsertCallback");
                loadInsertScreen(activity, posId, false, (SimpleAdCallback) callback);
                break;
        }
    }

    public void recycleAD(VendorResult result) {
        // Only a NativeAd value is destroyed; null results and other value types are ignored.
        if (result == null) return;
        Object mObject = result.getValue();
        if (mObject instanceof NativeAd) {
            ((NativeAd) mObject).destroy();
            Logger.debug("recycle admob banner ad");
        }
    }

    /**
     * 显示视频广告，需要广告加载完成后调用
     *
     * @param rewardedAd 视频广告对象
     * @param posId      广告位ID
     * @param activity   Activity
     * @param callback   回调
     */
    public void showVideo(RewardedAd rewardedAd, String posId, Activity activity, AbortableAdCallback callback) {
        // The reward flag is reset for each show; onReward sets it and the dismissal reports it.
        isUserEarnedReward = false;
        // Cancels any pending timeout, including one still pending when loadVideo takes its cached
        // path.
        removeVideoLoadTimeout();
        // The label is computed once and reused by every event of this show.
        String platformID = getVideoAdPlatform(rewardedAd);
        Logger.debug("showVideo now " + platformID + ", id = " + posId);
        AdmobUtil.instance.showVideo(activity, rewardedAd, new MyFullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.debug("showVideo onAdClicked() " + platformID + ", id = " + posId);
                if (callback != null) {
                    callback.printLog(AdmobLogEntry.newLogEntry(CLICK_AD, posId, platformID, rewardedAd));
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
//                The ad was dismissed.
                Logger.debug("showVideo onAdDismissedFullScreenContent() " + platformID + ", id = " + posId + ", callback ? " + (callback != null));
                // Reports true only if onReward fired before the ad was dismissed, otherwise
                // false.
                if (null != callback) callback.onSuccess(isUserEarnedReward);
                // When stratified mode is on, the same posId is preloaded again with no callback,
                // so the next loadVideo can use the cached ad.
                if(AdManager.getInstance().isStratifiedEnabled()){
                    preloadVideo(activity,posId,null);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
//                The ad failed to show.
                Logger.error("showVideo onAdFailedToShowFullScreenContent " + platformID + " id = " + posId + ", error code = " + adError.getCode() + ", error msg = " + adError.getMessage());
                if (callback != null) {
                    // The entry carries the ad itself along with the SDK error code and message.
                    LogEntry entry = AdmobLogEntry.newLogEntry(SHOW_FAIL, posId, platformID,rewardedAd);
                    entry.setCode(adError.getCode());
                    entry.setMsg(adError.getMessage());
                    callback.printLog(entry);
                    callback.onError(adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
//                Called when an impression is recorded for an ad.
                Logger.debug("showVideo onAdImpression() " + platformID + ", id = " + posId);
            }

            @Override
            public void onAdShowedFullScreenContent() {
//                Called when ad is shown.
                Logger.debug("showVideo onAdShowedFullScreenContent() " + platformID + ", id = " + posId);
            }

            @Override
            void onPaidEvent(AdValue adValue) {
                // Revenue callback.
                Logger.debug("showVideo onPaidEvent() " + platformID + " ,id = " + posId + ", ad = [cCode:" + adValue.getCurrencyCode() + " pType:" + adValue.getPrecisionType() + " value:" + adValue.getValueMicros() +" ]");
                if (callback != null) {
                    // Revenue is logged as a SHOW_SUCCESS entry that carries the AdValue, in
                    // micros with its currency and precision type.
                    callback.printLog(AdmobLogEntry.newLogEntry(SHOW_SUCCESS, posId, platformID, rewardedAd, adValue));
                }
            }

            @Override
            public void onReward() {
                // Read by onAdDismissedFullScreenContent to decide the onSuccess value.
                isUserEarnedReward = true;
                Logger.debug("showVideo onUserEarnedReward() " + platformID + ", id = " + posId);
            }
        });
    }

    /**
     * Package-level field shared by every showVideo call and reset at the start of each one.
     */
    boolean isUserEarnedReward = false;
}
