/*
 * Adds an abort check that receives the load request, an error report and a reward-aware success
 * to the shared log callback.
 */
package app.callback;

import app.ad.model.AdLoadRequest;

/**
 * Callback of a reward video. abortAD is asked before a loaded video is shown; onSuccess tells
 * whether the reward was earned.
 */
public interface AbortableAdCallback extends AdLogCallback {
    boolean abortAD(AdLoadRequest adLoader);

    void onError(int code, String message);

    void onSuccess(boolean complete);
}
