/*
 * Describes one vendor's ad SDK, read by AdManager through the AdSpec interface. It holds the
 * vendor type, SDK app id and key, size pairs for banner, dialog, insert pop and offerwall slots,
 * a load limit, and an id map per slot type. Instances come from newBuilder(), a chain of setters
 * and build(). build() copies every builder field into the instance, then checks the two required
 * values. AdManager uses the first spec whose vendor matches, so a later spec with the same vendor
 * in one array is never reached by its lookups.
 */
package config;

import android.text.TextUtils;

import app.ad.config.AdVendor;

import java.util.HashMap;

public class SdkConfig implements AdSpec {

    /**
     * Leaves the Builder constructor as the only way to create an instance.
     */
    private SdkConfig(){}
    private AdVendor vendorType;

    //SDK全局基础配置
    private String appId;              //SDK的AppId(token)
    /**
     * Defaults to "0"; the constructor overwrites it with the builder's sdkKey, which also starts
     * as "0".
     */
    private String sdkKey = "0";   //SDK的key
    private int insertPopWidth;
    private int insertPopHeight;
    private int offerwallHeight;
    private int offerwallWidth;
    private int bannerWidth;
    private int dialogHeight;
    private int dialogWidth;
    /**
     * AdManager.getLoadLimit returns this for every position of this vendor; it is 0 when
     * setLoadLimit was never called.
     */
    private int loadLimit;

    //当前广告位配置Map
    private HashMap<String, String[]> splashIds;
    /**
     * The maps are kept by reference, so later changes to a map passed to the builder show through
     * these getters.
     */
    private HashMap<String, String[]> bannerIds;
    private HashMap<String, String[]> dialogBannerIds;
    private HashMap<String, String[]> rewardVideoIds;
    private HashMap<String, String[]> insertScreenIds;
    private HashMap<String, String[]> insertPopIds;
    private HashMap<String, String[]> offerwallBannerIds;
    private int bannerHeight;
    private int dialogLandscapeHeight;
    private int bannerLandscapeHeight;
    private int bannerLandscapeWidth;
    private int dialogLandscapeWidth;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder fields that were never set arrive as 0 or null. Builder has no setters for values
     * such as the landscape, insert pop or offerwall sizes, so these stay 0.
     */
    public SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.vendorType = builder.vendorType;

        this.splashIds = builder.splashIds;
        this.sdkKey = builder.sdkKey;

