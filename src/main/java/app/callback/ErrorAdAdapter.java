/*
 * Binds the request to the error-only callback; subclasses write onError and inherit the ad log
 * from BaseAdAdapter.
 */
package app.callback;

import app.ad.model.AdLoadRequest;

/**
 * Adapter for splash loads; the loader decides what an error means.
 */
public abstract class ErrorAdAdapter extends BaseAdAdapter implements ErrorAdCallback {
    public ErrorAdAdapter(AdLoadRequest adParams) {
        super(adParams);
    }
}
