package app.ads.loader;

import ads.AdManager;
import app.ad.model.AdLoader2;

/**
 * Loads a dialog banner the way BannerLoader loads a banner, from the dialog id list.
 */
public class DialogLoader extends BannerLoader {
    public DialogLoader(AdLoader2 adParams) {
        super(adParams, AdManager.getInstance().getDialogBannerConfig());
    }
}
