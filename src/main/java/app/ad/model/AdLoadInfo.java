package app.ad.model;

import app.ad.config.AdVendor;

/**
 * Vendor and slot id resolved for one load; neither changes after construction.
 */
public class AdLoadInfo {

    private AdVendor vendor;
    private String id;

    public AdLoadInfo(AdVendor vendor, String id, String placement) {
        this.vendor = vendor;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public AdVendor getVendor() {
        return vendor;
    }
}
