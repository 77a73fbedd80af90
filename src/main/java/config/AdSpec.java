package config;

import app.ad.config.AdVendor;

/**
 * Settings of one ad vendor: its type, app id, sizes and limits. SdkConfig is the implementation
 * the builder makes.
 */
public interface AdSpec {
    int getWeight();

    AdVendor getVendorType();

    int getPriority();

    int getRetryCount();

    int getIntervalMs();

    int getMaxLoads();

    int getCacheSize();

    int getLoadDelay();

    int getTimeoutMs();

    int getPlacementCount();

    int getBannerHeight();

    int getBannerWidth();

    int getInsertWidth();

    String getAppIdValue();

    int getLevel();
}
