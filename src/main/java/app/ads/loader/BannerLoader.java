/*
 * Pairs one request with one DefaultSwitchStrategy over a banner id list and turns each entry it
 * hands out into a vendor load through VendorRegistry. Every final outcome resets the strategy,
 * while a retry instead asks it for a new entry with swapChannel true.
 */
package app.ads.loader;

import ads.AdManager;
import app.ad.model.AdLoadInfo;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.SwitchConfig;
import app.ad.model.VendorResult;
import app.ad.strategy.DefaultSwitchStrategy;
import app.ad.strategy.SwitchStrategy;
import app.ads.core.Logger;
import app.callback.FullAdAdapter;
import app.callback.FullAdCallback;

/**
 * Loads one banner into the request's container from the banner ("native") id list. With retry,
 * a failing id is followed by the next one until the strategy stops allowing it; without retry the
 * first failure is reported.
 */
public class BannerLoader extends BaseAdLoader {

    private final SwitchStrategy fetchState;
    private final AdLoadRequest adParams;

    public BannerLoader(AdLoadRequest adParams) {
        this(adParams, AdManager.getInstance().getBannerConfig());
    }

    /**
     * Package-private so subclasses such as DialogLoader can pass another id list; each loader has
     * its own strategy, so retry state is per request.
     */
    BannerLoader(AdLoadRequest adParams, SwitchConfig ids) {
        this.adParams = adParams;
        this.fetchState = new DefaultSwitchStrategy(ids);
    }

    private void load(boolean retry, VendorRegistry registry, FullAdCallback callback, AdLoadInfo entry) {
        // A null entry, meaning the strategy had nothing to give, is reported as codeNoIds; a null
        // registry takes the same path.
        if (entry == null || registry == null) {
            callback.onError(ErrorCodes.codeNoIds, "fetched ad ids entry is null");
            fetchState.reset();
            Logger.error("load " + adParams.getPlacement() + " failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        adParams.withResponse(entry);
        registry.loadVendorAd(adParams, entry.getVendor(), entry.getId(), new FullAdAdapter(adParams) {
            @Override
            public void onError(int code, String message) {
                // The chain ends only at a success, a null entry or shouldRetry returning false,
                // and only that final result reaches the caller.
                if (retry && fetchState.shouldRetry()) {
                    loadWithRetry(registry, true, callback);
                    return;
                }
                callback.onError(code, message);
                fetchState.reset();
            }

            @Override
            public void onSuccess(VendorResult vendorResult, int width, int height) {
                callback.onSuccess(vendorResult, width, height);
                fetchState.reset();
            }

            @Override
            public void printLog(LogEntry log) {
                super.printLog(log);
                callback.printLog(log);
            }
        });
    }

    public void loadWithRetry(VendorRegistry registry, boolean swapChannel, FullAdCallback callback) {
        // The entry arrives through the lambda, so load may run after this method returns, always
        // with retry allowed.
        fetchState.requestAsync(swapChannel, entry -> load(true, registry, callback, entry));
    }

    public void loadWithoutRetry(VendorRegistry registry, boolean swapChannel, FullAdCallback callback) {
        load(false, registry, callback, fetchState.request(swapChannel));
    }
}
