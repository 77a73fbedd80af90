/*
 * Connects the Facebook Audience Network SDK to the d_2 loader contract. initSDK starts the SDK
 * when it is not yet initialized and reads per-type sizes and a reward-video timeout. loadAD then
 * sends each request, by its b type, to a loader for native banners, native dialogs, rewarded
 * video or interstitials. Each loader builds an SDK ad object with a listener that passes load,
 * impression, click and error events to the caller's callback through FBLogEntry log entries and
 * onSuccess or onError. Rewarded video keeps state across calls: the newest callback, one shared
 * timeout Runnable, and a parked ad that the next request for the same placement can reuse. Native
 * dialogs can be fetched ahead with PRELOAD_DIALOG and used later by RENDER_DIALOG.
 */
package com.norrovex.ad.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.norrovex.adbase.b.d_2;
import com.norrovex.adbase.f.g_2;
import com.norrovex.adbase.f.h_2;
import com.norrovex.adbase.f.i;
import com.norrovex.adbase.f.j;
import com.norrovex.adbase.h.b;
import com.norrovex.adbase.h.c_2;
import com.norrovex.adbase.i.a;

/**
 * Also implements AudienceNetworkAds.InitListener, so initSDK can pass this object to
 * withInitListener and receive the result in onInitialized.
 */
public class FacebookLoaderImpl implements d_2, AudienceNetworkAds.InitListener {

    /**
     * getBannerHeight maps any requested height up to and including this value to the smallest
     * native banner template.
     */
    private static final int BANNER_HEIGHT_50 = 50;
    /**
     * getBannerHeight maps heights from this value upward to the tallest template; heights between
     * the two thresholds get the middle template.
     */
    private static final int BANNER_HEIGHT_120 = 120;
    /**
     * This field is static, so initSDK's override applies to every instance. loadVideo arms no
     * timeout when the value is not positive.
     */
    private static long VIDEO_TIMEOUT = 15 * 1000; //十五秒

    private Context mContext;
    /**
     * Holds a width and height pair (index 0 and 1) from admgr.d for BANNER. It stays null until
     * initSDK runs, and loadAD then falls back to 0 for both.
     */
    private int[] mBannerWH;
    /**
     * Holds the same kind of width and height pair for DIALOG_BANNER. loadAD also uses it as the
     * default size for PRELOAD_DIALOG and RENDER_DIALOG.
     */
    private int[] mDialogWH;

    /**
     * Callback of the most recent loadVideo call. Listeners compare their own callback against it
     * to tell whether their request is still current. Preloaded ads also report to it, so a cached
     * ad's events go to whoever asked last.
     */
    private com.norrovex.adbase.c.d_2 mVideoCallback = null;
    /**
     * Set while a preloadVideo request is in flight, so a second preload for any placement is
     * skipped until the first one loads or fails.
     */
    private boolean isPreloadVideo = false;
    /**
     * True once a PRELOAD_DIALOG ad has loaded and until RENDER_DIALOG uses it or a later preload
     * fails.
     */
    private boolean isPreloaded;
    /**
     * Placement of the latest loadVideo call, kept for the timeout's log entry and messages.
     */
    private String mLoadVideoPosId = null;
    /**
     * Set by the timeout and cleared at the start of each loadVideo. Once set, the pending
     * request's late onAdLoaded or onError is no longer passed to the caller.
     */
    private boolean mVideoLoadTimeout = false;

    /**
     * Rewarded ad ready to show without a network load. It is filled by preloadVideo, by a load
     * that finished after its timeout or after replacement, or by an aborted request.
     */
    private RewardedVideoAd preloadVideoAd;
    /**
     * Native ad from preloadDialog. It is not cleared after use, because the deferred success
     * report in notifyDialogRendered reads it.
     */
    private NativeAd mPreloadNativeAd;
    private RewardedVideoAd mPreloadRewardedVideoAd;

    /**
     * Placement that preloadVideoAd belongs to. loadVideo shows the cached ad only when the
     * requested posID matches it.
     */
    private String preloadVideoPosId;

