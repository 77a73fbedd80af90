/*
 * Subclasses that override printLog must call super to keep the ad log line, as BannerLoader's
 * adapter does before forwarding to the caller.
 */
package app.callback;

import app.ad.model.AdLoadRequest;
import app.ad.model.LogEntry;
import app.ads.core.Logger;

/**
 * Common base of the adapters a loader hands to the vendor: it holds the request's params and
 * writes every log entry to the ad log before the loader forwards it.
 */
public abstract class BaseAdAdapter implements AdLogCallback {
    /**
     * Read at each log, so a later setPlacement shows up in later lines.
     */
    protected final AdLoadRequest adParams;

    protected BaseAdAdapter(AdLoadRequest adParams) {
        this.adParams = adParams;
    }

    @Override
    public void printLog(LogEntry log) {
        Logger.debug("ad log placement = " + adParams.getPlacement() + ", " + log);
    }
}