        this.bannerIds = builder.bannerIds;
        this.dialogBannerIds = builder.dialogBannerIds;
        this.rewardVideoIds = builder.rewardVideoIds;
        this.offerwallBannerIds = builder.offerwallBannerIds;
        this.insertScreenIds = builder.insertScreenIds;
        this.insertPopIds = builder.insertPopIds;
        this.bannerHeight = builder.bannerHeight;
        this.bannerWidth = builder.bannerWidth;
        this.dialogWidth = builder.dialogWidth;
        this.dialogHeight = builder.dialogHeight;
        this.insertPopWidth = builder.insertPopWidth;
        this.insertPopHeight = builder.insertPopHeight;
        this.bannerLandscapeWidth = builder.bannerLandscapeWidth;
        this.bannerLandscapeHeight = builder.bannerLandscapeHeight;
        this.dialogLandscapeWidth = builder.dialogLandscapeWidth;
        this.dialogLandscapeHeight = builder.dialogLandscapeHeight;
        this.offerwallWidth = builder.offerwallWidth;
        this.offerwallHeight = builder.offerwallHeight;
        this.loadLimit = builder.loadLimit;
        // The check runs after copying, so a missing value fails only at build time. An empty or
        // null appId, or a null vendorType, throws NullPointerException; for example,
        // newBuilder().setVendorType(v).build() without setAppId throws.
        if (TextUtils.isEmpty(appId) || vendorType == null) throw new NullPointerException("sdk vendor type and app_id must not be null, please builder it.");
    }

    /**
     * The int values are copied at build time, so later Builder calls do not change a built
     * instance.
     */
    @Override
    public int getInsertPopWidth() {
        return insertPopWidth;
    }

    @Override
    public AdVendor getVendorType() {
        return vendorType;
    }

    @Override
    public int getBannerWidth() {
        return bannerWidth;
    }

    @Override
    public int getDialogHeight() {
        return dialogHeight;
    }

    @Override
    public int getOfferwallWidth() {
        return offerwallWidth;
    }

    @Override
    public int getLoadLimit() {
        return loadLimit;
    }

    @Override
    public int getDialogLandscapeWidth() {
        return dialogLandscapeWidth;
    }

    @Override
    public int getOfferwallHeight() {
        return offerwallHeight;
    }

    @Override
    public int getInsertPopHeight() {
        return insertPopHeight;
    }

    @Override
    public int getDialogWidth() {
        return dialogWidth;
    }

    @Override
    public int getBannerLandscapeHeight() {
        return bannerLandscapeHeight;
    }

    @Override
    public int getDialogLandscapeHeight() {
        return dialogLandscapeHeight;
    }

    @Override
    public int getBannerLandscapeWidth() {
        return bannerLandscapeWidth;
    }

    /**
     * Exposes appId under the AdSpec name used by AdManager.getVendorAppId.
     */
    @Override
    public String getAppIdValue() {
        return appId;
    }

    @Override
    public int getBannerHeight() {
        return bannerHeight;
    }

    public HashMap<String, String[]> getSplashIds() {
        return splashIds;
    }

    public HashMap<String, String[]> getBannerIds() {
        return bannerIds;
    }

    public HashMap<String, String[]> getDialogBannerIds() {
        return dialogBannerIds;
    }

    public HashMap<String, String[]> getRewardVideoIds() {
        return rewardVideoIds;
    }

    public HashMap<String, String[]> getInsertScreenIds() {
        return insertScreenIds;
    }

    public HashMap<String, String[]> getInsertPopIds() {
        return insertPopIds;
    }

    public HashMap<String, String[]> getOfferwallBannerIds() {
        return offerwallBannerIds;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    /**
     * Each setter stores its argument and returns this. build() may be called more than once, each
     * time giving a separate SdkConfig that shares the same map objects.
     */
    public static class Builder {

        private AdVendor vendorType;

        //SDK全局基础配置
        private String appId;
        private String sdkKey = "0";
        private int insertPopWidth;
        private int insertPopHeight;
        private int offerwallHeight;
        private int offerwallWidth;
        private int bannerWidth;
        private int dialogHeight;
        private int dialogWidth;
        private int loadLimit;

        //当前广告位配置Map
        private HashMap<String, String[]> splashIds;
        private HashMap<String, String[]> bannerIds;
        private HashMap<String, String[]> dialogBannerIds;
        private HashMap<String, String[]> rewardVideoIds;
        private HashMap<String, String[]> insertScreenIds;
        private HashMap<String, String[]> insertPopIds;
        private HashMap<String, String[]> offerwallBannerIds;
        private int dialogLandscapeHeight;
        private int bannerLandscapeHeight;
        private int bannerLandscapeWidth;
        private int dialogLandscapeWidth;
        private int bannerHeight;

        /**
         * Private, so newBuilder() is the only entry point.
         */
        private Builder() {
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setVendorType(AdVendor vendor) {
            this.vendorType = vendor;
            return this;
        }

        /**
         * Sets the portrait banner pair that AdManager.getAdSize returns for BANNER on a vertical
         * screen; for example, setBannerSize(320, 50) gives {320, 50}.
         */
        public Builder setBannerSize(int bannerWidth, int bannerHeight) {
            this.bannerWidth = bannerWidth;
            this.bannerHeight = bannerHeight;
            return this;
        }

        public Builder setBannerIds(HashMap<String, String[]> bannerIds) {
            this.bannerIds = bannerIds;
            return this;
        }

        public Builder setDialogBannerIds(HashMap<String, String[]> dialogBannerIds) {
            this.dialogBannerIds = dialogBannerIds;
            return this;
        }

        public Builder setInsertScreenIds(HashMap<String, String[]> insertScreenIds) {
            this.insertScreenIds = insertScreenIds;
            return this;
        }

        public Builder setRewardVideoIds(HashMap<String, String[]> rewardVideoIds) {
            this.rewardVideoIds = rewardVideoIds;
            return this;
        }

        /**
         * Sets the portrait dialog pair that AdManager.getAdSize returns for DIALOG_BANNER on a
         * vertical screen.
         */
        public Builder setDialogSize(int dialogWidth, int dialogHeight) {
            this.dialogWidth = dialogWidth;
            this.dialogHeight = dialogHeight;
            return this;
        }

        /**
         * No range check is made: zero or negative values are stored as given.
         */
        public Builder setLoadLimit(int loadLimit) {
            this.loadLimit = loadLimit;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
