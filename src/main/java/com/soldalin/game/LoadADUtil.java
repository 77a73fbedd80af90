/*
 * Bridges ad requests from the Cocos game layer to the ad loader dispatcher and reports every
 * outcome back through AppNative.runCocos, using the callback method names carried in ADParams.
 * loadAd turns the ad type string into an AdPosition, builds an AdLoadRequest tagged with the slot
 * id, and routes it to banner, interstitial pop or rewarded video loading. Rewarded video keeps
 * shared static state: the current request, its params, a loading state and the request time. That
 * state lets stale callbacks be dropped and lets onADCallback invent a close result when the SDK
 * never answers. Each printLog callback here funnels into printAliLog, which formats the analytics
 * event strings.
 */
package com.soldalin.game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import ads.AdManager;
import app.callback.AbortableAdCallback;
import app.callback.FullAdCallback;
import app.callback.SimpleAdCallback;
import app.ad.config.AdPosition;
import app.ads.core.Logger;
import app.ads.loader.AdLoaderDispatcher;
import app.ad.model.AdEvent;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.VendorResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.soldalin.game.app.App;
import com.soldalin.game.model.ADParams;
import com.soldalin.game.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

/**
 * APP原生广告加载类
 **/
public class LoadADUtil {

    /**===============================================条幅广告===============================================*/

    /* 载入广告 */
    public static void loadAd(ADParams extra) {
        // A string that maps to null or to a position other than the three handled below falls
        // through to the final else.
        AdPosition adType = ADParams.getAdType(extra.adType);
        AdLoadRequest ad = AdLoadRequest.create(AppActivity.instance, adType);
        ad.setTag(extra.slotId);
        if (adType == AdPosition.BANNER) {
            loadBanner(ad,extra);
        }else if (adType == AdPosition.REWARD_VIDEO) {
            loadVideo(ad, extra);
        }else if (adType == AdPosition.INSERT_POP) {
            loadInsertPop(ad, extra);
        }else {
            // Unsupported types fail at once with code -9999 and a message, so the game side gets
            // an answer instead of waiting.
            AppNative.runCocos(extra.onLoadFailMethod, CocosParams.newInstance(-9999).add( "App未实现该广告"));
        }
    }

    /* 加载广告 */
    private static void loadBanner(AdLoadRequest ad, ADParams extra) {
        AdLoaderDispatcher dispatcher = AdLoaderDispatcher.getInstance();
        // The banner renders into the activity's banner container.
        ad.setContainer(AppActivity.instance.getContainerBanner());
        // A container hidden by closeAd shows again for the new banner.
        AppActivity.instance.getContainerBanner().setVisibility(View.VISIBLE);
        dispatcher.loadAdAsync(ad, new FullAdCallback() {
            @Override
            public void onError(int code, String error) {
                AppNative.runCocos(extra.onLoadFailMethod,CocosParams.newInstance(code).add(error));
            }

            @Override
            public void onSuccess(VendorResult vendorResult, int widthDp, int heightDp) {
                // Cocos receives the rendered size in dp. For example, a 320 by 50 banner calls
                // onLoadSuccessMethod with (320, 50).
                AppNative.runCocos(extra.onLoadSuccessMethod,CocosParams.newInstance(widthDp).add(heightDp));
            }

            @Override
            public void printLog(LogEntry entry) {
                printAliLog(entry,"native",extra.slotId);
            }
        });
    }

    /* 关闭广告 */
    public static void closeAd(String adTypeStr,String closeMethod){
        // Empty or unrecognised type strings leave adType null, and the close callback still fires
        // with no arguments, so Cocos always gets its close notification.
        AdPosition adType = null;
        if (!TextUtils.isEmpty(adTypeStr)){
            adType = ADParams.getAdType(adTypeStr);
        }
        if (adType == null) {
            AppNative.runCocos(closeMethod, null);
            return;
        }
        if (adType == AdPosition.BANNER) {
            // GONE also frees the layout space, and loadBanner sets the container VISIBLE again
            // before the next load.
            AppActivity.instance.getContainerBanner().setVisibility(View.GONE);
        }else if (adType == AdPosition.DIALOG_BANNER) {
        }
        AppNative.runCocos(closeMethod, null);
    }

