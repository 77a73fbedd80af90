/*
 * Static helpers only: reflective platform creation that turns failure into null, null-to-empty
 * text, an installed-package check and conversion of a location to a Uri.
 */
package com.norrovex.socialcore.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.norrovex.socialcore.SocialPlatform;

import java.io.File;

/**
 * Creates platforms and answers the small questions they ask of the device.
 */
public final class PlatformFactory {
    private PlatformFactory() {
    }

    /**
     * A new platform through its public no-argument constructor, or null when it cannot be made.
     */
    public static SocialPlatform createPlatform(Class<? extends SocialPlatform> platformClass) {
        try {
            return platformClass.newInstance();
        } catch (Exception e) {
            Logger.error("create platform " + platformClass + " failed: " + e);
            return null;
        }
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A local path becomes a file Uri; anything else (a web address, a content Uri) is parsed as
     * it is.
     */
    public static Uri getFileUri(Context context, String location) {
        // For example "/data/a.png" becomes a file Uri on that path, text without a leading
        // separator is parsed as it is, and null becomes an empty Uri through nullToEmpty.
        if (!TextUtils.isEmpty(location) && location.startsWith(File.separator)) {
            return Uri.fromFile(new File(location));
        }
        return Uri.parse(nullToEmpty(location));
    }
}
