/*
 * Adds an error report and a sized success to the log callback; BannerLoader passes width and
 * height through unchanged.
 */
package app.callback;

import app.ad.model.VendorResult;

/**
 * Callback of an ad shown in a container (banner, dialog, offerwall): success carries the shown ad
 * and the container's size.
 */
public interface FullAdCallback extends AdLogCallback {
    void onError(int code, String message);

    void onSuccess(VendorResult vendorResult, int width, int height);
}