    /**===============================================插屏广告===============================================*/

    /* 加载广告 */
    private static void loadInsertPop(AdLoadRequest ad, ADParams extra) {
        AdLoaderDispatcher dispatcher = AdLoaderDispatcher.getInstance();
        // The pop is shown over the screen's content.
        ad.setContainer(AppActivity.instance.findViewById(android.R.id.content));
        dispatcher.loadAd(ad, new SimpleAdCallback() {
            @Override
            public void onError(int code, String error) {
                AppNative.runCocos(extra.onLoadFailMethod,CocosParams.newInstance(code).add(error));
            }

            @Override
            public void onSuccess() {
                // Success carries a single 0 and no size, unlike the banner.
                AppNative.runCocos(extra.onLoadSuccessMethod,CocosParams.newInstance(0));
            }

            @Override
            public void printLog(LogEntry entry) {
                printAliLog(entry,"interaction",extra.slotId);
            }
        });
    }

    /**===============================================激励广告===============================================*/

    private static AdLoadRequest currentBuildAd = null;
    /**
     * Params of the latest rewarded request; onADCallback and the lifecycle hook in
     * handleChartboostAdError read them after loadVideo has returned.
     */
    private static ADParams loadVideoAdParams = null; // 全局广告
    /**
     * Pending 500 ms delayed re-check scheduled by onADCallback; loadVideo disposes it when a new
     * request starts.
     */
    private static Disposable disposable = null;
    /**
     * Stays 0 until the first request; loadVideo sets it to 1, and it becomes 2 once the SDK
     * answers or onADCallback gives a result.
     */
    private static int ADState = 0; // 1 ,加载中 2 加载完成
    /**
     * Wall-clock ms of the latest loadVideo call, used by onADCallback to measure how long the
     * video has been pending.
     */
    private static long REQUEST_AD_TIME = 0;

    /**
     * @param currentBuildAd 当前广告加载器
     * @param params 广告参数
     * */
    public static void loadVideo( AdLoadRequest currentBuildAd,final ADParams params){
        // Storing the request makes it the only one whose callbacks are accepted, because abortAD
        // compares trace ids against it.
        LoadADUtil.currentBuildAd = currentBuildAd;
        loadVideoAdParams = params;
        ADState = 1;
        REQUEST_AD_TIME = System.currentTimeMillis();
        // Without this, a delayed check left over from the previous video could fire a close for
        // the new request.
        if (disposable != null && !disposable.isDisposed()){ // 停掉上次的延迟回调
            disposable.dispose();
            disposable = null;
        }
        AdLoaderDispatcher dispatcher = AdLoaderDispatcher.getInstance();
        dispatcher.loadAdAsync(currentBuildAd, new AbortableAdCallback() {
            @Override
            public boolean abortAD(AdLoadRequest other) {
                // Returning true drops the callback. Example: if the current trace id is A, a
                // callback for request B is dropped and one for A is handled. A null current
                // request, as set by loadAdCancel, drops every callback.
                if (LoadADUtil.currentBuildAd != null){ // 只处理当前广告的回调
                    return !LoadADUtil.currentBuildAd.getTraceId().equals(other.getTraceId());
                }
                return true;
            }

            @Override
            public void onError(int code, String error) {
                // State 2 tells onADCallback that the SDK has already answered.
                ADState = 2;
                Logger.debug("APP-onError: "+ code + ", "+ error);
                // The third value is 0 when the network is available and 1 when it is not, so the
                // game can tell offline failures apart.
                if (params != null) AppNative.runCocos(params.onLoadFailMethod, CocosParams.newInstance(code).add(error)
                        .add(NetworkUtils.isNetworkAvailable() ? 0 : 1));
            }

            @Override
            public void onSuccess(boolean isRewared) {
                ADState = 2;
                Logger.debug("APP-onSuccess: "+ isRewared);
                // The close callback receives the reward flag reported by the SDK.
                if (params != null) AppNative.runCocos(params.onVideoCloseMethod, CocosParams.newInstance(isRewared));
            }

            @Override
            public void printLog(LogEntry entry) {
                Logger.debug("APP-printLog: "+ entry.getLogKey().toString() + ", " + entry.vendorType);
                LoadADUtil.printAliLog(entry,"rv",params != null ? params.slotId : "");
                // The load-success callback is sent when the video actually shows, not when
                // loading ends.
                if (entry.getLogKey() == AdEvent.SHOW_SUCCESS) {
                    if (params != null) AppNative.runCocos(params.onLoadSuccessMethod, null);
                }
            }
        });
    }