    @Override
    public void initSDK(Context context, com.norrovex.adbase.b.a config) {
        // Stored before the try block, so the loaders have a context even when SDK setup throws.
        mContext = context;
        try {
            com.norrovex.adbase.a admgr = com.norrovex.adbase.a.p();

            // Guards against initializing the SDK twice. The size and timeout reads below still
            // run on every call.
            if (!AudienceNetworkAds.isInitialized(context)) {
                // config.i() selects between crash-on-integration-error mode and callback mode.
                // The same flag enables the test device and debugger settings below.
                AdSettings.setIntegrationErrorMode(config.i() ? AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE : AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
                if (config.i()) {
                    AdSettings.addTestDevice(config.d());
                    AdSettings.setDebugBuild(true);
                    AdSettings.turnOnSDKDebugger(context);
                }
                // Initialization is asynchronous; its outcome arrives in onInitialized through
                // this listener.
                AudienceNetworkAds.buildInitSettings(context).withInitListener(this).initialize();
            }

            // The FACEBOOK vendor type keys the per-type sizes and timeout that admgr returns.
            c_2 vendor = getADVendorType();
            mBannerWH = admgr.d(vendor, b.BANNER);
            mDialogWH = admgr.d(vendor, b.DIALOG_BANNER);

            // admgr.q gives the timeout in seconds, and it is converted to milliseconds. For
            // example, 20 becomes 20000 and replaces the default, while 0 or a negative value
            // leaves the default of 15000.
            int videoLoadTimeout = admgr.q(vendor, b.REWARD_VIDEO);
            videoLoadTimeout *= 1000;
            if (videoLoadTimeout > 0) {
                VIDEO_TIMEOUT = videoLoadTimeout;
            }

            a.e("init FACEBOOK sdk succeed current version is = ");
            a.e("init FACEBOOK sdk video load timeout is " + VIDEO_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
            a.b("FACEBOOK SDK init error, this is third part exception.");
        }
    }

    @Override
    public <Callback> void loadAD(g_2 requestItem, String posID, Callback callback) {
        // requestItem.h() and requestItem.e() are the requested width and height. A value of 0 or
        // less means the configured default is used in the cases below.
        b adType = requestItem.c();
        int requestW = requestItem.h();
        int requestH = requestItem.e();
        // Each case checks the callback's type with instanceof and throws IllegalArgumentException
        // on a mismatch. A b value with no case here is ignored without any callback.
        switch (adType) {
            // The callback type is still checked even though loadSplash always reports an error.
            case SPLASH:
                if (callback instanceof com.norrovex.adbase.c.c_2)
                    loadSplash((ViewGroup) requestItem.d().get(), posID, (com.norrovex.adbase.c.c_2) callback);
                else throw new IllegalArgumentException("splash ad callback must instanceof ADSplashCallback");
                break;
            case BANNER:
                if (callback instanceof com.norrovex.adbase.c.a) {
                    // Falls back per dimension. For example, a request of 0x60 with mBannerWH
                    // {320, 50} becomes 320x60. With no config the value stays 0, which
                    // getBannerHeight treats as the smallest template.
                    if (requestW <= 0) {
                        requestW = mBannerWH == null ? 0 : mBannerWH[0];
                    }
                    if (requestH <= 0) {
                        requestH = mBannerWH == null ? 0 : mBannerWH[1];
                    }
                    // requestItem.d() holds the container; its get() result is cast to ViewGroup
                    // and may be null, which loadBanner reports as an error.
                    loadBanner(posID, b.BANNER, (ViewGroup) requestItem.d().get(), requestW, requestH, (com.norrovex.adbase.c.a) callback);
                } else
                    throw new IllegalArgumentException("banner ad callback must instanceof ADBannerCallback");
                break;
            case DIALOG_BANNER:
                if (callback instanceof com.norrovex.adbase.c.a) {
                    if (requestW <= 0) {
                        requestW = mDialogWH == null ? 0 : mDialogWH[0];
                    }
                    if (requestH <= 0) {
                        requestH = mDialogWH == null ? 0 : mDialogWH[1];
                    }
                    // DIALOG_BANNER goes through renderDialog with its own type, which makes
                    // renderDialog skip the preloaded ad and always load a fresh one.
                    renderDialog(posID, b.DIALOG_BANNER, (ViewGroup) requestItem.d().get(), requestW, requestH, (com.norrovex.adbase.c.a) callback);
                } else
                    throw new IllegalArgumentException("dialog banner ad callback must instanceof ADBannerCallback");
                break;
            case PRELOAD_DIALOG:
                if (callback instanceof com.norrovex.adbase.c.a) {
                    if (requestW <= 0) {
                        requestW = mDialogWH == null ? 0 : mDialogWH[0];
                    }
                    if (requestH <= 0) {
                        requestH = mDialogWH == null ? 0 : mDialogWH[1];
                    }
                    // Only loads and caches a native ad. The callback hears about errors and
                    // clicks, but gets no onSuccess when the load works.
                    preloadDialog(posID, requestW, requestH, (com.norrovex.adbase.c.a) callback);
                } else
                    throw new IllegalArgumentException("preload dialog banner ad callback must instanceof ADDialogCallback");
                break;
            case RENDER_DIALOG:
                if (callback instanceof com.norrovex.adbase.c.a) {
                    if (requestW <= 0) {
                        requestW = mDialogWH == null ? 0 : mDialogWH[0];
                    }
                    if (requestH <= 0) {
                        requestH = mDialogWH == null ? 0 : mDialogWH[1];
                    }
                    // RENDER_DIALOG is the type that lets renderDialog use an ad cached by
                    // PRELOAD_DIALOG.
                    renderDialog(posID, b.RENDER_DIALOG, (ViewGroup) requestItem.d().get(), requestW, requestH, (com.norrovex.adbase.c.a) callback);
                } else
                    throw new IllegalArgumentException("render dialog banner ad callback must instanceof ADDialogCallback");
                break;
            case REWARD_VIDEO:
                if (callback instanceof com.norrovex.adbase.c.d_2) {
                    // A preload request is answered with onError code h_2.d and returns before any
                    // state is touched, so no timeout is armed.
                    boolean isPreload = requestItem.i();
                    if (isPreload) {
                        //Facebook SDK不支持提前加载功能
                        ((com.norrovex.adbase.c.d_2) callback).onError(h_2.d, "FB SDK not support preload reward video");
                        return;
                    }
                    // The whole requestItem is passed on so that onAdLoaded can ask
                    // callback.abortAD about this exact request.
                    loadVideo(requestItem, posID, (com.norrovex.adbase.c.d_2) callback);
                } else
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                break;
            case INSERT_SCREEN:
                if (callback instanceof com.norrovex.adbase.c.b) {
                    // Fullscreen true is the only mode loadInsertScreen accepts.
                    loadInsertScreen(posID, true, (com.norrovex.adbase.c.b) callback);
                } else
                    throw new IllegalArgumentException("insert screen ad callback must instanceof ADInsertCallback");
                break;
            case INSERT_POP:
                if (callback instanceof com.norrovex.adbase.c.b) {
                    // Passes fullscreen false, which loadInsertScreen answers with an error, so
                    // INSERT_POP never loads an ad.
                    loadInsertScreen(posID, false, (com.norrovex.adbase.c.b) callback);
                } else
                    throw new IllegalArgumentException("insert pop ad callback must instanceof ADInsertCallback");
                break;
        }
    }

    /**
     * Runs from the handler's postDelayed once VIDEO_TIMEOUT passes without onAdLoaded or onError
     * removing it.
     */
    private void onVideoLoadTimeout() {
        a.b("show video loadAdTimeout() " + getADVendorType() + " id=" + mLoadVideoPosId);
        // Set even when no callback is stored, so a late load for this request is parked rather
        // than shown.
        mVideoLoadTimeout = true;
        if (mVideoCallback != null) {
            // Reports the timeout under error code h_2.a, with the configured millisecond value in
            // the message.
            int errorCode = h_2.a;
            String errorMsg = "自定义加载超时" + VIDEO_TIMEOUT + "ms";
            i logEntry = FBLogEntry.newLogEntry(j.SHOW_FAIL, mLoadVideoPosId);
            logEntry.i(errorCode);
            logEntry.j(errorMsg);
            mVideoCallback.printLog(logEntry);
            mVideoCallback.onError(errorCode, errorMsg);
        }
    }

    /**
     * A single Runnable instance, so removeCallbacks in loadVideo and removeVideoLoadTimeout finds
     * the exact object that was posted.
     */
    private Runnable videoTimeoutFunc = () -> onVideoLoadTimeout();

    /**
     * Records this request as the current one, then either shows a matching cached ad or starts a
     * network load guarded by the timeout. Later events compare against mVideoCallback and
     * mVideoLoadTimeout to decide whether they still belong to this request.
     */
    private void loadVideo(final g_2 requestItem, final String posID, final com.norrovex.adbase.c.d_2 callback) {
        a.a("show video " + getADVendorType() + " id = " + posID);
        mVideoCallback = callback;
        mLoadVideoPosId = posID;
        mVideoLoadTimeout = false;
        // A cached ad for this placement that is still valid is shown at once. It comes from
        // preloadVideo, a load that finished after a timeout, or an aborted request. No timeout is
        // armed and abortAD is not asked on this path. Clearing the field after show() keeps one
        // cached ad from being shown twice; when show() fails, a new ad is loaded below.
        if (preloadVideoAd != null && !preloadVideoAd.isAdInvalidated() && posID.equals(preloadVideoPosId)) {
            a.a("show video " + getADVendorType() + " id = " + posID + " 已经有缓存，直接显示 preloadPosId: " + preloadVideoPosId);
            boolean shown = preloadVideoAd.show();
            preloadVideoAd = null;
            if (shown) return;
        }
        // Removes any timeout left by an earlier request before arming a new one, so at most one
        // timeout is pending.
        com.norrovex.adbase.a.p().m().removeCallbacks(videoTimeoutFunc);
        if (VIDEO_TIMEOUT > 0) {
            com.norrovex.adbase.a.p().m().postDelayed(videoTimeoutFunc, VIDEO_TIMEOUT);
        }
        // A new ad object for every request. Listener callbacks capture this object, posID,
        // callback and requestItem.
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(mContext, posID);
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(new RewardedVideoAdListener() {
                            // Per listener, so each ad starts without a reward. It is read when
                            // the video closes.
                            boolean rewardCompleted = false;

                            @Override
                            public void onRewardedVideoClosed() {
                                // onSuccess(true) means onRewardedVideoCompleted arrived before
                                // the close; a video closed early reports false.
                                if (mVideoCallback != null)
                                    mVideoCallback.onSuccess(rewardCompleted);
                                // After a close, another ad for the same posID is preloaded when
                                // com.norrovex.adbase.a.p().b() is true.
                                if (com.norrovex.adbase.a.p().b()) {
                                    preloadVideo(posID);
                                }
                                a.a("show video succeed " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onRewardedVideoCompleted() {
                                rewardCompleted = true;
                                a.a("show video onRewardedVideoCompleted() " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                a.a("show video onLoggingImpression() " + getADVendorType() + ", id = " + posID);
                                if (mVideoCallback != null)
                                    mVideoCallback.printLog(FBLogEntry
                                            .newLogEntry(j.SHOW_SUCCESS, posID));
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // adError is read unconditionally for the message, even for a
                                // stale request.
                                a.b("show video onError() " + getADVendorType() + ", id = " + posID + " code=" + adError.getErrorCode() + " msg=" + adError.getErrorMessage());
                                // A request that timed out or was replaced by a newer one has
                                // already been answered, and the newer request's timeout stays.
                                boolean current = !mVideoLoadTimeout && mVideoCallback == callback;
                                // Only a current request removes the timeout, because a stale
                                // request's removal would cancel the newer request's timeout.
                                if (current) removeVideoLoadTimeout();
                                // The failed ad is destroyed in every case.
                                if (ad != null) ad.destroy();
                                if (current && mVideoCallback != null) {
                                    i logEntry = FBLogEntry.newLogEntry(j.SHOW_FAIL, posID);
                                    logEntry.i(adError.getErrorCode());
                                    logEntry.j(adError.getErrorMessage());
                                    mVideoCallback.printLog(logEntry);
                                    mVideoCallback.onError(adError.getErrorCode(), adError.getErrorMessage());
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The timeout has already reported an error to the caller, or a
                                // newer request has replaced this one, so the late ad is not shown
                                // and the newer request's timeout stays. It is parked in
                                // preloadVideoAd, and the next loadVideo call shows it at once.
                                if (mVideoLoadTimeout || mVideoCallback != callback) {
                                    a.b("show video onAdLoaded() but timeout " + getADVendorType() + ", id = " + posID);
                                    preloadVideoAd = rewardedVideoAd;
                                    preloadVideoPosId = posID;
                                    isPreloadVideo = false;
                                    return;
                                }
                                // Reached only by the current request before its timeout, so
                                // clearing the timeout here cannot affect another request.
                                removeVideoLoadTimeout();
                                // When the caller aborts, the loaded ad is kept for the next
                                // loadVideo on this placement, and the caller gets
                                // onSuccess(false) instead of a show.
                                if (callback != null && callback.abortAD(requestItem)) {
                                    preloadVideoAd = rewardedVideoAd;
                                    preloadVideoPosId = posID;
                                    isPreloadVideo = false;
                                    a.b("show video onAdLoaded() but been abort " + getADVendorType() + " id=" + posID);
                                    callback.onSuccess(false);
                                    return;
                                }
                                a.a("show video onAdLoaded() " + getADVendorType() + ", id = " + posID);
                                // Shows at once. The rest of the outcome arrives through
                                // onLoggingImpression, onRewardedVideoCompleted and
                                // onRewardedVideoClosed.
                                rewardedVideoAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Clicks are logged to whichever callback is current at the time,
                                // not to the one captured for this request.
                                if (mVideoCallback != null)
                                    mVideoCallback.printLog(FBLogEntry.newLogEntry(j.CLICK_AD, posID));
                                a.a("show video onAdClicked() " + getADVendorType() + ", id = " + posID);
                            }
                        })
                        .build());
    }

    /**
     * Loads an interstitial and shows it as soon as it loads. Success is reported right after
     * show() is called, not when the ad is displayed.
     */
    private void loadInsertScreen(final String posID, boolean fullscreen, final com.norrovex.adbase.c.b callback) {
        a.a("show insertScreen is fullscreen = " + fullscreen + ", " + getADVendorType() + " id = " + posID);
        // Non-fullscreen requests are refused with h_2.d before an ad object is created; this
        // callback is used here without a null check.
        if (!fullscreen) {
            callback.onError(h_2.d, "Facebook SDK only support full screen ad");
            return;
        }
        // A new interstitial is loaded per call, with no caching between calls.
        InterstitialAd interstitialAd = new InterstitialAd(mContext, posID);
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                a.a("show insertScreen onInterstitialDisplayed() " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                a.a("show insertScreen onInterstitialDismissed() " + getADVendorType() + ", id = " + posID);
                                // The ad is destroyed on dismissal, but not after an error.
                                ad.destroy();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                if (callback != null) {
                                    i logEntry = FBLogEntry.newLogEntry(j.SHOW_FAIL, posID);
                                    logEntry.i(adError.getErrorCode());
                                    logEntry.j(adError.getErrorMessage());
                                    callback.printLog(logEntry);
                                    callback.onError(adError.getErrorCode(), adError.getErrorMessage());
                                }
                                a.b("show insertScreen error " + getADVendorType() + " id = " + posID + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // show() runs before onSuccess, so the caller learns of success
                                // after the interstitial has been asked to appear.
                                interstitialAd.show();

                                if (callback != null) {
                                    callback.printLog(FBLogEntry.newLogEntry(j.SHOW_SUCCESS, posID));
                                    callback.onSuccess();
                                    a.a("show insertScreen succeed " + getADVendorType() + ", id = " + posID);
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                if (callback != null)
                                    callback.printLog(FBLogEntry.newLogEntry(j.CLICK_AD, posID));
                                a.a("show insertScreen onAdClicked() " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                a.a("show insertScreen onLoggingImpression() " + getADVendorType() + ", id = " + posID);
                            }
                        })
                        .build());
    }

    /**
     * Loads a native banner and, on load, renders it with the SDK's template view into the
     * container, replacing whatever the container held.
     */
    private void loadBanner(final String posID, b type, ViewGroup container, final int width, final int height, final com.norrovex.adbase.c.a callback) {
        a.a("show " + getADVendorType() + " id = " + posID + " width = " + width + ", height = " + height);
        // A null container is reported under h_2.b without an SDK request.
        if (container == null) {
            callback.onError(h_2.b, "container is null");
            a.b("show banner params error ！！！ container must be not null");
            return;
        }

        NativeBannerAd bannerAd = new NativeBannerAd(mContext, posID);
        bannerAd.loadAd(bannerAd
                .buildLoadAdConfig()
                .withAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        a.a("show banner onMediaDownloaded() " + getADVendorType() + ", id = " + posID);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (callback != null) {
                            i logEntry = FBLogEntry.newLogEntry(j.SHOW_FAIL, posID);
                            logEntry.i(adError.getErrorCode());
                            logEntry.j(adError.getErrorMessage());
                            callback.printLog(logEntry);
                            callback.onError(adError.getErrorCode(), adError.getErrorMessage());
                        }
                        a.b("show banner error " + getADVendorType() + " id = " + posID + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The template is chosen from the requested height only; the width has no
                        // effect on rendering.
                        NativeBannerAdView.Type type = getBannerHeight(height);
                        View adView = NativeBannerAdView.render(mContext, bannerAd, type);
                        // Clears earlier content, so the container holds only the newest banner.
                        if (container.getChildCount() > 0) {
                            container.removeAllViews();
                        }
                        container.addView(adView);

                        if (callback != null) {
                            callback.printLog(FBLogEntry.newLogEntry(j.SHOW_SUCCESS, posID));
                            // Reports the template's own size, which can differ from the requested
                            // size. For example, a height of 80 renders and reports HEIGHT_100's
                            // dimensions. The wrapper later lets recycleAD destroy this banner.
                            callback.onSuccess(new com.norrovex.adbase.f.a(getADVendorType(), bannerAd), type.getWidth(), type.getHeight());
                        }
                        a.a("show banner succeed " + getADVendorType() + " id = " + posID + ", width = " + type.getWidth() + ", height = " + type.getHeight());
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (callback != null)
                            callback.printLog(FBLogEntry.newLogEntry(j.CLICK_AD, posID));
                        a.a("show banner onAdClicked() " + getADVendorType() + ", id = " + posID);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        a.a("show banner onLoggingImpression() " + getADVendorType() + ", id = " + posID);
                    }
                }).build());
    }

    /**
     * Examples: 0 or 50 gives HEIGHT_50, 51 and 119 give HEIGHT_100, and 120 or more gives
     * HEIGHT_120.
     */
    private NativeBannerAdView.Type getBannerHeight(int height) {
        if (height <= BANNER_HEIGHT_50) {
            return NativeBannerAdView.Type.HEIGHT_50;
        } else if (height < BANNER_HEIGHT_120) {
            return NativeBannerAdView.Type.HEIGHT_100;
        } else {
            return NativeBannerAdView.Type.HEIGHT_120;
        }
    }

    /**
     * Loads a rewarded ad into preloadVideoAd without showing it, for loadVideo to use later.
     */
    private void preloadVideo(final String posID) {
        // A preload already in flight wins, even if it targets another placement.
        if (isPreloadVideo) {
            a.a("preloadVideo " + getADVendorType() + " id = " + posID + " has preload last...");
            return;
        }
        isPreloadVideo = true;
        // Set before the load finishes, so preloadVideoAd and preloadVideoPosId can disagree while
        // the new load is pending.
        preloadVideoPosId = posID;
        a.a("preloadVideo " + getADVendorType() + " id = " + posID);
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(mContext, posID);
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(new RewardedVideoAdListener() {
                            // Used when the cached ad is later shown by loadVideo and the user
                            // finishes the video.
                            boolean rewardCompleted = false;

                            @Override
                            public void onRewardedVideoClosed() {
                                // This listener reports to the callback current at close time,
                                // because the ad is shown by a later loadVideo call.
                                if (mVideoCallback != null)
                                    mVideoCallback.onSuccess(rewardCompleted);
                                // Closing a preloaded ad can start the next preload, keeping one
                                // ad cached for the placement.
                                if (com.norrovex.adbase.a.p().b()) {
                                    preloadVideo(posID);
                                }
                                a.a("show video succeed " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onRewardedVideoCompleted() {
                                rewardCompleted = true;
                                a.a("show video onRewardedVideoCompleted() " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                a.a("show video onLoggingImpression() " + getADVendorType() + ", id = " + posID);
                                if (mVideoCallback != null)
                                    mVideoCallback.printLog(FBLogEntry
                                            .newLogEntry(j.SHOW_SUCCESS, posID));
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                a.b("show video onError() " + getADVendorType() + ", id = " + posID + " code=" + adError.getErrorCode() + " msg=" + adError.getErrorMessage());
                                // Clears both the in-flight flag and any earlier cached ad. No
                                // callback is told, since no request is waiting on this load.
                                isPreloadVideo = false;
                                preloadVideoAd = null;
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The ad is cached without a timeout check; loadVideo later checks
                                // isAdInvalidated before showing it.
                                preloadVideoAd = rewardedVideoAd;
                                isPreloadVideo = false;
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                if (mVideoCallback != null)
                                    mVideoCallback.printLog(FBLogEntry.newLogEntry(j.CLICK_AD, posID));
                                a.a("show video onAdClicked() " + getADVendorType() + ", id = " + posID);
                            }
                        })
                        .build());
    }

    /**
     * The width and height parameters do not affect the load. The result is stored only in
     * mPreloadNativeAd and isPreloaded.
     */
    private void preloadDialog(final String posID, int width, int height, final com.norrovex.adbase.c.a callback) {
        NativeAdBase nativeAd = new NativeAd(mContext, posID);
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        // Cache both image and video assets for this placement.
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                if (callback != null) {
                                    i logEntry = FBLogEntry.newLogEntry(j.SHOW_FAIL, posID);
                                    logEntry.i(adError.getErrorCode());
                                    logEntry.j(adError.getErrorMessage());
                                    callback.printLog(logEntry);
                                    callback.onError(adError.getErrorCode(), adError.getErrorMessage());
                                }
                                // A failed preload also withdraws an earlier ad that was still
                                // marked as preloaded.
                                isPreloaded = false;
                                a.b("show preload dialog error " + getADVendorType() + " id = " + posID + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // A second successful preload replaces the earlier cached ad.
                                isPreloaded = true;
                                mPreloadNativeAd = (NativeAd) ad;
                                a.a("show preload dialog onAdLoaded() " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                if (callback != null)
                                    callback.printLog(FBLogEntry.newLogEntry(j.CLICK_AD, posID));
                                a.a("show preload dialog onAdClicked() " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                a.a("show preload dialog onLoggingImpression() " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                a.a("show preload dialog onMediaDownloaded() " + getADVendorType() + ", id = " + posID);
                            }
                        }).build());
    }

    /**
     * Fills the container with an inflated native ad. It uses the cached preload when allowed and
     * valid, and otherwise loads a fresh ad. Success is reported after a post to the container's
     * message queue, with the container's width and height.
     */
    private void renderDialog(final String posID, b type, ViewGroup container, int width, int height, final com.norrovex.adbase.c.a callback) {
        // A null container is reported under h_2.b before any cache or network use.
        if (container == null) {
            callback.onError(h_2.b, "container is null");
            a.b("show render dialog params error ！！！ container must be not null");
            return;
        }

        // DIALOG_BANNER requests never use the cache; RENDER_DIALOG uses it only after a
        // successful preload.
        if (isPreloaded && type != b.DIALOG_BANNER && mPreloadNativeAd != null) {
            // An expired or unloaded cached ad falls through to a fresh load, and isPreloaded
            // stays true in that case.
            if (mPreloadNativeAd.isAdLoaded() && !mPreloadNativeAd.isAdInvalidated()) {
                addViewToContainer(container, mPreloadNativeAd);

                // Posted so the container's size is read from the message queue after addView,
                // instead of in the same call that added the view.
                container.post(() -> notifyDialogRendered(callback, posID, container));
                // Marks the cached ad as used, so a second RENDER_DIALOG loads a fresh ad.
                isPreloaded = false;
                return;
            }
        }
        a.b("show render dialog preload is null, reload new ad");

        // A fresh ad per call. The success wrapper is built from this object, not from
        // mPreloadNativeAd.
        final NativeAd nativeAd = new NativeAd(mContext, posID);
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        // Cache both image and video assets for this placement.
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                a.a("show dialog onMediaDownloaded() " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                if (callback != null) {
                                    i logEntry = FBLogEntry.newLogEntry(j.SHOW_FAIL, posID);
                                    logEntry.i(adError.getErrorCode());
                                    logEntry.j(adError.getErrorMessage());
                                    callback.printLog(logEntry);
                                    callback.onError(adError.getErrorCode(), adError.getErrorMessage());
                                }
                                a.b("show dialog error " + getADVendorType() + " id = " + posID + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The load callback fills the container first. The size is read in
                                // the posted runnable below, for the same reason as in the cached
                                // path.
                                addViewToContainer(container, (NativeAd) ad);
                                container.post(() -> {
                                    if (callback != null) {
                                        callback.printLog(FBLogEntry.newLogEntry(j.SHOW_SUCCESS, posID));
                                        callback.onSuccess(new com.norrovex.adbase.f.a(getADVendorType(), nativeAd), container.getWidth(), container.getHeight());
                                    }
                                    a.a("show dialog succeed " + getADVendorType() + " id = " + posID + ", width = " + container.getWidth() + ", height = " + container.getHeight());
                                });
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                if (callback != null)
                                    callback.printLog(FBLogEntry.newLogEntry(j.CLICK_AD, posID));
                                a.a("show dialog onAdClicked() " + getADVendorType() + ", id = " + posID);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                a.a("show dialog onLoggingImpression() " + getADVendorType() + ", id = " + posID);
                            }
                        }).build());
    }

    /**
     * Cancels the one pending timeout Runnable; calling it with none pending has no effect.
     */
    private void removeVideoLoadTimeout() {
        a.a("show video removeVideoLoadTimeout() " + getADVendorType() + ", id = " + mLoadVideoPosId);
        com.norrovex.adbase.a.p().m().removeCallbacks(videoTimeoutFunc);
    }

    /**
     * Used only by the cached path of renderDialog. It wraps mPreloadNativeAd, so the reported ad
     * is the preloaded one.
     */
    private void notifyDialogRendered(final com.norrovex.adbase.c.a callback, final String posID, ViewGroup container) {
        if (callback != null) {
            callback.printLog(FBLogEntry.newLogEntry(j.SHOW_SUCCESS, posID));
            callback.onSuccess(new com.norrovex.adbase.f.a(getADVendorType(), mPreloadNativeAd), container.getWidth(), container.getHeight());
        }
        a.a("show render dialog succeed " + getADVendorType() + " id = " + posID + ", width = " + container.getWidth() + ", height = " + container.getHeight());
    }

    /**
     * Inflates the native layout for the ad and makes it the container's only child.
     */
    private void addViewToContainer(ViewGroup container, NativeAd ad) {
        View adView = inflateAd(ad);
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(adView);
    }

    /**
     * Every splash request fails with h_2.d; the container and posID are not used.
     */
    private void loadSplash(ViewGroup container, final String posID, final com.norrovex.adbase.c.c_2 callback) {
        callback.onError(h_2.d, "Facebook SDK not support this ad type");
    }

    /**
     * Builds the dialog view from the two native ad layouts, fills its text fields from the ad's
     * metadata, and registers the view so that the SDK tracks clicks and impressions.
     */
    private View inflateAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Inflated without a parent, so the RelativeLayout parameters set below take effect when
        // the container adds the view: full width, content height, centered horizontally.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view.
        View adView = inflater.inflate(R.layout.facebook_dialog_ad, null, false);
        RelativeLayout.LayoutParams parentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(parentLp);
        NativeAdLayout adContainer = adView.findViewById(R.id.native_ad_container);

        // Inflated against adContainer for its layout parameters but not attached, then added
        // explicitly.
        LinearLayout nativeAdView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.facebook_native_ad_layout, adContainer, false);
        adContainer.addView(nativeAdView);

        // Create native UI using the ad metadata.

        LinearLayout choicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The choices container is emptied first, so a view inflated again does not end up with
        // two options views.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, adContainer);
        choicesContainer.removeAllViews();
        choicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the ad view, media and icon for interaction.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon);
        // The returned root is the view registered above; addViewToContainer puts it into the
        // caller's container.
        return adView;
    }

    /**
     * Called by the SDK after the asynchronous initialization started in initSDK finishes; the
     * result message is passed to a.a.
     */
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        a.a(initResult.getMessage());
    }

    /**
     * Destroys the object given by adData.a() only when it is a NativeBannerAd, such as the one
     * wrapped by loadBanner; any other object and a null adData are left alone.
     */
    public void recycleAD(com.norrovex.adbase.f.a adData) {
        if (adData == null) return;
        Object ad = adData.a();
        if (ad instanceof NativeBannerAd) {
            ((NativeBannerAd) ad).destroy();
            a.a("recycle facebook banner ad");
        }
    }

    /**
     * Static and fixed, so initSDK's size and timeout lookups and every message tag use the same
     * vendor key.
     */
    public static c_2 getADVendorType() {
        return c_2.FACEBOOK;
    }
}
