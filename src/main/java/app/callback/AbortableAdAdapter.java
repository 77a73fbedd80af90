/*
 * Gives subclasses a ready onSuccess that only logs the placement and the reward flag, leaving
 * abortAD and onError to them; they may override onSuccess to do more.
 */
package app.callback;

import app.ad.model.AdLoadRequest;
import app.ads.core.Logger;

/**
 * Adapter for reward videos; the loader decides on errors and aborts.
 */
public abstract class AbortableAdAdapter extends BaseAdAdapter implements AbortableAdCallback {
    public AbortableAdAdapter(AdLoadRequest adParams) {
        super(adParams);
    }

    @Override
    public void onSuccess(boolean complete) {
        Logger.debug("video finished placement = " + adParams.getPlacement() + ", rewarded = " + complete);
    }
}
