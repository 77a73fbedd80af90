/*
 * Adds an error report and an argument-free success to the log callback.
 */
package app.callback;

/**
 * Callback of an interstitial: success means the ad is on screen.
 */
public interface SimpleAdCallback extends AdLogCallback {
    void onError(int code, String message);

    void onSuccess();
}
