/*
 * Loads a reward video by taking a vendor and id from a switch strategy, built from the reward
 * video config, and having the registry load it through an AbortableAdAdapter. Each attempt's
 * wrapper settles at most once: the first onError or onSuccess sets a flag, and later calls are
 * logged and ignored. A failed attempt retries with the swap flag while the strategy allows,
 * except on timeout, and first asks the caller through abortAD whether to stop. The final error,
 * or a success, is passed on and resets the strategy.
 */
package app.ads.loader;

import ads.AdManager;
import app.callback.AbortableAdAdapter;
import app.callback.AbortableAdCallback;
import app.ads.core.Logger;
import app.ad.model.AdLoadInfo;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.strategy.DefaultSwitchStrategy;
import app.ad.strategy.SwitchStrategy;

public class RewardVideoLoader extends BaseAdLoader {

    /**
     * Holds retry state across the attempts of one request; the dispatcher makes a new loader, and
     * so a new strategy, for each request.
     */
    private final SwitchStrategy fetchState =
            new DefaultSwitchStrategy(AdManager.getInstance().getRewardVideoConfig());
    private final AdLoadRequest adParams;

    public RewardVideoLoader(AdLoadRequest adParams) {
        this.adParams = adParams;
    }

    /**
     * Entry point for the async strategy. Passing async true keeps retries on the async path.
     */
    private void loadWithIds(VendorRegistry registry, AbortableAdCallback callback, AdLoadInfo entry) {
        loadVideo(true, registry, callback, entry);
    }

    private void loadVideo(
            boolean async,
            VendorRegistry registry,
            AbortableAdCallback callback,
            AdLoadInfo entry
    ) {
        if (entry != null && registry != null) {
            adParams.withResponse(entry);
            AbortableAdAdapter adCallback =
                    new AbortableAdAdapter(adParams) {
                        // 是否结束
                        boolean finishError = false;

                        // Final failure: reports to the caller, then resets the strategy.
                        private void finishWithError(int code, String message) {
                            if (callback != null) {
                                callback.onError(code, message);
                            }
                            fetchState.reset();
                        }

                        @Override
                        public boolean abortAD(AdLoadRequest adParamsBuilder) {
                            if (callback != null) {
                                return callback.abortAD(adParamsBuilder);
                            }
                            return false;
                        }

                        @Override
                        public void onError(int code, String message) {
                            // finishError belongs to this attempt's wrapper, so each retry builds
                            // a new wrapper with the flag clear. Here the flag drops a second
                            // report from the vendor for the same attempt.
                            if (finishError) {
                                Logger.error("ADVideoLoader onError call but call is Finish so ignore  ---");
                                return;
                            }
                            finishError = true;
                            // A timeout is never retried. For example, with shouldRetry true and
                            // code equal to codeTimeout, this goes to finishWithError rather than
                            // a new fetch.
                            if (fetchState.shouldRetry() && code != ErrorCodes.codeTimeout) {
                                // Checked before each retry, using this loader's request. An abort
                                // reports codeTimeout instead of the vendor's code, so the caller
                                // sees the same code as for a timeout.
                                if (abortAD(RewardVideoLoader.this.adParams)) {
                                    Logger.error("ADVideoLoader onError switch next but video load been abort by user");
                                    finishWithError(
                                            ErrorCodes.codeTimeout,
                                            "ADVideoLoader onError switch next but video load been abort by user"
                                    );
                                    return;
                                }
                                if (async) {
                                    loadVideoAsync(
                                            registry,
                                            true,
                                            callback
                                    );
                                } else {
                                    loadVideoSync(
                                            registry,
                                            true,
                                            callback
                                    );
                                }
                            } else {
                                finishWithError(code, message);
                            }
                        }

                        @Override
                        public void onSuccess(boolean complete) {
                            // The base adapter's onSuccess runs even on a duplicate call; only the
                            // forwarding below is guarded.
                            super.onSuccess(complete);
                            if (finishError) {
                                Logger.error("ADVideoLoader onSuccess call but call is Finish so ignore ---");
                                return;
                            }
                            finishError = true;
                            if (callback != null) {
                                callback.onSuccess(complete);
                            }
                            fetchState.reset();
                        }

                        @Override
                        public void printLog(LogEntry log) {
                            super.printLog(log);
                            // Logs still reach the caller after the attempt has settled; the flag
                            // only adds an extra note.
                            if (finishError) {
                                Logger.error("ADVideoLoader printLog call but call is Finish so just print log ---");
                            }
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
                callback.onError(ErrorCodes.codeNoIds, "fetched ad ids entry is null");
            }
            fetchState.reset();
            Logger.error("load video failed, cause ADVendorEntry is null, maybe has not ids configuration");
        }
    }

    public void loadVideoSync(
            VendorRegistry registry,
            boolean swapChannel,
            AbortableAdCallback callback
    ) {
        loadVideo(false, registry, callback, fetchState.request(swapChannel));
    }

    public void loadVideoAsync(
            VendorRegistry registry,
            boolean swapChannel,
            AbortableAdCallback callback
    ) {
        fetchState.requestAsync(
                swapChannel,
                entry -> loadWithIds(registry, callback, entry)
        );
    }
}
