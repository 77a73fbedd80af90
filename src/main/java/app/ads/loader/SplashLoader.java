/*
 * Loads a splash ad by taking a vendor and id from a switch strategy, built from the splash
 * config, and handing them to the registry with an ErrorAdAdapter wrapper. loadSplashSync asks the
 * strategy directly and loadSplashAsync asks through a callback; both reach loadSplash. The
 * wrapper overrides only onError. While the strategy allows, it fetches again with the swap flag
 * in the same mode; after that the error goes to the caller and the strategy is reset.
 */
package app.ads.loader;

import ads.AdManager;
import app.callback.ErrorAdAdapter;
import app.callback.ErrorAdCallback;
import app.ads.core.Logger;
import app.ad.model.AdLoadInfo;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import app.ad.strategy.DefaultSwitchStrategy;
import app.ad.strategy.SwitchStrategy;

public class SplashLoader extends BaseAdLoader {

    /**
     * Per-loader retry state; the dispatcher makes a new loader for each splash request.
     */
    private final SwitchStrategy fetchState =
            new DefaultSwitchStrategy(AdManager.getInstance().getSplashConfig());
    private final AdLoadRequest adParams;

    public SplashLoader(AdLoadRequest adParams) {
        this.adParams = adParams;
    }

    /**
     * Async strategy callback. Passing async true makes retries use loadSplashAsync.
     */
    private void loadWithIds(VendorRegistry registry, ErrorAdCallback callback, AdLoadInfo entry) {
        loadSplash(true, registry, callback, entry);
    }

    private void loadSplash(
            boolean async,
            VendorRegistry registry,
            ErrorAdCallback callback,
            AdLoadInfo entry
    ) {
        if (entry != null && registry != null) {
            adParams.withResponse(entry);
            ErrorAdAdapter adCallback =
                    new ErrorAdAdapter(adParams) {
                        @Override
                        public void onError(int code, String message) {
                            // There is no abort check and no timeout exception here, unlike the
                            // reward video loader, so any error code may be retried.
                            if (fetchState.shouldRetry()) {
                                if (async) {
                                    loadSplashAsync(
                                            registry,
                                            true,
                                            callback
                                    );
                                } else {
                                    loadSplashSync(
                                            registry,
                                            true,
                                            callback
                                    );
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(code, message);
                                }
                                fetchState.reset();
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
            // With no entry or no registry, the caller gets codeNoIds, the strategy is reset, and
            // no retry is attempted.
            if (callback != null) {
                callback.onError(ErrorCodes.codeNoIds, "fetched ad ids entry is null");
            }
            fetchState.reset();
            Logger.error("load splash failed, cause ADVendorEntry is null, maybe has not ids configuration");
        }
    }

    public void loadSplashSync(
            VendorRegistry registry,
            boolean swapChannel,
            ErrorAdCallback callback) {
        loadSplash(false, registry, callback, fetchState.request(swapChannel));
    }

    public void loadSplashAsync(
            VendorRegistry registry,
            boolean swapChannel,
            ErrorAdCallback callback
    ) {
        fetchState.requestAsync(
                swapChannel,
                entry -> loadWithIds(registry, callback, entry)
        );
    }
}
