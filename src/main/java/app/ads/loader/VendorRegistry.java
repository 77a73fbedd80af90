/*
 * Starts ad loads on the SDK registered for each vendor, after initVendors has filled the map. Any
 * exception during a load becomes an error callback with codeUnknown, sent through the callback
 * type that matches first.
 */
package app.ads.loader;

import android.content.Context;

import app.callback.AbortableAdCallback;
import app.callback.AdLogCallback;
import app.callback.ErrorAdCallback;
import app.callback.FullAdCallback;
import app.callback.SimpleAdCallback;
import app.ad.config.AdVendor;
import app.ads.core.Logger;
import app.ads.core.ThrowableUtil;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import config.AdSpec;
import config.AdConfig;
import config.AdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one AdSdk per AdVendor, created by reflection from the configured specs.
 */
public class VendorRegistry {

    /**
     * Keyed by vendor type. A repeated type in the config replaces the earlier SDK, and a vendor
     * missing here makes loadVendorAd fail with codeUnknown.
     */
    private Map<AdVendor, AdSdk> vendors = new HashMap<>();

    /**
     * 初始化所有广告sdk
     *
     * @param appContext 应用context
     * @param adConfig   配置
     */
    public void initVendors(Context appContext, AdConfig adConfig) {
        // A null config leaves the map unchanged and reports nothing.
        if (adConfig == null) {
            return;
        }
        AdSpec[] specs = adConfig.getSdkConfigs();
        for (AdSpec spec : specs) {
            try {
                // The class name is derived from the vendor type, and the class needs a public
                // no-arg constructor for newInstance to succeed.
                Class<?> baseVendor = Class.forName(AdVendor.loaderClassName(spec.getVendorType()));
                AdSdk vendor = (AdSdk) baseVendor.newInstance();
                vendor.initSDK(appContext, adConfig);
                vendors.put(spec.getVendorType(), vendor);
            } catch (Exception e) {
                Logger.error("请在模块中依赖 " + (spec != null ? spec.getVendorType() : "vendor is null") + " SDK 以保证广告 SDK 正常初始化 : " + ThrowableUtil.getExceptionMessage(e));
                // Any spec that fails stops the loop with a RuntimeException. SDKs registered
                // before it stay in the map, and later specs are not tried.
                throw new RuntimeException("please dependency csj sdk module");
            }
        }
    }

    public <Callback extends AdLogCallback> void loadVendorAd(
            AdLoadRequest adParams,
            AdVendor vendor,
            String id,
            Callback callback
    ) {
        try {
            // An unregistered or null vendor gives a null lookup. The exception is caught below,
            // logged and reported to the callback as an error.
            AdSdk adVendor = vendors.get(vendor);
            adVendor.loadAD(adParams, id, callback);
        } catch (Exception e) {
            if (vendor == null) {
                Logger.error("loadAD() method failed : ADVendorType is null or ADVendorType is wrong");
            } else {
                Logger.error(vendor.getCode() + " loadAD() method failed : " + ThrowableUtil.getExceptionMessage(e));
            }
            String message = "loadAD() method failed : " + ThrowableUtil.getExceptionMessage(e);
            // Callback types are checked in this order and the error goes through the first match.
            // A callback of none of these types gets no error call, only the log line.
            if (callback instanceof ErrorAdCallback) {
                ((ErrorAdCallback) callback).onError(ErrorCodes.codeUnknown, message);
            } else if (callback instanceof FullAdCallback) {
                ((FullAdCallback) callback).onError(ErrorCodes.codeUnknown, message);
            } else if (callback instanceof SimpleAdCallback) {
                ((SimpleAdCallback) callback).onError(ErrorCodes.codeUnknown, message);
            } else if (callback instanceof AbortableAdCallback) {
                ((AbortableAdCallback) callback).onError(ErrorCodes.codeUnknown, message);
            }
        }
    }
}
