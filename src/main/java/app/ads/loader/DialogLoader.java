/*
 * Reuses BannerLoader's load and retry flow unchanged; only the SwitchConfig handed to the
 * strategy differs.
 */
package app.ads.loader;

import ads.AdManager;
import app.ad.model.AdLoadRequest;

/**
 * Loads a dialog banner the way BannerLoader loads a banner, from the dialog id list.
 */
public class DialogLoader extends BannerLoader {
    public DialogLoader(AdLoadRequest adParams) {
        super(adParams, AdManager.getInstance().getDialogBannerConfig());
    }
}
