/*
 * Reuses InsertScreenLoader's load and retry flow unchanged; only the SwitchConfig handed to its
 * strategy differs.
 */
package app.ads.loader;

import ads.AdManager;
import app.ad.model.AdLoadRequest;

/**
 * Loads an insert pop the way InsertScreenLoader loads an interstitial, from the pop dialog id
 * list.
 */
public class InsertPopLoader extends InsertScreenLoader {
    public InsertPopLoader(AdLoadRequest adParams) {
        super(adParams, AdManager.getInstance().getInsertPopConfig());
    }
}
