/*
 * Adapts the OpenMediation SDK to the d_2 interface, serving banner and dialog ads through native
 * ads, plus rewarded video and interstitials. initSDK stores configuration and starts OmAds.init,
 * either at once for an Activity or later through lifecycle callbacks for an Application. Each
 * load path calls initFailEntry to retry init when the SDK is not yet initialized. loadAD picks a
 * path by ad type and refuses the types it does not handle. Video and interstitial results arrive
 * through SDK-wide listeners installed on init success, which report to the one stored callback
 * for each kind, and impression data from onImpressionData is attached to the entries passed to
 * printLog.
 */
package com.norrovex.starryadom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.openmediation.sdk.ImpressionData;
import com.openmediation.sdk.ImpressionDataListener;
import com.openmediation.sdk.InitCallback;
import com.openmediation.sdk.InitConfiguration;
import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.core.InitImp;
import com.openmediation.sdk.interstitial.InterstitialAd;
import com.openmediation.sdk.interstitial.InterstitialAdListener;
import com.openmediation.sdk.nativead.AdIconView;
import com.openmediation.sdk.nativead.AdInfo;
import com.openmediation.sdk.nativead.MediaView;
import com.openmediation.sdk.nativead.NativeAd;
import com.openmediation.sdk.nativead.NativeAdListener;
import com.openmediation.sdk.nativead.NativeAdView;
import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.utils.model.Scene;
import com.openmediation.sdk.video.RewardedVideoAd;
import com.openmediation.sdk.video.RewardedVideoListener;
import com.norrovex.adbase.b.a;
import com.norrovex.adbase.b.d_2;
import com.norrovex.adbase.c.b;
import com.norrovex.adbase.f.g_2;
import com.norrovex.adbase.f.h_2;
import com.norrovex.adbase.f.j;
import com.norrovex.adbase.h.c_2;

/**
 * Holds at most one interstitial callback and one video callback at a time; each new load
 * overwrites the stored callback, so overlapping requests of the same kind report only to the
 * latest one.
 */
public class OMLoaderImpl implements d_2 {
    protected static final String OM = "OM";
    /**
     * Window in milliseconds after loadInsertScreen during which an availability change still
     * shows the interstitial; for example, a load at 0 ms with availability at 12000 ms shows it,
     * while availability at 16000 ms is ignored.
     */
    private static final int SECOND_INTERSTITIAL = 15000;
    /**
     * Default of 15000 ms for the rewarded video load timeout; initSDK replaces it when the
     * configured value is positive, and because it is static the value is shared by every
     * instance.
     */
    private static long VIDEO_TIMEOUT = 15 * 1000;
    private a adVendor;
    private g_2 videoAdParamsBuilder;
    private b adCallback;
    private com.norrovex.adbase.c.d_2 videoAdCallback;

    /**
     * Latest impression data per placement kind, filled by onImpressionData and passed to
     * OMLogEntry.newLogEntry; any of them may still be null when an event is reported before an
     * impression has arrived.
     */
    private ImpressionData mBannerData;
    private ImpressionData mNativeData;
    private ImpressionData mVideoData;
    private ImpressionData mInterstitialData;
    /**
     * The ads most recently created by loadBanner and loadNative; recycleAD compares entities
     * against these exact references.
     */
    private NativeAd nativeBannerAd, nativeAd;
    private final String BANNER = "Banner";
    private final String NATIVE = "Native";
    private final String REWARDED_VIDEO = "Rewarded Video";
    private final String INTERSTITIAL = "Interstitial";
    private long clickVideoTime;
    /**
     * Time of the last loadInsertScreen call, compared with SECOND_INTERSTITIAL when availability
     * changes.
     */
    private long clickInteractionTime;
    private int[] mBannerWH, mDialogWH;
    /**
     * Error code and message from a failed init, which loadVideo reports when the SDK is still not
     * initialized; until onError fires they keep code 0 and the placeholder message.
     */
    private int initSDKErrorCode = 0;
    private String initSDKError = "SDK initialization has not returned";
    /**
     * True once showAd has been called for the current video request, so later availability
     * changes leave that request alone; loadVideo resets it for each new request.
     */
    private boolean isShowCacheVideo = false;

