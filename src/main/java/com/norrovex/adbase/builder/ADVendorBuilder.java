/*
 * Holds one ad vendor's configuration: the vendor class name, the app id, maps for each ad format
 * from a String key to an array of ids, and width-height pairs for banner, dialog, insert pop and
 * offer wall. Callers fill the values through the nested Builder's chained setters. build() then
 * passes the Builder to the constructor, which copies every field and rejects an empty app id or
 * vendor class name. The getters return the copied values, and each map is the same instance given
 * to its setter, so later changes to that map show through here.
 */
package com.norrovex.adbase.builder;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * @Description 渠道信息构造类
 */
public class ADVendorBuilder implements IVendor {


    /**
     * Required: the constructor throws when this is null or empty.
     */
    private String adVendorClassName;
    /**
     * Each of the seven maps stays null when its setter is never called.
     */
    private HashMap<String, String[]> channelBannerIds;
    private HashMap<String, String[]> channelDialogIds;
    private HashMap<String, String[]> channelInsertPopIds;
    private HashMap<String, String[]> channelInsertScreenIds;
    private HashMap<String, String[]> channelOfferWallIds;
    private HashMap<String, String[]> channelSplashIds;
    private HashMap<String, String[]> channelVideoIds;
    private String appId;
    /**
     * Every size field stays 0 when its setter is never called.
     */
    private int bannerWidth;
    private int bannerHeight;
    private int bannerLandscapeWidth;
    private int bannerLandscapeHeight;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogLandscapeWidth;
    private int dialogLandscapeHeight;
    private int insertScreenPopWidth;
    private int insertScreenPopHeight;
    private int offerWallWidth;
    private int offerWallHeight;
    /**
     * Always overwritten in the constructor from the Builder's value, which also starts as false.
     */
    private boolean supportMultiProcess = false;


    /**
     * Instances come only through the public constructor that takes a Builder, normally reached
     * through builder().build().
     */
    private ADVendorBuilder() {
    }

    /**
     * Entry point for callers, because Builder's own constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Size getters return the stored value unchecked, so an unset size reads as 0.
     */
    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getBannerLandscapeHeight() {
        return bannerLandscapeHeight;
    }

