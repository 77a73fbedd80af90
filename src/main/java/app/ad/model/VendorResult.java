package app.ad.model;

import app.ad.config.AdVendor;

/**
 * Wraps a result payload as an Object; getValue returns it as given.
 */
public class VendorResult {

    private Object value;

    public VendorResult(AdVendor vendor, Object data) {
        this.value = data;
    }

    public Object getValue() {
        return value;
    }
}
