/*
 * Adds a single error report to the shared log callback.
 */
package app.callback;

/**
 * Callback of a splash load, which reports only its failure.
 */
public interface ErrorAdCallback extends AdLogCallback {
    void onError(int code, String message);
}
