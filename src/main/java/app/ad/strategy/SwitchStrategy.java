package app.ad.strategy;

import app.ad.model.AdLoadInfo;

/**
 * Chooses the next ad slot id: request returns it directly, requestAsync reports it through a
 * callback.
 */
public interface SwitchStrategy {

    void reset();

    void requestAsync(boolean error, SwitchCallback callback);

    AdLoadInfo request(boolean error);

    boolean shouldRetry();
}
