/* Stand-in for Firebase dynamic links (outside code with a server): a small working replacement. */
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Bundle;

public class PendingDynamicLinkData {
    private final Uri link;
    private final long clickTimestamp;

    PendingDynamicLinkData(Uri link, long clickTimestamp) {
        this.link = link;
        this.clickTimestamp = clickTimestamp;
    }

    public Uri getLink() {
        return link;
    }

    public Bundle getExtensions() {
        return new Bundle();
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    /**
     * Fixed at 0, whereas Firebase reports the link's minimum version.
     */
    public int getMinimumAppVersion() {
        return 0;
    }
}
