/*
 * Read-only settings of one ad vendor: its vendor type, app id, a load limit, and width and height
 * pairs per ad format and orientation.
 */
package config;

import app.ad.config.AdVendor;

/**
 * Settings of one ad vendor: its type, app id, sizes and limits. SdkConfig is the implementation
 * the builder makes.
 */
public interface AdSpec {
    int getInsertPopWidth();

    AdVendor getVendorType();

    int getBannerWidth();

    int getDialogHeight();

    int getOfferwallWidth();

    int getLoadLimit();

    int getDialogLandscapeWidth();

    int getOfferwallHeight();

    int getInsertPopHeight();

    int getDialogWidth();

    int getBannerLandscapeHeight();

    int getDialogLandscapeHeight();

    int getBannerLandscapeWidth();

    String getAppIdValue();

    int getBannerHeight();
}