    /**
     * While the state is still 1, a call with isFinal true only schedules a second call with
     * isFinal false after 500 ms. If the SDK still has not answered by then, Cocos gets a close
     * whose reward flag is true when more than 10000 ms have passed since loadVideo. Example: a
     * request made 12000 ms earlier gives true, and one made 4000 ms earlier gives false.
     */
    public static void onADCallback(boolean isFinal) {
        if(ADState == 1) { // 没有收到SDK回调
            if (isFinal) {
                Logger.error("APP-onADCallback: 检测到Admob广告没有回调， 默认给Cocos成功回调 先延迟500毫秒等待回调 data ?" + (loadVideoAdParams != null ? true : false));
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                }
                // Emits one item after 500 ms on the io scheduler and delivers it on the main
                // thread, so runCocos is called from the UI thread. The error and complete
                // handlers do nothing.
                disposable = Observable.just("").delay(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(datas -> onADCallback(false),
                                throwable -> {

                                }, () -> {

                                });
            } else {
                long detime = System.currentTimeMillis()-REQUEST_AD_TIME;
                Logger.error("APP-onADCallback: 检测到Admob广告没有回调， 默认给Cocos成功回调 且等待时间已到 data ?" + (loadVideoAdParams != null) + ", 时间差：" + detime);
                if (loadVideoAdParams != null) AppNative.runCocos(loadVideoAdParams.onVideoCloseMethod, CocosParams.newInstance(detime > 10000));
                // Moving to state 2 makes any later call fall into the logging-only branch, so the
                // invented close is sent at most once per request.
                ADState = 2;
            }
        }else {
            Logger.error("APP-onADCallback: Admob 已处理回调");
        }
    }

    public static void loadAdCancel(AdPosition adType){
        if (adType == AdPosition.REWARD_VIDEO) {
            // Clearing the current request makes abortAD return true for every later callback of
            // the in-flight video, so its results never reach Cocos. Other ad types are ignored
            // here.
            LoadADUtil.currentBuildAd = null;
            Logger.error("中断视频广告加载");
        }
    }

    /* 预加载广告 */
    public static void preloadVideo() {
        // A preload request is tagged "preload" and flagged as preload. abortAD always returns
        // false, so its callbacks are never dropped. Results are only logged and never sent to
        // Cocos.
        AdPosition adType = AdPosition.REWARD_VIDEO;
        AdLoadRequest ad = AdLoadRequest.create(AppActivity.instance, adType);
        ad.setTag("preload");
        ad.setPreload(true);
        AdLoaderDispatcher dispatcher = AdLoaderDispatcher.getInstance();
        dispatcher.loadAdAsync(ad, new AbortableAdCallback() {
            @Override
            public boolean abortAD(AdLoadRequest other) {
                return false;
            }

            @Override
            public void onError(int code, String error) {
                Logger.debug("preloadVideo-onError: "+ code + ", "+ error);
            }

            @Override
            public void onSuccess(boolean isRewared) {
                Logger.debug("preloadVideo-onSuccess: "+ isRewared);
            }

            @Override
            public void printLog(LogEntry entry) {
                Logger.debug("preloadVideo-printLog: "+ entry.getLogKey().toString() + ", " + entry.vendorType);
                // The preload flag lets printAliLog rename the event to a cache success or failure
                // event.
                LoadADUtil.printAliLog(entry,"rv","preload",true);
            }
        });
    }

