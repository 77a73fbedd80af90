package app.ad.strategy;

import app.ad.model.AdLoadInfo;

/**
 * Callback for {@link SwitchStrategy#requestAsync(boolean, SwitchCallback)}.
 */

public interface SwitchCallback {
    /**
     * Called when switch is completed. result may be null if no ids are configured.
     *
     * @param result @see {@link app.ads.core.AdSlotParser}
     */
    void onResult(AdLoadInfo result);

}
