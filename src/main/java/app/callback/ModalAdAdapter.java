package app.callback;

import app.ad.model.AdLoader2;

/**
 * Adapter for offerwall ads, shown in a container like a banner.
 */
public abstract class ModalAdAdapter extends FullAdAdapter {
    public ModalAdAdapter(AdLoader2 adParams) {
        super(adParams);
    }
}
