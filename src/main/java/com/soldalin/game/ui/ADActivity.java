/*
 * Abstract base of the game activity on top of the Cocos activity: it sends a splash request,
 * built from this activity and the given container, to the dispatcher and looks up the banner
 * container by view id.
 */
package com.soldalin.game.ui;

import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.ad.config.AdPosition;
import app.ad.model.AdLoadRequest;
import app.ad.model.LogEntry;
import app.ads.core.Logger;
import app.ads.loader.AdLoaderDispatcher;
import app.callback.ErrorAdCallback;

import com.soldalin.game.LoadADUtil;
import com.soldalin.game.R;

/**
 * The game screen's ad side: the splash ad in the launch overlay and the banner container.
 */
public abstract class ADActivity extends Cocos2dxActivity {

    /**
     * Starts the splash ad in the launch overlay. Its log goes the way of the other ad calls; an
     * error only ends the splash, since the game hides the launch image itself.
     */
    protected void adSplash(ViewGroup container) {
        // The request holds this activity and the container only weakly, so the pending load keeps
        // neither alive; log entries go to LoadADUtil with splash labels.
        AdLoaderDispatcher.getInstance().loadAdAsync(AdLoadRequest.create(this, AdPosition.SPLASH).setContainer(container),
                new ErrorAdCallback() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.debug("splash ad ended: " + code + " " + message);
                    }

                    @Override
                    public void printLog(LogEntry entry) {
                        LoadADUtil.printAliLog(entry, "splash", "splash");
                    }
                });
    }

    /** The banner container of the launch overlay, the same view every time. */
    public ViewGroup getContainerBanner() {
        // findViewById returns null until a layout holding rlBanner has been set.
        return findViewById(R.id.rlBanner);
    }
}
