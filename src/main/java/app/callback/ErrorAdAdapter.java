package app.callback;

import app.ad.model.AdLoader2;

/**
 * Adapter for splash loads; the loader decides what an error means.
 */
public abstract class ErrorAdAdapter extends BaseAdAdapter implements ErrorAdCallback {
    public ErrorAdAdapter(AdLoader2 adParams) {
        super(adParams);
    }
}
