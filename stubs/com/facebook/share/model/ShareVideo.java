/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): plays Facebook's part through the activity result. */
package com.facebook.share.model;

import android.net.Uri;

/**
 * No getLocalUrl() here, unlike the SDK's ShareVideo.
 */
public final class ShareVideo {
    final Uri localUrl;

    private ShareVideo(Uri localUrl) {
        this.localUrl = localUrl;
    }

    public static final class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(localUrl);
        }
    }
}
