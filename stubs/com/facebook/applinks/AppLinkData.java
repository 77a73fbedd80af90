/* Stand-in for Facebook app links (ad service, not rebuilt): the deferred link is what Facebook would hold for this install; the host sets it, none by default. */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    private static Uri deferredTargetUri;
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /** The host's side: the link Facebook holds for this install. */
    public static void setDeferredTargetUri(Uri uri) {
        deferredTargetUri = uri;
    }

    /**
     * The context is ignored; the SDK uses it to ask Facebook for this install's link.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        Uri uri = deferredTargetUri;
        new Handler(Looper.getMainLooper()).post(() ->
                handler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(uri)));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