    public static void handleChartboostAdError() {
        // Each time an activity is created whose local class name matches the ad SDK's impression
        // activity, the current video's load-success callback is sent. This gives the same signal
        // as SHOW_SUCCESS in loadVideo.
        AppActivityLifecycle cli = new AppActivityLifecycle(){
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if ("com.chartboost.sdk.CBImpressionActivity".equalsIgnoreCase(activity.getLocalClassName())) {
                    if (loadVideoAdParams != null) {
                        Logger.debug("chartboost activity show ====== close loading");
                        AppNative.runCocos(loadVideoAdParams.onLoadSuccessMethod, null);
                    }
                }
            }
        };
        App.getInstance().registerActivityLifecycleCallbacks(cli);
    }

    public static void printAliLog(LogEntry entry, String adType, String slotId) {
        printAliLog(entry,adType,slotId,false);
    }

    /**
     * Builds two strings from a log entry. The first is a space-separated list of key-value
     * tokens, such as "adg-app-default pid-… adtype-rv adid-… posid-… slotid-…". The second is a
     * query-style message: "adtype=…&adid=…&pid=…".
     */
    public static void printAliLog(LogEntry entry, String adType, String slotId, boolean isPreload) {
        String e = entry.logKey.getEventName();
        // Only preload entries that have an event name and a code other than codeUnknown are
        // renamed. Show success becomes "cacheadsuc" and every other event becomes "cacheadfail".
        if (isPreload && !TextUtils.isEmpty(e) && entry.getCode() != ErrorCodes.codeUnknown) {
            if (AdEvent.SHOW_SUCCESS.getEventName().equalsIgnoreCase(e)) {
                e = "cacheadsuc";
            } else {
                e = "cacheadfail";
            }
        }

        // The price is recorded before the totals are read further down.
        ADPriceUtil.addADPrice(e,entry);

        String adTag = AdManager.getInstance().getTag();
        StringBuilder ev = new StringBuilder();
        // An empty AdManager tag is reported as "app-default".
        ev.append("adg-"+(TextUtils.isEmpty(adTag) ? "app-default" : adTag)).append(" ");
        ev.append("pid-").append(entry.vendorType).append(" ");
        ev.append("adtype-").append(adType).append(" ");
        ev.append("adid-").append(entry.posId).append(" ");

        // This compares the possibly renamed event name, so the revenue and total fields are added
        // only when the name still equals the show-success event.
        if (AdEvent.SHOW_SUCCESS.getEventName().equalsIgnoreCase(e)) {
            ev.append("adv-").append(ADPriceUtil.getDoubleString(entry.revenue)).append(" ");
            ev.append("advt-").append(entry.remark).append(" ");
            ev.append("advp-").append(entry.index).append(" ");
            ev.append("lval-").append(ADPriceUtil.getTotalAdv()).append(" ");
            ev.append("dval-").append(ADPriceUtil.getTotalDailyPrice()).append(" ");
            ev.append("tval-").append(ADPriceUtil.getTotalHistoryPrice()).append(" ");
        }

        ev.append("posid-").append(entry.getPlatformId()).append(" "); //platform posid
        ev.append("slotid-").append(slotId);
        // The error token is appended only when the entry carries a message.
        if (!TextUtils.isEmpty(entry.msg)) {
            ev.append(" ").append("error-")
                    .append(entry.msg);
        }

        StringBuilder emsg = new StringBuilder();
        emsg.append("adtype=").append(adType).append("&")
                .append("adid=").append(entry.posId).append("&")
                .append("pid=").append(entry.vendorType);

        AppNative.printAliLog(e,ev.toString(),emsg.toString());

        // The same event is also written to logcat under a fixed tag.
        Log.d("ACME-AD-LOG","e:"+e+" ev:"+ev.toString());
    }

}