    /**
     * Routes each impression by its placement ad type string; a type matching none of the three
     * constants is ignored, and a null impression only reaches i.a.c.
     */
    private void onImpressionData(Error error, ImpressionData impressionData) {
        com.norrovex.adbase.i.a.c("OM error: " + error + ", impressionData: " + impressionData);
        if(impressionData != null) {
            String name = impressionData.getAdNetworkName();
            String id = impressionData.getAdNetworkUnitId();
            com.norrovex.adbase.i.a.a("OM impressionData: adtype: " + impressionData.getPlacementAdType() + ", name: " + name + ", id: " + id);
            if(NATIVE.equals(impressionData.getPlacementAdType())) {
                // Banner方式展现信息流,报得Native
                mBannerData = impressionData;
                mNativeData = impressionData;
            }else if(REWARDED_VIDEO.equals(impressionData.getPlacementAdType())) {
                mVideoData = impressionData;
            }else if(INTERSTITIAL.equals(impressionData.getPlacementAdType())) {
                mInterstitialData = impressionData;
            }
        }
    }

    private ImpressionDataListener mListener;

    private void initAdForActivity(Activity activity) {
        initAd(activity);
    }

    /**
     * Set when the load timeout fires before the SDK reports availability; loadVideo clears it at
     * the start of each request.
     */
    private boolean mVideoLoadTimeout = false;
    private String mLoadVideoPosId = null;

