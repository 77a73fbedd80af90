/* Stand-in for Firebase dynamic links (outside code with a server): a small working replacement that reads the link from the intent's data. */
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** The link the app was opened with, or null when its intent carries none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        // Any data URI counts as the link, unresolved, and the click time is now.
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData(), System.currentTimeMillis()));
    }
}
