/*
 * Carries the ad SDK configuration, and a fluent Builder collects it; ADSDKBuilder itself has no
 * setters. Each Builder setter stores one value and returns the Builder. build() passes the
 * Builder to the public constructor, which copies every field and then initializes
 * InitializeManager and then HelperManager with the new object. Getters supply fallbacks for an
 * unset strategy, default channel, debug device id and extra data.
 */
package com.norrovex.adbase.builder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.type.ADStrategy;

import java.util.HashMap;

public class ADSDKBuilder {
    private Activity activity;
    private Application application;
    private Context context;
    private String mainActivityName;
    private String apkChannel;
    private String apkDefChannel;
    private String debugDeviceId;
    private String appName;
    private String secretKey;
    private boolean isDebug;
    private boolean isMainProcess;
    /**
     * InitializeManager scans this array front to back when matching a vendor class name, and
     * passes the whole array to local id generation.
     */
    private IVendor[] vendors;
    private ADStrategy strategy;
    private boolean isScreenVertical;
    private HashMap<String, String> vendorImplMapping;
    private boolean isPreloadVideo;
    /**
     * These true defaults are always overwritten by the constructor's copy, so the Builder's
     * defaults are the ones that apply.
     */
    private boolean helperEnable = true;
    private boolean guiYinEnable = true;
    private boolean aliLogEnable = true;

    /**
     * This is the same map reference the Builder was given, not a copy; it stays null until
     * getExtraData creates one.
     */
    private HashMap<String, String> extraData;


    private ADSDKBuilder() {

    }

    public Activity getActivity() {
        return activity;
    }

    public String getApkChannel() {
        return apkChannel;
    }
    public String getApkDefaultChannel() {
        // A null or empty channel becomes "other", so InitializeManager.getDefaultChannel never
        // returns an empty string.
        return TextUtils.isEmpty(apkDefChannel) ? "other" : apkDefChannel;
    }

    public String getAppName() {
        return appName;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public String getDebugDeviceId() {
        // A null or empty id becomes a fixed placeholder id.
        return TextUtils.isEmpty(debugDeviceId) ? "test_debug_device_id" : debugDeviceId;
    }

    public HashMap<String, String> getExtraData() {
        // Creates and keeps an empty map when none was supplied, so later calls return that same
        // map and callers can add to it.
        if (extraData == null) extraData = new HashMap<>();
        return extraData;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public ADStrategy getStrategy() {
        // An unset strategy counts as LOCAL_SEQUENCE, which also makes setStratifiedStrategy
        // refuse a model after init.
        return strategy == null ? ADStrategy.LOCAL_SEQUENCE : strategy;
    }

    public HashMap<String, String> getVendorImplMapping() {
        return vendorImplMapping;
    }

    public IVendor[] getVendors() {
        return vendors;
    }

    public boolean isAliLogEnable() {
        return aliLogEnable;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isGuiYinEnable() {
        return guiYinEnable;
    }

    public boolean isHelperEnable() {
        return helperEnable;
    }

    public boolean isMainProcess() {
        return isMainProcess;
    }

    public boolean isPreloadVideo() {
        return isPreloadVideo;
    }

    public boolean isScreenVertical() {
        return isScreenVertical;
    }

    /**
     * Being public, this can be called with a Builder directly, with the same effect as build().
     * Fields are copied before the two init calls because both receive this object and read from
     * it. Each construction re-initializes both singletons.
     */
    public ADSDKBuilder(Builder builder) {
        this.context = builder.context;
        this.activity = builder.activity;
        this.application = builder.application;
        this.mainActivityName = builder.mainActivityName;
        this.apkChannel = builder.apkChannel;
        this.apkDefChannel = builder.apkDefChannel;
        this.isDebug = builder.isDebug;
        this.vendors = builder.vendors;
        this.appName = builder.appName;
        this.strategy = builder.strategy;
        this.isScreenVertical = builder.isScreenVertical;
        this.debugDeviceId = builder.debugDeviceId;
        this.isPreloadVideo = builder.isPreloadVideo;
        this.isMainProcess = builder.isMainProcess;
        this.extraData = builder.extraData;
        this.vendorImplMapping = builder.vendorImplMapping;
        this.secretKey = builder.secretKey;

        this.helperEnable = builder.helperEnable;
        this.guiYinEnable = builder.guiYinEnable;
        this.aliLogEnable = builder.aliLogEnable;

        // InitializeManager goes first; its setStrategy reads this builder's vendors and strategy.
        InitializeManager.getInstance().init(this);
        HelperManager.getInstance().init(this);
    }

    // builder impl
    public static class Builder {
        private Activity activity;
        private Application application;
        private Context context;
        private String apkChannel;
        private String apkDefChannel;
        private String debugDeviceId;
        private String appName;
        private String mainActivityName;
        private String secretKey;
        private boolean isDebug;
        private boolean isMainProcess;
        /**
         * Portrait and the three enable flags default to on; isDebug, isMainProcess and
         * isPreloadVideo default to off. A caller that never sets isMainProcess therefore gets the
         * non-main-process id filtering in stratified mode.
         */
        private boolean isScreenVertical = true;
        private boolean helperEnable = true;
        private boolean guiYinEnable = true;
        private boolean aliLogEnable = true;
        private IVendor[] vendors;
        private ADStrategy strategy;
        private HashMap<String, String> extraData;
        private HashMap<String, String> vendorImplMapping;
        private boolean isPreloadVideo;


        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder isMainProcess(boolean mainProcess) {
            this.isMainProcess = mainProcess;
            return this;
        }

        public Builder isScreenVertical(boolean screenVertical) {
            this.isScreenVertical = screenVertical;
            return this;
        }

        public Builder isPreloadVideo(boolean preloadVideo) {
            this.isPreloadVideo = preloadVideo;
            return this;
        }

        public Builder enableHelper(boolean helperEnable) {
            this.helperEnable = helperEnable;
            return this;
        }

        public Builder enableGuiYin(boolean guiYinEnable) {
            this.guiYinEnable = guiYinEnable;
            return this;
        }

        public Builder enableAliLog(boolean aliLogEnable) {
            this.aliLogEnable = aliLogEnable;
            return this;
        }

        public Builder setApkChannel(String apkChannel) {
            this.apkChannel = apkChannel;
            return this;
        }
        public Builder setApkDefaultChannel(String apkDefChannel) {
            this.apkDefChannel = apkDefChannel;
            return this;
        }

        public Builder setDebugDeviceId(String debugDeviceId) {
            this.debugDeviceId = debugDeviceId;
            return this;
        }

        public Builder setMainActivityName(String mainActivityName) {
            this.mainActivityName = mainActivityName;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder setADStrategy(ADStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setADVendorsOrder(IVendor[] vendors) {
            this.vendors = vendors;
            return this;
        }

        public Builder setVendorImplMapping(HashMap<String, String> vendorImplMapping) {
            this.vendorImplMapping = vendorImplMapping;
            return this;
        }

        /**
         * The same Application becomes both context and application. Without this call both stay
         * null, and InitializeManager reads the context to reach cached config.
         */
        public Builder with(Application context) {
            this.context = context;
            this.application = context;
            return this;
        }

        public Builder withActivity(Activity context) {
            this.activity = context;
            return this;
        }

        public Builder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder withExtraData(HashMap<String, String> extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * Building has side effects: each call reconfigures both managers through the constructor.
         */
        public ADSDKBuilder build() {
            return new ADSDKBuilder(this);
        }

    }
}
