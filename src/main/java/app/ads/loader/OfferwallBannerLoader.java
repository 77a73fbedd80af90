/*
 * Loads an offerwall banner by asking a switch strategy, built from AdManager's offerwall banner
 * config, for a vendor and id, then having the registry load it through a ModalAdAdapter wrapper.
 * fetchIdsAndLoad asks the strategy directly and fetchIdsAndLoadAsync asks through a callback;
 * both end in loadVendorAd. On a vendor error the wrapper asks the strategy whether to retry, and
 * if so fetches again with the swap flag set, in the same sync or async mode. Otherwise the error
 * goes to the caller and the strategy is reset.
 */
package app.ads.loader;

import ads.AdManager;
import app.callback.FullAdCallback;
import app.callback.ModalAdAdapter;
import app.ads.core.Logger;
import app.ad.model.AdLoadInfo;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.VendorResult;
import app.ad.strategy.DefaultSwitchStrategy;
import app.ad.strategy.SwitchStrategy;

public class OfferwallBannerLoader extends BaseAdLoader {

    /**
     * Holds the retry state for this loader. Because the dispatcher builds a new loader per
     * request, it spans only that request's attempts.
     */
    private final SwitchStrategy fetchState =
            new DefaultSwitchStrategy(AdManager.getInstance().getOfferwallBannerConfig());
    private final AdLoadRequest adParams;

    public OfferwallBannerLoader(AdLoadRequest adParams) {
        this.adParams = adParams;
    }

    /**
     * Runs when the async strategy delivers an entry. Passing true keeps any later retries on the
     * async path.
     */
    private void loadAfterIds(
            VendorRegistry registry,
            FullAdCallback callback,
            AdLoadInfo entry
    ) {
        loadVendorAd(true, registry, callback, entry);
    }

    private void loadVendorAd(
            boolean async,
            VendorRegistry registry,
            FullAdCallback callback,
            AdLoadInfo entry
    ) {
        if (entry != null && registry != null) {
            // Attaches the fetched entry to the request before the vendor sees it. On a retry, the
            // newer entry is attached to the same request object.
            adParams.withResponse(entry);
            ModalAdAdapter modalCallback =
                    new ModalAdAdapter(adParams) {
                        @Override
                        public void onError(int code, String message) {
                            // When shouldRetry says no, the caller gets this last error, and the
                            // strategy is reset so that a new request starts clean.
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
                                VendorResult vendorResult,
                                int priceOnScreenX,
                                int priceOnScreenY
                        ) {
                            if (callback != null) {
                                callback.onSuccess(
                                        vendorResult,
                                        priceOnScreenX,
                                        priceOnScreenY
                                );
                            }
                            // Reset after success, as after a final error, so no retry state
                            // carries over.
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
                    modalCallback
            );
        } else {
            // A null entry or a null registry ends the load at once with codeNoIds, and no retry
            // is attempted.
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

    public void fetchIdsAndLoad(
            VendorRegistry registry,
            boolean swapChannel,
            FullAdCallback callback
    ) {
        AdLoadInfo entry =
                fetchState.request(swapChannel);
        loadVendorAd(
                false,
                registry,
                callback,
                entry
        );
    }

    public void fetchIdsAndLoadAsync(
            VendorRegistry registry,
            boolean swapChannel,
            FullAdCallback callback) {
        fetchState.requestAsync(
                swapChannel,
                entry -> loadAfterIds(registry, callback, entry)
        );
    }
}
