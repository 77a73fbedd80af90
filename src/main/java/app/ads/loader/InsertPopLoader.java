package app.ads.loader;

import ads.AdManager;
import app.ad.model.AdLoader2;

/**
 * Loads an insert pop the way InsertScreenLoader loads an interstitial, from the pop dialog id
 * list.
 */
public class InsertPopLoader extends InsertScreenLoader {
    public InsertPopLoader(AdLoader2 adParams) {
        super(adParams, AdManager.getInstance().getInsertPopConfig());
    }
}
