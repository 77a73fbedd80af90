/*
 * Declares a static setWallpaper entry point that takes an activity and an image path.
 */
package com.soldalin.game.util;

import android.app.Activity;

public class WallpaperUtil {
    public static void setWallpaper(Activity activity, String imgPath){

    }

}
