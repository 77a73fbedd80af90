package config;

import android.text.TextUtils;

import app.ad.config.AdVendor;

import java.util.HashMap;

/**
 * Settings for one vendor, built only through Builder. Construction fails unless appId and vendor
 * type are set.
 */
public class SdkConfig implements AdSpec {

    private SdkConfig(){}
    private AdVendor vendorType;

    //SDK全局基础配置
    private String appId;              //SDK的AppId(token)
    /**
     * "0" is used when no key is given. Builder has the same default, so the value survives the
     * copy.
     */
    private String sdkKey = "0";   //SDK的key
    private int weight;        //广告权重
    private int timeoutMs;
    private int loadDelay;             //广告请求间隔延时
    private int intervalMs;
    private int priority;
    private int retryCount; // 重试次数
    private int placementCount; //广告同时请求，数量
    private int maxLoads;

    //当前广告位配置Map
    private HashMap<String, String[]> sizeMap;
    private HashMap<String, String[]> adMap;
    private HashMap<String, String[]> codeMap;
    private HashMap<String, String[]> slotMap;
    private HashMap<String, String[]> tagMap;
    private HashMap<String, String[]> unitMap;
    private HashMap<String, String[]> deviceMap;
    private int level; //广告层级
    private int bannerWidth;
    private int bannerHeight;
    private int insertWidth;
    private int cacheSize; //广告加载数量

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder fields that were never set arrive as 0 or null. Builder has no setters for values
     * such as weight, timeoutMs or the banner sizes, so these stay 0.
     */
    public SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.vendorType = builder.vendorType;
        final boolean testFlag = builder.flag;

        this.sizeMap = builder.sizeMap;
        this.sdkKey = builder.sdkKey;

        this.adMap = builder.adMap;
        this.codeMap = builder.codeMap;
        this.slotMap = builder.slotMap;
        this.deviceMap = builder.deviceMap;
        this.tagMap = builder.tagMap;
        this.unitMap = builder.unitMap;
        this.level = builder.level;
        this.priority = builder.priority;
        this.placementCount = builder.placementCount;
        this.retryCount = builder.retryCount;
        this.weight = builder.weight;
        this.timeoutMs = builder.timeoutMs;
        this.insertWidth = builder.insertWidth;
        this.bannerHeight = builder.bannerHeight;
        this.cacheSize = builder.cacheSize;
        this.bannerWidth = builder.bannerWidth;
        this.intervalMs = builder.intervalMs;
        this.loadDelay = builder.loadDelay;
        this.maxLoads = builder.maxLoads;
        // Checked after all fields are copied. An empty appId throws NullPointerException, the
        // same as a null one.
        if (TextUtils.isEmpty(appId) || vendorType == null) throw new NullPointerException("sdk vendor type and app_id must not be null, please builder it.");
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public AdVendor getVendorType() {
        return vendorType;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int getIntervalMs() {
        return intervalMs;
    }

    @Override
    public int getMaxLoads() {
        return maxLoads;
    }

    @Override
    public int getCacheSize() {
        return cacheSize;
    }

    @Override
    public int getLoadDelay() {
        return loadDelay;
    }

    @Override
    public int getTimeoutMs() {
        return timeoutMs;
    }

    @Override
    public int getPlacementCount() {
        return placementCount;
    }

    @Override
    public int getBannerHeight() {
        return bannerHeight;
    }

    @Override
    public int getBannerWidth() {
        return bannerWidth;
    }

    @Override
    public int getInsertWidth() {
        return insertWidth;
    }

    @Override
    public String getAppIdValue() {
        return appId;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public HashMap<String, String[]> getSizeMap() {
        return sizeMap;
    }

    public HashMap<String, String[]> getAdMap() {
        return adMap;
    }

    public HashMap<String, String[]> getCodeMap() {
        return codeMap;
    }

    public HashMap<String, String[]> getSlotMap() {
        return slotMap;
    }

    public HashMap<String, String[]> getTagMap() {
        return tagMap;
    }

    public HashMap<String, String[]> getUnitMap() {
        return unitMap;
    }

    public HashMap<String, String[]> getDeviceMap() {
        return deviceMap;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public static class Builder {

        private AdVendor vendorType;

        //SDK全局基础配置
        private String appId;
        private String sdkKey = "0";
        private int weight;
        private int timeoutMs;
        private int loadDelay;
        private int intervalMs;
        private int priority;
        private int retryCount; // 重试次数
        private int placementCount; //广告同时请求，数量
        private int maxLoads;

        //当前广告位配置Map
        private HashMap<String, String[]> sizeMap;
        private HashMap<String, String[]> adMap;
        private HashMap<String, String[]> codeMap;
        private HashMap<String, String[]> slotMap;
        private HashMap<String, String[]> tagMap;
        private HashMap<String, String[]> unitMap;
        private HashMap<String, String[]> deviceMap;
        private int bannerWidth;
        private int bannerHeight;
        private int insertWidth;
        private int cacheSize;
        private int level;
        private Boolean flag = false;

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
         * Priority and level are always set together.
         */
        public Builder setPriorityAndLevel(int priority, int level) {
            this.priority = priority;
            this.level = level;
            return this;
        }

        public Builder setAdMap(HashMap<String, String[]> adMap) {
            this.adMap = adMap;
            return this;
        }

        public Builder setCodeMap(HashMap<String, String[]> codeMap) {
            this.codeMap = codeMap;
            return this;
        }

        public Builder setTagMap(HashMap<String, String[]> tagMap) {
            this.tagMap = tagMap;
            return this;
        }

        public Builder setSlotMap(HashMap<String, String[]> slotMap) {
            this.slotMap = slotMap;
            return this;
        }

        /**
         * Placement count and retry count are always set together.
         */
        public Builder setPlacementAndRetry(int placementCount, int retryCount) {
            this.placementCount = placementCount;
            this.retryCount = retryCount;
            return this;
        }

        public Builder setMaxLoads(int maxLoads) {
            this.maxLoads = maxLoads;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