    /**
     * Posted by loadVideo on the handler from com.norrovex.adbase.a.p().m(). It reports failure but
     * leaves videoAdCallback set, and mVideoLoadTimeout then keeps a late load from being shown or
     * a late failure from being reported a second time.
     */
    private void onVideoLoadTimeout() {
        com.norrovex.adbase.i.a.b("show video loadAdTimeout() " + c_2.OM + " id=" + mLoadVideoPosId);
        mVideoLoadTimeout = true;
        if (videoAdCallback != null) {
            int code = h_2.a;
            String msg = "自定义加载超时" + VIDEO_TIMEOUT + "ms";
            videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, j.SHOW_FAIL).i(code).j(msg));
            videoAdCallback.onError(code, msg);
        }
    }

    /**
     * Starts OmAds.init with the app key the ad manager holds for the OM vendor type, and with
     * logging set by adVendor.i(). The video and interstitial listeners are installed only in
     * onSuccess, so before a successful init this class has no listener for those SDK events.
     */
    private void initAd(Activity activity) {
        com.norrovex.adbase.i.a.a("OM init ad isDebug: " + adVendor.i());
        InitConfiguration configuration = new InitConfiguration.Builder()
                .appKey(com.norrovex.adbase.a.p().h(getADVendorType()))
                .logEnable(adVendor.i())
                .build();
        OmAds.init(activity, configuration, new InitCallback() {
            @Override
            public void onError(Error error) {
                // A null error leaves the earlier code and message in place, so loadVideo keeps
                // reporting the placeholder.
                if(error != null) {
                    initSDKErrorCode = error.getErrorCode();
                    initSDKError = error.getErrorMessage();
                    com.norrovex.adbase.i.a.a("OM init fail errorCode: " + error.getErrorCode() + ", msg: " + error.getErrorMessage());
                }
            }

            @Override
            public void onSuccess() {
                com.norrovex.adbase.i.a.a("OM init onSuccess: =================================================");
                // Both listeners read this object's fields when they fire, so SDK-wide events go
                // to whichever callback was stored most recently.
                setVideoListener();
                setInterstitialListener();
            }
        });
        // Registered once, however often initAd runs again while init is pending.
        if (mListener == null) OmAds.addImpressionDataListener(mListener = (error, impressionData) -> {
            onImpressionData(error, impressionData);
        });
    }

    public c_2 getADVendorType() {
        return c_2.OM;
    }

    @Override
    public void initSDK(Context context, a adVendor) {
        this.adVendor = adVendor;
        c_2 type = getADVendorType();
        com.norrovex.adbase.a adManager = com.norrovex.adbase.a.p();
        mBannerWH = adManager.d(type, com.norrovex.adbase.h.b.BANNER);
        mDialogWH = adManager.d(type, com.norrovex.adbase.h.b.DIALOG_BANNER);
        // The configured value is multiplied by 1000, so 20 becomes 20000 ms; zero or a negative
        // value keeps the current VIDEO_TIMEOUT.
        int timeoutTH = adManager.q(c_2.OM, com.norrovex.adbase.h.b.REWARD_VIDEO) * 1000;
        if (timeoutTH > 0) {
            VIDEO_TIMEOUT = timeoutTH;
        }
        // With an Application, init waits for the lifecycle callback, which receives adVendor.f()
        // and runs initAdForActivity with an Activity. A Context that is neither kind starts no
        // init here, which leaves it to initFailEntry on the first load.
        if (context instanceof Application) {
            Application app = (Application) context;
            app.registerActivityLifecycleCallbacks(new ActivityLifecycle(adVendor.f(), activity -> {
                initAdForActivity(activity);
            }));
        }else if (context instanceof Activity) {
            initAd((Activity) context);
        }
    }

    /**
     * Re-runs initAd with the load's Activity whenever a load finds the SDK not initialized.
     */
    private void initFailEntry(Activity activity) {
        if(!InitImp.isInit()) {
            initAd(activity);
        }
    }

    @Override
    public <Callback> void loadAD(g_2 adParamsBuilder, String posId, Callback adCallback) {
        Activity activity = adParamsBuilder.b().get();
        adParamsBuilder.h();
        adParamsBuilder.e();
        com.norrovex.adbase.h.b adType = adParamsBuilder.c();
        // Each case casts the generic Callback to the interface its ad type uses, so a caller
        // passing the wrong callback type gets a ClassCastException.
        switch (adType) {
            case BANNER:
                loadBanner(activity, posId, adType, adParamsBuilder.d().get(), (com.norrovex.adbase.c.a) adCallback);
                break;
            // Dialog-style types share the native path and its om_dialog_ad_layout, while BANNER
            // uses the banner layout.
            case DIALOG_BANNER:
            case RENDER_DIALOG:
                loadNative(activity, posId, adType, adParamsBuilder.d().get(), (com.norrovex.adbase.c.a) adCallback);
                break;
            case REWARD_VIDEO:
                // When adParamsBuilder.i() is true the request is refused with h_2.d before any
                // video state is touched, so a pending video callback stays in place.
                if (adParamsBuilder.i()) {
                    com.norrovex.adbase.c.d_2 callback = (com.norrovex.adbase.c.d_2) adCallback;
                    callback.onError(h_2.d, "OM SDK not support preload reward video");
                    return;
                }
                loadVideo(adParamsBuilder, activity, (com.norrovex.adbase.c.d_2) adCallback);
                break;
            case INSERT_SCREEN:
                loadInsertScreen(activity, (b) adCallback);
                break;
            // These types are answered at once with h_2.d and the unsupported message, each
            // through its own callback interface.
            case INSERT_POP:
                com.norrovex.adbase.c.b callback1 = (com.norrovex.adbase.c.b) adCallback;
                callback1.onError(h_2.d, "OM SDK not support this ad type");
                break;
            case SPLASH:
                com.norrovex.adbase.c.c_2 callback = (com.norrovex.adbase.c.c_2) adCallback;
                callback.onError(h_2.d, "OM SDK not support this ad type");
                break;
            case PRELOAD_DIALOG:
                com.norrovex.adbase.c.a dialogCallback = (com.norrovex.adbase.c.a) adCallback;
                dialogCallback.onError(h_2.d, "OM SDK not support this ad type");
                break;
        }
    }
    /**
     * Retries init if needed, stores the callback and start time, then shows a ready interstitial
     * at once or starts a load whose result comes back through
     * onInterstitialAdAvailabilityChanged.
     */
    private void loadInsertScreen(Activity activity, final b adCallback) {
        com.norrovex.adbase.i.a.a("OM showInteractionAd InterstitialAd.isReady: " + InterstitialAd.isReady());
        initFailEntry(activity);
        this.adCallback = adCallback;
        clickInteractionTime = System.currentTimeMillis();
        if (InterstitialAd.isReady()) {
            com.norrovex.adbase.i.a.a("OM showInteractionAd 插屏广告缓存加载成功, 立马显示");
            InterstitialAd.showAd();
        } else {
            InterstitialAd.loadAd();
            com.norrovex.adbase.i.a.a("OM showInteractionAd 插屏load ");
        }
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks can match the one loadVideo
     * posted; a fresh lambda on each call would never match it.
     */
    private Runnable videoTimeoutFunc = () -> onVideoLoadTimeout();

    /**
     * Cancels any timeout pending on the same handler loadVideo posts to; with nothing pending the
     * call does nothing.
     */
    private void removeVideoLoadTimeout() {
        com.norrovex.adbase.i.a.a("show video removeVideoLoadTimeout() " + c_2.OM + ", id = " + mLoadVideoPosId);
        com.norrovex.adbase.a.p().m().removeCallbacks(videoTimeoutFunc);
    }

    private void setInterstitialListener() {
        InterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdAvailabilityChanged(boolean isOk) {
                long endTime = System.currentTimeMillis();
                long timeCurrent = endTime - clickInteractionTime;
                com.norrovex.adbase.i.a.a("OM showInteractionAd onInterstitialAdAvailabilityChanged " + isOk + ", time: " + timeCurrent);
                if(timeCurrent < SECOND_INTERSTITIAL && adCallback != null) {
                    if(isOk && InterstitialAd.isReady()) {
                        InterstitialAd.showAd();
                    }
                }
            }

            /**
             * Description：Invoked when the ad is clicked and the user is to be led out of the application<br>
             *
             * @param scene The ad scene of current Ad placement <br>
             */
            @Override
            public void onInterstitialAdClicked(Scene scene) {
                com.norrovex.adbase.i.a.a("OM showInteractionAd onInterstitialAdClicked " + scene);
                if (adCallback != null) {
                    adCallback.printLog(OMLogEntry.newLogEntry(mInterstitialData, j.CLICK_AD));
                }
            }

            /**
             * Description：Invoked after the ad has been closed.<br>
             *
             * @param scene The ad scene of current Ad placement <br>
             */
            @Override
            public void onInterstitialAdClosed(Scene scene) {
                com.norrovex.adbase.i.a.a("OM showInteractionAd onInterstitialAdClosed " + scene);
                // Clearing the callback ends the request, so a later availability change no longer
                // shows an ad and later clicks are not reported.
                adCallback = null;
                mInterstitialData = null;
            }

            /**
             * Description：Invoked when the ad fails to show <br>
             *
             * @param scene The ad scene of current Ad placement <br>
             * @param error The reasons for the failed show <br>
             */
            @Override
            public void onInterstitialAdShowFailed(Scene scene, Error error) {
                com.norrovex.adbase.i.a.b("OM showInteractionAd onInterstitialAdShowFailed " + scene);
                if (adCallback != null) {
                    adCallback.printLog(OMLogEntry.newLogEntry(mInterstitialData, j.SHOW_FAIL).j(error.getErrorMessage()).i(error.getErrorCode()));
                    adCallback.onError(error.getErrorCode(), error.getErrorMessage());
                }
                // Cleared after reporting, so a following availability change cannot show an ad
                // for this failed request.
                adCallback = null;
            }

            /**
             * Description：Invoked after a new ad has been successfully displayed<br>
             *
             * @param scene The ad scene of current Ad placement <br>
             */
            @Override
            public void onInterstitialAdShowed(Scene scene) {
                com.norrovex.adbase.i.a.a("OM showInteractionAd onInterstitialAdShowed " + scene);
                if (adCallback != null) {
                    adCallback.printLog(OMLogEntry.newLogEntry(mInterstitialData, j.SHOW_SUCCESS));
                    // onSuccess fires on display, and the callback stays set until close so that
                    // clicks during display are still reported.
                    adCallback.onSuccess();
                }
            }
        });
    }
    private void setVideoListener() {
        RewardedVideoAd.setAdListener(new RewardedVideoListener() {
            // Per-listener flag that is reset on each show, set when the reward event fires and
            // handed to onSuccess on close; for example, show then reward then close gives
            // onSuccess(true), while show then close gives onSuccess(false).
            boolean rewarded;

            /**
             * Description：Invoked when the ad is clicked and the user is to be led out of the application<br>
             *
             * @param scene The ad scene of current Ad placement <br>
             */
            @Override
            public void onRewardedVideoAdClicked(Scene scene) {
                com.norrovex.adbase.i.a.a("OM showVideoAd onRewardedVideoAdClicked " + scene);
                if (videoAdCallback != null && mVideoData != null) {
                    videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, j.CLICK_AD));
                }
            }

            /**
             * Description：Invoked after the ad has been closed.<br>
             *
             * @param scene The ad scene of current Ad placement <br>
             */
            @Override
            public void onRewardedVideoAdClosed(Scene scene) {
                com.norrovex.adbase.i.a.a("OM showVideoAd onRewardedVideoAdClosed " + scene);
                if (videoAdCallback != null) {
                    // A close always ends the request, and the outcome is carried by the rewarded
                    // value rather than by an error call.
                    videoAdCallback.onSuccess(rewarded);
                }
                videoAdCallback = null;
                mVideoData = null;
            }

            /**
             * Description：Invoked when video is playing is succesfully.<br>
             *
             * @param scene The ad scene of current Ad placement <br>
             */
            @Override
            public void onRewardedVideoAdEnded(Scene scene) {
                com.norrovex.adbase.i.a.a("OM showVideoAd onRewardedVideoAdEnded " + scene);
            }

            /**
             * Description： Invoked after the video is played, and the developer can issue the reward to the end user<br>
             *
             * @param scene The ad scene of current Ad placement <br>
             */
            @Override
            public void onRewardedVideoAdRewarded(Scene scene) {
                com.norrovex.adbase.i.a.a("OM showVideoAd onRewardedVideoAdRewarded " + scene);
                rewarded = true;
            }

            /**
             * Description：Invoked when the ad fails to show <br>
             *
             * @param scene The ad scene of current Ad placement <br>
             * @param error The reasons for the failed show <br>
             */
            @Override
            public void onRewardedVideoAdShowFailed(Scene scene, Error error) {
                com.norrovex.adbase.i.a.b("showVideoAd onRewardedVideoAdShowFailed " + scene);
                // Cancels any pending load timeout, since this failure already ends the request.
                removeVideoLoadTimeout();
                if (videoAdCallback != null) {
                    videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, j.SHOW_FAIL).i(error.getErrorCode()).j(error.getErrorMessage()));
                    videoAdCallback.onError(error.getErrorCode(), error.getErrorMessage());
                }
                videoAdCallback = null;
            }

            /**
             * Description：Invoked after a new ad has been successfully displayed<br>
             *
             * @param scene The ad scene of current Ad placement <br>
             */
            @Override
            public void onRewardedVideoAdShowed(Scene scene) {
                com.norrovex.adbase.i.a.a("OM showVideoAd onRewardedVideoAdShowed " + scene);
                rewarded = false;
                if (videoAdCallback != null) {
                    videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, j.SHOW_SUCCESS));
                }
            }

            /**
             * Description：Invoked when video is play start is succesfully.<br>
             *
             * @param scene The ad scene of current Ad placement <br>
             */
            @Override
            public void onRewardedVideoAdStarted(Scene scene) {
                com.norrovex.adbase.i.a.a("OM showVideoAd onRewardedVideoAdStarted " + scene);
            }

            /**
             * Description： The callback function to indicate the status change of the ad<br>
             *
             * @param hasAdAvailable true means the ad can be shown, false means it can not
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean hasAdAvailable) {
                // Acts only for an open request that has not been shown yet, and removes the
                // timeout first. The request fails when the load ended without a ready ad, stays
                // silent if the timeout already reported, gets onSuccess(false) when abortAD says
                // the caller no longer wants the ad, and is otherwise shown. For example,
                // availability true at 8000 ms with a 15000 ms timeout and no abort leads to
                // showAd.
                com.norrovex.adbase.i.a.a("OM showVideoAd onRewardedVideoAvailabilityChanged " + hasAdAvailable + ", callback: " + (videoAdCallback != null) + ", isShowCacheVideo: " + isShowCacheVideo);
                if (videoAdCallback != null && !isShowCacheVideo) {
                    removeVideoLoadTimeout();
                    if (!mVideoLoadTimeout && (!hasAdAvailable || !RewardedVideoAd.isReady())) {
                        int errorCode = h_2.a;
                        videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, j.SHOW_FAIL).i(errorCode).j("onRewardedVideoAvailabilityChanged 超时中断"));
                        videoAdCallback.onError(errorCode, "onRewardedVideoAvailabilityChanged 超时中断");
                        videoAdCallback = null;
                    } else if (mVideoLoadTimeout) {
                        com.norrovex.adbase.i.a.b("OM showVideoAd onRewardedVideoAvailabilityChanged() but timeout " + c_2.OM);
                    } else if (videoAdCallback != null && videoAdCallback.abortAD(videoAdParamsBuilder)) {
                            com.norrovex.adbase.i.a.b("OM showVideoAd onRewardedVideoAvailabilityChanged() but been abort " + c_2.OM);
                        videoAdCallback.onSuccess(false);
                    } else {
                        // The flag is set before showAd so that availability changes raised during
                        // playback do not reach this branch again.
                        isShowCacheVideo = true;
                        RewardedVideoAd.showAd();
                    }
                }
            }
        });
    }

    /**
     * Clears the container and binds the banner layout's title, description, button and media
     * views to a NativeAdView, which is registered with the ad and then added to the container
     * centred horizontally.
     */
    private View showBannerAdView(final NativeAd nativeAd, AdInfo adInfo, ViewGroup container, Activity activity) {
        container.removeAllViews();
        // Inflated without a parent, so the layout root's own layout attributes are dropped; it is
        // added to the NativeAdView below.
        View layout = LayoutInflater.from(activity).inflate(R.layout.om_banner_ad_layout, null);
        TextView titleView = layout.findViewById(R.id.ad_title);
        titleView.setText(adInfo.getTitle());
        TextView descView = layout.findViewById(R.id.ad_desc);
        descView.setText(adInfo.getDesc());
        TextView callToActionView = layout.findViewById(R.id.ad_btn);
        callToActionView.setText(adInfo.getCallToActionText());
        final MediaView mediaView = layout.findViewById(R.id.ad_media);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The media height is a tenth of the screen height and its width is 1.9 times that height;
        // on a 1920 px tall screen this gives 192 px high and 364 px wide.
        mediaView.getLayoutParams().height = dm.heightPixels / 10;
        ViewGroup.LayoutParams l = mediaView.getLayoutParams();
        l.width = (int) (l.height * 1.9f);
        NativeAdView nativeAdView = new NativeAdView(activity);
        nativeAdView.addView(layout);
        nativeAdView.setTitleView(titleView);
        nativeAdView.setDescView(descView);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setMediaView(mediaView);
        nativeAd.registerNativeAdView(nativeAdView);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(nativeAdView, layoutParams);
        // The NativeAdView is returned rather than the inflated layout, so the caller measures the
        // whole ad.
        return nativeAdView;
    }

    /**
     * Creates a NativeAd for posId with a listener bound to this call's container and callback,
     * then starts its load; on success the banner is rendered and its measured size is reported.
     */
    public void loadBanner(Activity activity, String posId, com.norrovex.adbase.h.b adType, ViewGroup container, com.norrovex.adbase.c.a adCallback) {
        initFailEntry(activity);
        com.norrovex.adbase.i.a.a("OM showBannerAd id: " + posId);
        // The banner this call replaces is released first; the listener reports its own ad.
        if (nativeBannerAd != null) nativeBannerAd.destroy();
        // A one-element array lets the listener refer to the ad built in this same expression,
        // which a plain local could not do from inside the anonymous class.
        final NativeAd[] loading = new NativeAd[1];
        nativeBannerAd = loading[0] = new NativeAd(activity, posId, new NativeAdListener() {
            private void reportSize(View view, com.norrovex.adbase.c.a adCallback) {
                com.norrovex.adbase.i.a.a("OM showBannerAd 获取宽高: w:" + view.getWidth() + ", h: " + view.getHeight());
                if(adCallback != null) {
                    adCallback.printLog(OMLogEntry.newLogEntry(mBannerData, j.SHOW_SUCCESS));
                    // Success is reported only with a non-zero size; a view still measuring 0 by 0
                    // gets the SHOW_SUCCESS entry but no onSuccess call.
                    if(view.getWidth() != 0 && view.getHeight() != 0) {
                        adCallback.onSuccess(new com.norrovex.adbase.f.a(getADVendorType(), loading[0]), view.getWidth(), view.getHeight());
                    }
                }
            }
            @Override
            public void onNativeAdLoaded(String s, AdInfo ad) {
                com.norrovex.adbase.i.a.a("OM showBannerAd onAdReady Ad load success: " + s);
                View view = showBannerAdView(loading[0], ad, container, activity);
                // Posting to the view's queue delays the size read until after the view has been
                // added, rather than reading it before.
                view.post(() -> {
                    reportSize(view, adCallback);
                });
            }

            @Override
            public void onNativeAdLoadFailed(String s, Error error) {
                com.norrovex.adbase.i.a.b("OM showBannerAd onAdFailed " + s);
                com.norrovex.adbase.i.a.b("OM showBannerAd onAdFailed: code=" + error.getErrorCode() + ", msg=" + error.getErrorMessage());
                if (adCallback != null) {
                    adCallback.printLog(OMLogEntry.newLogEntry(mBannerData, j.SHOW_FAIL).j(error.getErrorCode() + ", msg=" + error.getErrorMessage()));
                    adCallback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void onNativeAdClicked(String s) {
                com.norrovex.adbase.i.a.a("OM showBannerAd onAdClicked banner ad clicked " + s);
                if(adCallback != null) {
                    adCallback.printLog(OMLogEntry.newLogEntry(mBannerData, j.CLICK_AD));
                }
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Uses the same binding as showBannerAdView plus an icon view, and inflates the dialog layout
     * against the container, so the layout root's attributes apply.
     */
    private View showNativeAdView(final NativeAd nativeAd, AdInfo adInfo, ViewGroup container, Activity activity) {
        container.removeAllViews();
        final View layout = LayoutInflater.from(activity).inflate(R.layout.om_dialog_ad_layout, container, false);
        TextView titleView = layout.findViewById(R.id.ad_title);
        titleView.setText(adInfo.getTitle());
        TextView descView = layout.findViewById(R.id.ad_desc);
        descView.setText(adInfo.getDesc());
        TextView callToActionView = layout.findViewById(R.id.ad_btn);
        callToActionView.setText(adInfo.getCallToActionText());
        final MediaView mediaView = layout.findViewById(R.id.ad_media);
        AdIconView adLogo = layout.findViewById(R.id.ad_icon_media);
        double widthRate = 1.9138755980861244;  //媒体视图宽高比
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams l = mediaView.getLayoutParams();
        // The media height is the screen width divided by the ratio above; a 1080 px wide screen
        // gives 564 px.
        l.height = (int) (dm.widthPixels / widthRate);
        NativeAdView nativeAdView = new NativeAdView(activity);
        nativeAdView.addView(layout);
        nativeAdView.setTitleView(titleView);
        nativeAdView.setDescView(descView);
        nativeAdView.setAdIconView(adLogo);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setMediaView(mediaView);
        nativeAd.registerNativeAdView(nativeAdView);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(nativeAdView, layoutParams);
        return nativeAdView;
    }

    /**
     * Its listener reads the nativeAd field when it fires, so it reports whichever ad that field
     * holds at that moment.
     */
    public void loadNative(Activity activity, String posId, com.norrovex.adbase.h.b adType, ViewGroup container, com.norrovex.adbase.c.a adCallback) {
        initFailEntry(activity);
        com.norrovex.adbase.i.a.a("OM showNativeAd 开始请求 id: " + posId);
        nativeAd = new NativeAd(activity, posId, new NativeAdListener() {
            private void reportSize(View view, com.norrovex.adbase.c.a adCallback) {
                com.norrovex.adbase.i.a.a("OM showNativeAd 获取宽高: w:" + view.getWidth() + ", h: " + view.getHeight());
                if(adCallback != null) {
                    adCallback.printLog(OMLogEntry.newLogEntry(mNativeData, j.SHOW_SUCCESS));
                    if(view.getWidth() != 0 && view.getHeight() != 0) {
                        adCallback.onSuccess(new com.norrovex.adbase.f.a(getADVendorType(), nativeAd), view.getWidth(), view.getHeight());
                    }
                }
            }
            @Override
            public void onNativeAdLoaded(String s, AdInfo ad) {
                View view = showNativeAdView(nativeAd, ad, container, activity);
                // Same step as the banner path: the size is read after the view has been added.
                view.post(() -> reportSize(view, adCallback));
            }

            @Override
            public void onNativeAdLoadFailed(String s, Error error) {
                com.norrovex.adbase.i.a.b("OM showNativeAd onError Native ad failed to load msg: " + s);
                if (adCallback != null) {
                    adCallback.printLog(OMLogEntry.newLogEntry(mNativeData, j.SHOW_FAIL).j(error.getErrorCode() + ", msg=" + error.getErrorMessage()));
                    adCallback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void onNativeAdClicked(String s) {
                com.norrovex.adbase.i.a.a("OM showNativeAd onAdClicked Native ad clicked! " + s);
                if (adCallback != null) {
                    adCallback.printLog(OMLogEntry.newLogEntry(mNativeData, j.CLICK_AD));
                }
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Resets the per-request flags, retries init if needed, then fails at once with the stored
     * init error, shows a cached video, or starts a load with a timeout armed; later results come
     * through the listener from setVideoListener.
     */
    public void loadVideo(g_2 adParamsBuilder, Activity activity, final com.norrovex.adbase.c.d_2 videoAdCallback) {
        videoAdParamsBuilder = adParamsBuilder;
        isShowCacheVideo = false;
        mVideoLoadTimeout = false;
        initFailEntry(activity);
        // If the SDK is still not initialized after initFailEntry, the request fails with the
        // stored init error, which is code 0 with the placeholder text while init has not
        // reported.
        if (!InitImp.isInit()) {
            com.norrovex.adbase.i.a.a("OM showVideoAd video , hasInitSDK false");
            videoAdCallback.printLog(OMLogEntry.newLogEntry(mVideoData, j.SHOW_FAIL).i(initSDKErrorCode).j(initSDKError));
            videoAdCallback.onError(initSDKErrorCode, initSDKError);
            this.videoAdCallback = null;
        } else {
            com.norrovex.adbase.i.a.a("OM showVideoAd video isReady: " + RewardedVideoAd.isReady() + ", hasInitSDK:" + InitImp.isInit());
            this.videoAdCallback = videoAdCallback;
            clickVideoTime = System.currentTimeMillis();
            if (RewardedVideoAd.isReady()) {
                com.norrovex.adbase.i.a.a("OM showVideoAd 有缓存的视频广告，立马显示");
                // The flag is set before showAd so the availability listener cannot show the same
                // request a second time.
                isShowCacheVideo = true;
                RewardedVideoAd.showAd();
            } else {
                // Any timeout left by an earlier request is removed before a new one is armed, so
                // at most one is pending.
                com.norrovex.adbase.a.p().m().removeCallbacks(videoTimeoutFunc);
                // With VIDEO_TIMEOUT at 15000, the timeout fires 15 s after this point unless an
                // availability change or a show failure removes it first.
                if(VIDEO_TIMEOUT > 0) {
                    com.norrovex.adbase.a.p().m().postDelayed(videoTimeoutFunc, VIDEO_TIMEOUT);
                }
                RewardedVideoAd.loadAd();
                com.norrovex.adbase.i.a.a("OM showVideoAd 激励视频load ");
            }
        }
    }

    /**
     * Destroys the entity's ad only when it is the very object held as the current banner or
     * native ad; an older, replaced ad matches neither field.
     */
    public void recycleAD(com.norrovex.adbase.f.a listADEntity) {
        if(listADEntity == null) {
            return;
        }
        Object adObject = listADEntity.a();
        if(adObject != null && adObject == nativeBannerAd) {
            nativeBannerAd.destroy();
            com.norrovex.adbase.i.a.a("OM recycle om banner ad");
        }
        if(adObject != null && adObject == nativeAd) {
            nativeAd.destroy();
            com.norrovex.adbase.i.a.a("OM recycle om banner ad");
        }
    }
}
