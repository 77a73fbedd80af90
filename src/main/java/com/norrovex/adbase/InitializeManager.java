/*
 * Holds process-wide ad SDK state in a lazily created singleton. init stores the ADSDKBuilder,
 * switches logging by its debug flag, creates the r loader, then applies the builder's strategy.
 * setStrategy refills seven per-placement ADStratifiedEntry fields. Under LOCAL_SEQUENCE they come
 * from the builder's vendor array; under STRATIFIED_PRIORITY they come from a model cached in
 * ADSPUtils under "stratified_ad_config", and if no model is cached it falls back to the local
 * path. setStratifiedStrategy lets a new model arrive either before or after init. Other methods
 * look up vendor data by class name and hand out a shared executor and a main-thread Handler.
 */
package com.norrovex.adbase;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.loader.r;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.PosIdUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InitializeManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a reference to a half-built instance.
     */
    private static volatile InitializeManager instance;

    /**
     * Stays null until init. getADTypeWH and getAppId return null in that case, but getApkChannel,
     * getApplication, getDefaultChannel, isMainProcess, isScreenVertical and setStrategy
     * dereference it directly, so they need init first.
     */
    private ADSDKBuilder mADSDKBuilder;

    /**
     * There is one entry per placement kind, and setStrategy replaces all seven together. They
     * stay null until init runs, and each getter returns what the last applied strategy produced.
     */
    private ADStratifiedEntry mSplashIdsEntry;
    private ADStratifiedEntry mBannerIdsEntry;
    private ADStratifiedEntry mVideoIdsEntry;
    private ADStratifiedEntry mInsertScreenIdsEntry;
    private ADStratifiedEntry mInsertPopIdsEntry;
    private ADStratifiedEntry mDialogIdsEntry;
    private ADStratifiedEntry mOfferWallIdsEntry;

    /**
     * A successful stratified apply replaces this with the cached model's adTag; the local path
     * leaves the current value unchanged.
     */
    private String TAG = "app-default";// Default label

    private static final String AD_SDK_VERSION = "1.1.0";

    // thread pool
    private final ExecutorService mExecutorService = new ThreadPoolExecutor(
            1,
            10,
            60,
            TimeUnit.SECONDS,
            new SynchronousQueue<>()
    );
    // main thread handler
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in init and replaced on every later init; null before the first one.
     */
    private r mADVendorLoaderImpl;

    private InitializeManager() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each constructing one.
     */
    public static InitializeManager getInstance() {
        if (instance == null) {
            synchronized (InitializeManager.class) {
                if (instance == null) {
                    instance = new InitializeManager();
                }
            }
        }
        return instance;
    }

    public String getADTag() {
        return TAG;
    }

    public String getASdkVersion() {
        return AD_SDK_VERSION;
    }

    /**
     * Scans vendors in array order and answers from the first whose class name equals adClassName.
     * BANNER and DIALOG_BANNER pick portrait or landscape size from isScreenVertical;
     * OFFERWALL_BANNER and INSERT_POP have a single size. For example, BANNER with
     * isScreenVertical false returns {bannerLandscapeWidth, bannerLandscapeHeight}. An unmatched
     * name or a missing builder yields null.
     */
    public int[] getADTypeWH(String adClassName, ADType adType) {
        if (mADSDKBuilder == null) return null;
        for (IVendor iVendor : mADSDKBuilder.getVendors()) {
            if (iVendor.getADVendorClassName().equals(adClassName)) {
                switch (adType) {
                    case BANNER: {
                        if (isScreenVertical()) {
                            return new int[]{iVendor.getBannerWidth(), iVendor.getBannerHeight()};
                        }
                        return new int[]{iVendor.getBannerLandscapeWidth(), iVendor.getBannerLandscapeHeight()};
                    }
                    case OFFERWALL_BANNER: {
                        return new int[]{iVendor.getOfferWallWidth(), iVendor.getOfferWallHeight()};
                    }
                    case DIALOG_BANNER: {
                        if (isScreenVertical()) {
                            return new int[]{iVendor.getDialogWidth(), iVendor.getDialogHeight()};
                        }
                        return new int[]{iVendor.getDialogLandscapeWidth(), iVendor.getDialogLandscapeHeight()};
                    }
                    case INSERT_POP: {
                        return new int[]{iVendor.getInsertScreenPopWidth(), iVendor.getInsertScreenPopHeight()};
                    }
                    // This break only leaves the switch, so the loop goes on scanning later
                    // vendors with the same name before finally returning null.
                    default:
                        break;
                }
            }
        }
        return null;
    }

    /**
     * get AppId from {@link #mADSDKBuilder}.
     *
     * @param adClassName adClassName
     * @return AppId
     */
    public String getAppId(String adClassName) {
        if (mADSDKBuilder == null) return null;
        // equals is called on the vendor's name, so a null adClassName matches nothing; the first
        // matching vendor's app id wins.
        for (IVendor iVendor : mADSDKBuilder.getVendors()) {
            if (iVendor.getADVendorClassName().equals(adClassName)) {
                return iVendor.getAppId();
            }
        }
        return null;
    }

    /**
     * Reads mADSDKBuilder, so it must run after init.
     */
    public void setStrategy(ADStrategy strategy) {
        ADSDKBuilder adSDKBuilder = getSDKBuilder();
        switch (strategy) {
            case LOCAL_SEQUENCE: {
                // Each of these lines regenerates the local entry set from the vendor array and
                // keeps one placement from it.
                mSplashIdsEntry = PosIdUtils.generateLocalIdsEntry(adSDKBuilder.getVendors()).getSplashEntry();
                mBannerIdsEntry = PosIdUtils.generateLocalIdsEntry(adSDKBuilder.getVendors()).getBannerEntry();
                mVideoIdsEntry = PosIdUtils.generateLocalIdsEntry(adSDKBuilder.getVendors()).getVideoEntry();
                mInsertScreenIdsEntry = PosIdUtils.generateLocalIdsEntry(adSDKBuilder.getVendors()).getInsertScreenEntry();
                mInsertPopIdsEntry = PosIdUtils.generateLocalIdsEntry(adSDKBuilder.getVendors()).getInsertPopEntry();
                mDialogIdsEntry = PosIdUtils.generateLocalIdsEntry(adSDKBuilder.getVendors()).getDialogEntry();
                mOfferWallIdsEntry = PosIdUtils.generateLocalIdsEntry(adSDKBuilder.getVendors()).getOfferWallEntry();
                ADLog.v("------ localed ad configuration successful, adTag = " + TAG +
						" | adClose = unknown ------");
                break;
            }
            case STRATIFIED_PRIORITY: {
                // get locally cached config data
                ADStratifiedModel model = ADSPUtils.
                        getInstance(mADSDKBuilder.getContext())
                        .getObject("stratified_ad_config", ADStratifiedModel.class);
                // With no cached model, the local sequence is applied instead. This branch
                // therefore never leaves the entries unset, and TAG keeps its previous value.
                if (model == null) {
                    setStrategy(ADStrategy.LOCAL_SEQUENCE);
                    ADLog.v("------ stratified ad configuration failure, local data is null, ignore. ------");
                    // ignore
                    return;
                }
                // The builder's isMainProcess flag defaults to false, so unless it was set, the
                // model's id lists are filtered in place before the entries are built.
                if (!isMainProcess()) {
                    // filter ids unsuitable for other processes
                    PosIdUtils.filterMultiProcessInvalidIds(model.splashIds);
                    PosIdUtils.filterMultiProcessInvalidIds(model.bannerIds);
                    PosIdUtils.filterMultiProcessInvalidIds(model.videoIds);
                    PosIdUtils.filterMultiProcessInvalidIds(model.insertScreenIds);
                    PosIdUtils.filterMultiProcessInvalidIds(model.insertPopIds);
                    PosIdUtils.filterMultiProcessInvalidIds(model.dialogIds);
                    PosIdUtils.filterMultiProcessInvalidIds(model.offerWallsIds);
                }
                mSplashIdsEntry = PosIdUtils.generateIdsEntry(model.splashIds);
                mBannerIdsEntry = PosIdUtils.generateIdsEntry(model.bannerIds);
                mVideoIdsEntry = PosIdUtils.generateIdsEntry(model.videoIds);
                mInsertScreenIdsEntry = PosIdUtils.generateIdsEntry(model.insertScreenIds);
                mInsertPopIdsEntry = PosIdUtils.generateIdsEntry(model.insertPopIds);
                mDialogIdsEntry = PosIdUtils.generateIdsEntry(model.dialogIds);
                mOfferWallIdsEntry = PosIdUtils.generateIdsEntry(model.offerWallsIds);
                // getADTag therefore reports the tag of the last stratified config applied.
                TAG = model.adTag;
                ADLog.v("------ stratified ad configuration successful, adTag = " + TAG +
						" | adClose = " + model.adClose + " ------");
                break;
            }
            default:
                break;
        }
    }

    /**
     * If called before init, it only caches the model, and init applies it later if the builder
     * strategy is STRATIFIED_PRIORITY. If called after init with LOCAL_SEQUENCE, it logs an error
     * and caches nothing. Otherwise it caches the model and then reapplies.
     */
    public void setStratifiedStrategy(Context context, ADStratifiedModel model) {
        if (context == null) return;
        if (mADSDKBuilder == null) {
            // not initialized yet: only cache the config
            ADSPUtils.getInstance(context).putObject("stratified_ad_config", model);
            return;
        }
        if (ADStrategy.LOCAL_SEQUENCE == mADSDKBuilder.getStrategy()) {
            ADLog.e("configurator strategy failed, please check your builder strategy configuration is {STRATIFIED_PRIORITY} ?");
            return;
        }
        // cache config data, then apply it
        ADSPUtils.getInstance(context).putObject("stratified_ad_config", model);
        // The stratified branch reads the model back from the cache rather than using the
        // argument, so it follows the same path as at startup.
        setStrategy(ADStrategy.STRATIFIED_PRIORITY);
    }

    public r getADVendorLoaderImpl() {
        return mADVendorLoaderImpl;
    }

    /**
     * Dereferences the builder, so init must have run.
     */
    public String getApkChannel() {
        return mADSDKBuilder.getApkChannel();
    }

    public Application getApplication() {
        return mADSDKBuilder.getApplication();
    }

    public String getDefaultChannel() {
        return mADSDKBuilder.getApkDefaultChannel();
    }

    /**
     * One core thread, up to ten threads, and extra threads are dropped after 60 idle seconds. The
     * SynchronousQueue holds no tasks, so each submit needs an idle or new thread; with ten
     * threads busy, the default policy throws RejectedExecutionException.
     */
    public ExecutorService getExecutor() {
        return mExecutorService;
    }

    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread posts
     * it.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public ADSDKBuilder getSDKBuilder() {
        return mADSDKBuilder;
    }

    public ADStratifiedEntry getSplashIdsEntry() {
        return mSplashIdsEntry;
    }

    public ADStratifiedEntry getBannerIdsEntry() {
        return mBannerIdsEntry;
    }

    public ADStratifiedEntry getVideoIdsEntry() {
        return mVideoIdsEntry;
    }

    public ADStratifiedEntry getInsertScreenIdsEntry() {
        return mInsertScreenIdsEntry;
    }

    public ADStratifiedEntry getInsertPopIdsEntry() {
        return mInsertPopIdsEntry;
    }

    public ADStratifiedEntry getDialogIdsEntry() {
        return mDialogIdsEntry;
    }

    public ADStratifiedEntry getOfferWallIdsEntry() {
        return mOfferWallIdsEntry;
    }

    /**
     * Called from ADSDKBuilder's constructor. The builder is stored first because every later step
     * reads it, and logging is toggled before setStrategy so its ADLog calls follow the debug
     * flag. Calling init again replaces the builder, the loader and all seven entries.
     */
    public void init(ADSDKBuilder builder) {
        mADSDKBuilder = builder;
        ADLog.setLogToggle(mADSDKBuilder.isDebug());

        mADVendorLoaderImpl = new r();
        mADVendorLoaderImpl.a(mADSDKBuilder.getContext(), mADSDKBuilder);

        // init strategy
        setStrategy(mADSDKBuilder.getStrategy());
    }

    /**
     * Returns the flag set on the builder, not a detected value.
     */
    public boolean isMainProcess() {
        return mADSDKBuilder.isMainProcess();
    }

    public boolean isScreenVertical() {
        return mADSDKBuilder.isScreenVertical();
    }

}
