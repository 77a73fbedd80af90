/*
 * Pairs one request with one DefaultSwitchStrategy over an interstitial id list and turns each
 * entry into a vendor load through VendorRegistry. Every final outcome resets the strategy, while
 * a retry asks it for a new entry with swapChannel true.
 */
package app.ads.loader;

import ads.AdManager;
import app.ad.model.AdLoadInfo;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.SwitchConfig;
import app.ad.strategy.DefaultSwitchStrategy;
import app.ad.strategy.SwitchStrategy;
import app.ads.core.Logger;
import app.callback.SimpleAdCallback;

/**
 * Loads one full-screen interstitial from the insert ("pop") id list. With retry, a failing id is
 * followed by the next one until the strategy stops allowing it; without retry the first failure
 * is reported.
 */
public class InsertScreenLoader extends BaseAdLoader {

    private final SwitchStrategy fetchState;
    private final AdLoadRequest adParams;

    public InsertScreenLoader(AdLoadRequest adParams) {
        this(adParams, AdManager.getInstance().getInsertScreenConfig());
    }

    /**
     * Package-private so InsertPopLoader can pass the pop id list; each loader owns its strategy,
     * so retry state is per request.
     */
    InsertScreenLoader(AdLoadRequest adParams, SwitchConfig ids) {
        this.adParams = adParams;
        this.fetchState = new DefaultSwitchStrategy(ids);
    }

    private void load(boolean retry, VendorRegistry registry, SimpleAdCallback callback, AdLoadInfo entry) {
        if (entry == null || registry == null) {
            callback.onError(ErrorCodes.codeNoIds, "fetched ad ids entry is null");
            fetchState.reset();
            Logger.error("load " + adParams.getPlacement() + " failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        adParams.withResponse(entry);
        // A plain SimpleAdCallback rather than a BaseAdAdapter, so log entries reach the caller
        // without the ad log line the banner path writes.
        registry.loadVendorAd(adParams, entry.getVendor(), entry.getId(), new SimpleAdCallback() {
            @Override
            public void onError(int code, String message) {
                // Only a success, a null entry or shouldRetry returning false ends the chain, and
                // only that result reaches the caller.
                if (retry && fetchState.shouldRetry()) {
                    loadWithRetry(registry, true, callback);
                    return;
                }
                callback.onError(code, message);
                fetchState.reset();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
                fetchState.reset();
            }

            @Override
            public void printLog(LogEntry log) {
                callback.printLog(log);
            }
        });
    }

    public void loadWithRetry(VendorRegistry registry, boolean swapChannel, SimpleAdCallback callback) {
        // load runs whenever the strategy delivers the entry, possibly after this method returns,
        // always with retry on.
        fetchState.requestAsync(swapChannel, entry -> load(true, registry, callback, entry));
    }

    public void loadWithoutRetry(VendorRegistry registry, boolean swapChannel, SimpleAdCallback callback) {
        load(false, registry, callback, fetchState.request(swapChannel));
    }
}
