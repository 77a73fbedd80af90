/*
 * Preloads an offerwall banner and renders it later, in the same shape as the dialog preload but
 * wrapping vendor callbacks in ModalAdAdapter. fetchIdsAndLoad and fetchIdsAndLoadAsync store the
 * strategy's entry in a field and load it. Errors trigger a fresh fetch with the swap flag until
 * the strategy declines, and success only resets the strategy without telling the caller.
 * renderCached later loads the stored entry again with whatever params setAdParams last set.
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

/**
 * Offerwall counterpart of PreloadDialogBannerLoader. Its strategy is built from AdManager's
 * getOfferwallBannerConfig().
 */
public class PreloadOfferwallBannerLoader extends BaseAdLoader {

    /**
     * Entry from the latest fetch or retry, or null if the strategy had none; renderCached depends
     * on it.
     */
    private AdLoadInfo entry;
    private final SwitchStrategy fetchState =
            new DefaultSwitchStrategy(AdManager.getInstance().getOfferwallBannerConfig());
    /**
     * Replaced by setAdParams at render time so the vendor draws into the render request's
     * container.
     */
    private AdLoadRequest adParams;

    public PreloadOfferwallBannerLoader(AdLoadRequest adParams) {
        this.adParams = adParams;
    }

    /**
     * The async fetch result is stored before loading so that a later render can reuse it.
     */
    private void setEntryAndLoad(
            VendorRegistry registry,
            FullAdCallback callback,
            AdLoadInfo entry
    ) {
        this.entry = entry;
        loadWithEntry(true, registry, callback);
    }

    private void loadWithEntry(
            boolean async,
            VendorRegistry registry,
            FullAdCallback callback
    ) {
        if (entry != null && registry != null) {
            // Attaches the stored entry to whichever params are current at this point.
            adParams.withResponse(entry);
            ModalAdAdapter modalCallback =
                    new ModalAdAdapter(adParams) {

                        @Override
                        public void onError(int code, String message) {
                            // A retry replaces the stored entry. When the strategy declines, the
                            // caller gets this error and the strategy is reset.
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
                            // The caller is not told that the preload succeeded; the entry stays
                            // stored for renderCached.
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

            registry.loadVendorAd(adParams, entry.getVendor(), entry.getId(), modalCallback);
        } else {
            // A missing entry or registry ends the preload with codeNoIds and no retry. The stored
            // null entry then makes a later render fail the same way.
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
     * Only the params change; the entry from the preload stays.
     */
    public void setAdParams(AdLoadRequest adParams) {
        this.adParams = adParams;
    }

    public void fetchIdsAndLoad(
            VendorRegistry registry,
            boolean swapChannel,
            FullAdCallback callback
    ) {
        // A null result is stored too, replacing any earlier entry.
        entry = fetchState.request(swapChannel);
        loadWithEntry(false, registry, callback);
    }

    public void fetchIdsAndLoadAsync(
            VendorRegistry registry,
            boolean swapChannel,
            FullAdCallback callback
    ) {
        fetchState.requestAsync(swapChannel, entry -> setEntryAndLoad(registry, callback, entry));
    }

    /**
     * Renders with the cached entry and the current params. Failures go straight to the callback
     * without retry, and a null entry gives codeNoIds.
     */
    public void renderCached(
            VendorRegistry registry,
            FullAdCallback callback
    ) {
        // Success is forwarded here, unlike in loadWithEntry, and fetchState is neither asked nor
        // reset.
        if (entry != null && registry != null) {
            adParams.withResponse(entry);
            ModalAdAdapter modalCallback =
                    new ModalAdAdapter(adParams) {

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
                                callback.onSuccess(result, priceX, priceY);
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
                    modalCallback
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
