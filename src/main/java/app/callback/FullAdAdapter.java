/*
 * Leaves onError and onSuccess abstract; printLog comes from BaseAdAdapter and writes the ad log
 * line.
 */
package app.callback;

import app.ad.model.AdLoadRequest;

/**
 * Adapter for ads shown in a container; the loader decides what an error or a success means.
 */
public abstract class FullAdAdapter extends BaseAdAdapter implements FullAdCallback {
    public FullAdAdapter(AdLoadRequest adParams) {
        super(adParams);
    }
}
