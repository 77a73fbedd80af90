/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): plays Facebook's part through the activity result. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/** Starts Facebook's share screen for a result; a shared post comes back as postId. */
public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    private final Activity activity;

    /**
     * Only AUTOMATIC; the SDK's Mode also has NATIVE, WEB and FEED.
     */
    public enum Mode { AUTOMATIC }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, callback,
                data -> data.hasExtra("postId") ? new Sharer.Result(data.getStringExtra("postId")) : null);
    }

    /**
     * The mode is ignored and only the content's text is sent.
     */
    public void show(ShareContent content, Mode mode) {
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtra("content", content.toString()), REQUEST_CODE);
    }
}
