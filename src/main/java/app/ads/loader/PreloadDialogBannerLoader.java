/*
 * Fetches a dialog banner ahead of display and later renders it into a real container. A preload
 * asks a switch strategy, built from the dialog banner config, for a vendor and id, stores that
 * entry in a field, and has the registry load it. Vendor errors are retried with the swap flag set
 * while the strategy allows. A success is not passed to the caller; only failures and logs are.
 * renderCached then reuses the stored entry with the params that setAdParams swapped in.
 */
package app.ads.loader;

import ads.AdManager;
import app.callback.FullAdAdapter;
import app.callback.FullAdCallback;
import app.ads.core.Logger;
import app.ad.model.AdLoadInfo;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.VendorResult;
import app.ad.strategy.DefaultSwitchStrategy;
import app.ad.strategy.SwitchStrategy;

public class PreloadDialogBannerLoader extends BaseAdLoader {

    /**
     * Last entry handed out by the strategy, null included. It is overwritten on each fetch and
     * each retry, and read by both loadWithEntry and renderCached.
     */
    private AdLoadInfo entry;
    private final SwitchStrategy fetchState =
            new DefaultSwitchStrategy(AdManager.getInstance().getDialogBannerConfig());
    /**
     * Not final, because the render step replaces it with the render request so the vendor uses
     * that request's container.
     */
    private AdLoadRequest adParams;

    public PreloadDialogBannerLoader(AdLoadRequest adParams) {
        this.adParams = adParams;
    }

    /**
     * Handles the async fetch result. The entry is stored first so that loadWithEntry and a later
     * renderCached both see it, and it is loaded with async true so retries stay async.
     */
    private void setEntryAndLoad(
            VendorRegistry registry,
            FullAdCallback callback,
            AdLoadInfo entry
    ) {
        this.entry = entry;
        loadWithEntry(
                true,
                registry,
                callback
        );
    }

    private void loadWithEntry(
            boolean async,
            VendorRegistry registry,
            FullAdCallback callback
    ) {
        // Reads the field rather than a parameter, so the entry loaded is whichever fetch stored
        // one last.
        if (entry != null && registry != null) {
            adParams.withResponse(entry);
            FullAdAdapter adCallback =
                    new FullAdAdapter(adParams) {

                        @Override
                        public void onError(int code, String message) {
                            // On a vendor error, another fetch with the swap flag replaces the
                            // stored entry. Once the strategy declines, the caller gets the error
                            // and the strategy is reset.
                            if (fetchState.shouldRetry()) {
                                if (async) {
                                    fetchIdsAndLoadAsync(registry, true, callback);
                                } else {
                                    fetchIdsAndLoad(registry, true, callback);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(code, message);
                                }
                                fetchState.reset();
                            }
                        }

                        @Override
                        public void onSuccess(
                                VendorResult result,
                                int priceX,
                                int priceY
                        ) {
                            // Only the strategy is reset here. The caller's onSuccess is not
                            // called for a preload, so the entry waits in the field for
                            // renderCached.
                            fetchState.reset();
                        }

                        @Override
                        public void printLog(LogEntry log) {
                            super.printLog(log);
                            if (callback != null) {
                                callback.printLog(log);
                            }
                        }
                    };

            registry.loadVendorAd(
                    adParams,
                    entry.getVendor(),
                    entry.getId(),
                    adCallback
            );
        } else {
            // With no entry or no registry, the caller gets codeNoIds and no retry is attempted.
            if (callback != null) {
                callback.onError(
                        ErrorCodes.codeNoIds,
                        "fetched ad ids entry is null"
                );
            }
            fetchState.reset();
            Logger.error("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
        }
    }

    /**
     * The dispatcher calls this before renderCached. It does not change the stored entry.
     */
    public void setAdParams(AdLoadRequest adParams) {
        this.adParams = adParams;
    }

    public void fetchIdsAndLoad(
            VendorRegistry registry,
            boolean swapChannel,
            FullAdCallback callback
    ) {
        // Stores the result even when it is null, so a fetch that finds nothing also clears what
        // renderCached would use.
        entry = fetchState.request(swapChannel);
        loadWithEntry(
                false,
                registry,
                callback
        );
    }

    public void fetchIdsAndLoadAsync(
            VendorRegistry registry,
            boolean swapChannel,
            FullAdCallback callback
    ) {
        fetchState.requestAsync(
                swapChannel,
                entry -> setEntryAndLoad(registry, callback, entry)
        );
    }

    /**
     * Loads the cached entry again with the current params. There is no retry and no strategy
     * reset, and a failure goes straight to the callback. If the preload found no entry, or has
     * not delivered one yet, the callback gets codeNoIds.
     */
    public void renderCached(
            VendorRegistry registry,
            FullAdCallback callback
    ) {
        // The wrapper below forwards success as well as errors, which the preload wrapper in
        // loadWithEntry does not.
        if (entry != null && registry != null) {
            adParams.withResponse(entry);
            FullAdAdapter adCallback =
                    new FullAdAdapter(adParams) {

                        @Override
                        public void onError(int code, String message) {
                            if (callback != null) {
                                callback.onError(code, message);
                            }
                        }

                        @Override
                        public void onSuccess(
                                VendorResult result,
                                int priceX,
                                int priceY
                        ) {
                            if (callback != null) {
                                callback.onSuccess(
                                        result,
                                        priceX,
                                        priceY
                                );
                            }
                        }

                        @Override
                        public void printLog(LogEntry log) {
                            super.printLog(log);
                            if (callback != null) {
                                callback.printLog(log);
                            }
                        }
                    };

            registry.loadVendorAd(
                    adParams,
                    entry.getVendor(),
                    entry.getId(),
                    adCallback
            );
        } else {
            if (callback != null) {
                callback.onError(
                        ErrorCodes.codeNoIds,
                        "fetched ad ids entry is null"
                );
            }
            Logger.error("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
        }
    }
}
