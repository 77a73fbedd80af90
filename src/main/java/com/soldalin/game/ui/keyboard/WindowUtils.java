/*
 * Switches the activity window between full screen and normal layout by setting or clearing
 * FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together. KeyboardManager leaves full screen while a
 * keyboard is up and restores it on hide.
 */
package com.soldalin.game.ui.keyboard;

import android.app.Activity;
import android.view.WindowManager;

public final class WindowUtils {

    public static void enableFullScreen(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void disableFullScreen(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(lp);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

}
