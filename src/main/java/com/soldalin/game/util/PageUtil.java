/*
 * Static helpers that build an Intent for each kind of target and start it from the caller. When
 * no app can handle the intent, the platform's ActivityNotFoundException surfaces to the caller.
 */
package com.soldalin.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens other screens: the app's own, the browser, the app store, any app that handles a link,
 * and the file chooser.
 */
public final class PageUtil {
    private PageUtil() {
    }

    public static void launchActivity(Activity activity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        // Null extras are allowed and add nothing to the intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public static void launchBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the store page of packageName; throws when no store can show it. */
    public static void launchAppStore(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Pinning the package restricts the market link to the Play Store app.
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }

    public static void launchSystem(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required here because the context may not be an Activity, and the platform
        // needs this flag to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchFileChooser(Activity activity, boolean imagesOnly, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(imagesOnly ? "image/*" : "*/*");
        // The chooser asks the user which app to use every time. The picked content comes back in
        // the activity's onActivityResult under requestCode.
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