    public int getBannerLandscapeWidth() {
        return bannerLandscapeWidth;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    /**
     * Map getters return the Builder's map reference itself, or null if it was never set.
     */
    public HashMap<String, String[]> getChannelBannerIds() {
        return channelBannerIds;
    }

    public HashMap<String, String[]> getChannelDialogIds() {
        return channelDialogIds;
    }

    public HashMap<String, String[]> getChannelInsertPopIds() {
        return channelInsertPopIds;
    }

    public HashMap<String, String[]> getChannelInsertScreenIds() {
        return channelInsertScreenIds;
    }

    public HashMap<String, String[]> getChannelOfferWallIds() {
        return channelOfferWallIds;
    }

    public HashMap<String, String[]> getChannelSplashIds() {
        return channelSplashIds;
    }

    public HashMap<String, String[]> getChannelVideoIds() {
        return channelVideoIds;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDialogLandscapeHeight() {
        return dialogLandscapeHeight;
    }

    public int getDialogLandscapeWidth() {
        return dialogLandscapeWidth;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getInsertScreenPopHeight() {
        return insertScreenPopHeight;
    }

    public int getInsertScreenPopWidth() {
        return insertScreenPopWidth;
    }

    public int getOfferWallHeight() {
        return offerWallHeight;
    }

    public int getOfferWallWidth() {
        return offerWallWidth;
    }

    public boolean getSupportMultiProcess() {
        return supportMultiProcess;
    }

    /**
     * Never null or empty on a built instance, because the constructor rejects that case.
     */
    @Override
    public String getADVendorClassName() {
        return adVendorClassName;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * Every field is copied before the check so the check reads this object's values. The Boolean
     * is unboxed here, which works because the Builder's Boolean field never holds null.
     */
    public ADVendorBuilder(Builder builder) {
        this.appId = builder.appId;
        this.adVendorClassName = builder.adVendorClassName;
        this.supportMultiProcess = builder.supportMultiProcess;
        this.channelSplashIds = builder.channelSplashIds;
        this.channelBannerIds = builder.channelBannerIds;
        this.channelDialogIds = builder.channelDialogIds;
        this.channelVideoIds = builder.channelVideoIds;
        this.channelOfferWallIds = builder.channelOfferWallIds;
        this.channelInsertScreenIds = builder.channelInsertScreenIds;
        this.channelInsertPopIds = builder.channelInsertPopIds;
        this.bannerHeight = builder.bannerHeight;
        this.bannerWidth = builder.bannerWidth;
        this.dialogWidth = builder.dialogWidth;
        this.dialogHeight = builder.dialogHeight;
        this.insertScreenPopWidth = builder.insertScreenPopWidth;
        this.insertScreenPopHeight = builder.insertScreenPopHeight;
        this.bannerLandscapeWidth = builder.bannerLandscapeWidth;
        this.bannerLandscapeHeight = builder.bannerLandscapeHeight;
        this.dialogLandscapeWidth = builder.dialogLandscapeWidth;
        this.dialogLandscapeHeight = builder.dialogLandscapeHeight;
        this.offerWallWidth = builder.offerWallWidth;
        this.offerWallHeight = builder.offerWallHeight;

        // TextUtils.isEmpty is true only for null or a zero-length string. So appId "" throws,
        // while a string of spaces passes. The exception is a NullPointerException even in the
        // empty-string case.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adVendorClassName)) {
            throw new NullPointerException("sdk vendor type and app_id must not be null, please builder it.");
        }
    }

    /**
     * Mutable collector of vendor settings. Each setter returns this for chaining, and a repeated
     * setter call keeps only the last value.
     */
    public static class Builder {

        /**
         * Boxed, but the only setter takes a primitive boolean, so it never becomes null and the
         * unboxing in the outer constructor cannot fail.
         */
        private Boolean supportMultiProcess = false;
        private HashMap<String, String[]> channelSplashIds;
        private HashMap<String, String[]> channelBannerIds;
        private HashMap<String, String[]> channelDialogIds;
        private HashMap<String, String[]> channelVideoIds;
        private HashMap<String, String[]> channelOfferWallIds;
        private HashMap<String, String[]> channelInsertScreenIds;
        private HashMap<String, String[]> channelInsertPopIds;
        private String adVendorClassName;
        private String appId;
        private int bannerWidth;
        private int bannerHeight;
        private int bannerLandscapeWidth;
        private int bannerLandscapeHeight;
        private int dialogWidth;
        private int dialogHeight;
        private int dialogLandscapeWidth;
        private int dialogLandscapeHeight;
        private int insertScreenPopWidth;
        private int insertScreenPopHeight;
        private int offerWallWidth;
        private int offerWallHeight;

        /**
         * Private, so outside code gets a Builder only through ADVendorBuilder.builder().
         */
        private Builder() {
        }

        /**
         * Throws a NullPointerException if setAppId or setAdVendorClassName was skipped or given
         * an empty string. Each call makes a new object that shares this Builder's maps.
         */
        public ADVendorBuilder build() {
            return new ADVendorBuilder(this);
        }

        public Builder setAdVendorClassName(String adVendorClassName) {
            this.adVendorClassName = adVendorClassName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Sets the portrait banner size. The landscape pair is kept apart and is set with
         * setHorizontalBannerWH. No range check, so 0 or negative values are stored as given.
         */
        public Builder setBannerWH(int bannerWidth, int bannerHeight) {
            this.bannerWidth = bannerWidth;
            this.bannerHeight = bannerHeight;
            return this;
        }
        /**
         * Stores the map reference without copying. The same applies to every channel-map setter
         * below.
         */
        public Builder setChannelBannerIds(HashMap<String, String[]> channelBannerIds) {
            this.channelBannerIds = channelBannerIds;
            return this;
        }

        public Builder setChannelDialogIds(HashMap<String, String[]> channelDialogIds) {
            this.channelDialogIds = channelDialogIds;
            return this;
        }

        public Builder setChannelInsertPopIds(HashMap<String, String[]> channelInsertPopIds) {
            this.channelInsertPopIds = channelInsertPopIds;
            return this;
        }

        public Builder setChannelInsertScreenIds(HashMap<String, String[]> channelInsertScreenIds) {
            this.channelInsertScreenIds = channelInsertScreenIds;
            return this;
        }

        public Builder setChannelOfferWallIds(HashMap<String, String[]> channelOfferWallIds) {
            this.channelOfferWallIds = channelOfferWallIds;
            return this;
        }

        public Builder setChannelSplashIds(HashMap<String, String[]> channelSplashIds) {
            this.channelSplashIds = channelSplashIds;
            return this;
        }

        public Builder setChannelVideoIds(HashMap<String, String[]> channelVideoIds) {
            this.channelVideoIds = channelVideoIds;
            return this;
        }

        /**
         * Portrait dialog size. The landscape dialog size comes from setHorizontalDialogWH.
         */
        public Builder setDialogWH(int dialogWidth, int dialogHeight) {
            this.dialogWidth = dialogWidth;
            this.dialogHeight = dialogHeight;
            return this;
        }

        /**
         * Fills the landscape banner fields and leaves the portrait banner pair as it was.
         */
        public Builder setHorizontalBannerWH(int bannerLandscapeWidth, int bannerLandscapeHeight) {
            this.bannerLandscapeWidth = bannerLandscapeWidth;
            this.bannerLandscapeHeight = bannerLandscapeHeight;
            return this;
        }

        /**
         * Fills the landscape dialog fields only.
         */
        public Builder setHorizontalDialogWH(int dialogLandscapeWidth, int dialogLandscapeHeight) {
            this.dialogLandscapeWidth = dialogLandscapeWidth;
            this.dialogLandscapeHeight = dialogLandscapeHeight;
            return this;
        }

        /**
         * A single size pair for the insert pop. Unlike banner and dialog, it has no landscape
         * counterpart.
         */
        public Builder setInsertScreenPopWH(int insertScreenPopWidth, int insertScreenPopHeight) {
            this.insertScreenPopWidth = insertScreenPopWidth;
            this.insertScreenPopHeight = insertScreenPopHeight;
            return this;
        }

        /**
         * A single width-height pair for the offer wall.
         */
        public Builder setOfferWallWH(int offerWallWidth, int offerWallHeight) {
            this.offerWallWidth = offerWallWidth;
            this.offerWallHeight = offerWallHeight;
            return this;
        }

        /**
         * The primitive argument is autoboxed into the Boolean field.
         */
        public Builder setSupportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

    }
}
