/*
 * Adds nothing to FullAdAdapter, so offerwall callbacks and logging behave exactly like a
 * banner's.
 */
package app.callback;

import app.ad.model.AdLoadRequest;

/**
 * Adapter for offerwall ads, shown in a container like a banner.
 */
public abstract class ModalAdAdapter extends FullAdAdapter {
    public ModalAdAdapter(AdLoadRequest adParams) {
        super(adParams);
    }
}
