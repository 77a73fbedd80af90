/*
 * Holds the app-wide ad settings taken from Builder. Constructing it also sets up the SDK: the
 * constructor copies every builder field, then initializes AdManager and SdkBridge with itself, so
 * build() is also the setup call. The getters fill gaps the builder left, turning a null or empty
 * channel into "other" and a null strategy into LOCAL_SEQUENCE.
 */
package config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import ads.AdManager;
import app.core.SdkBridge;
import app.ad.config.LoadMode;

public class AdConfig {

    private String mainActivityName;
    private String channel;
    private String appId;
    private LoadMode strategy;
    private Context context;
    private AdOptions sdkOptions; //全局基础配置
    private AdSpec[] sdkConfigs;
    private boolean screenVertical;
    private boolean debugEnabled;
    private boolean mainProcess;

    /**
     * Public, so calling new AdConfig(builder) directly has the same side effects as build().
     */
    public AdConfig(Builder builder) {
        this.context = builder.context;
        this.mainActivityName = builder.mainActivityName;
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.debugEnabled = builder.debugEnabled;
        this.sdkConfigs = builder.sdkConfigs;
        this.strategy = builder.strategy;
        this.screenVertical = builder.screenVertical;
        this.mainProcess = builder.mainProcess;
        this.sdkOptions = builder.options;
        // Runs after all fields are set, because initWithConfig at once reads context, the debug
        // flag, the AdSpec array and the strategy from this object. AdManager is set up before
        // SdkBridge.
        AdManager.getInstance().initWithConfig(this);
        SdkBridge.getInstance().init(this);
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        // A null or empty channel reads as "other".
        return TextUtils.isEmpty(channel)?"other":channel;
    }

    public Context getContext() {
        return context;
    }

    public AdOptions getOptions() {
        return sdkOptions;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    public LoadMode getStrategy() {
        // A null strategy reads as LOCAL_SEQUENCE, so AdManager.applyStrategy always gets a
        // non-null mode from here.
        return strategy==null? LoadMode.LOCAL_SEQUENCE:strategy;
    }

    public AdSpec[] getSdkConfigs() {
        return sdkConfigs;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    public boolean isScreenVertical() {return screenVertical;}

    /**
     * Every setter returns this for chaining; fields left unset stay null or false, except
     * screenVertical.
     */
    public static class Builder {

        private String channel;   //{用户渠道}
        private String appId;    //{游戏包名Id}
        private String mainActivityName;
        private LoadMode strategy;  //{广告加载策略}
        private Context context;
        private AdOptions options;   //{全局基础配置}
        private Application application;
        private AdSpec[] sdkConfigs;  //{SDK加载信息(配置)}
        private boolean debugEnabled;  //{是否开启真机测试}
        private boolean mainProcess;
        /**
         * Defaults to true, so AdManager.getAdSize takes the portrait sizes unless this is set to
         * false.
         */
        private boolean screenVertical = true;

        /**
         * Each build() creates a new AdConfig and re-runs the AdManager and SdkBridge setup,
         * replacing the config held by the AdManager singleton.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setMainProcess(boolean mainProcess) {
            this.mainProcess = mainProcess;
            return this;
        }

        public Builder setScreenVertical(boolean screenVertical) {
            this.screenVertical = screenVertical;
            return this;
        }

        public Builder setStrategy(LoadMode strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setSdkConfigs(AdSpec[] adSpecs) {
            this.sdkConfigs = adSpecs;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setOptions(AdOptions options) {
            this.options = options;
            return this;
        }

        public Builder setMainActivityName(String mainActivityName) {
            this.mainActivityName = mainActivityName;
            return this;
        }

        public Builder setApplication(Application app) {
            // Context and application get the same object; without this call getContext returns
            // null to AdManager and the vendor registry.
            this.context = this.application = app;
            return this;
        }

    }

}
