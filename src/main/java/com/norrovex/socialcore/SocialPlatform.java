/*
 * Base class each platform extends. SocialComponent calls login first, then share, and calls
 * release when replacing the platform or on reset. HandlerActivity forwards returned intents to
 * onActivityResult, which does nothing unless overridden.
 */
package com.norrovex.socialcore;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrovex.socialcore.listener.ResultListener;
import com.norrovex.socialcore.model.SocialResult;

public abstract class SocialPlatform {
    public abstract boolean isSupported(String type);

    /**
     * Sends a fresh result carrying the error_action_type message for the type, then finishes the
     * given activity. When share was started from HandlerActivity, this closes that page.
     */
    public void reportError(Activity activity, String type, ResultListener resultListener) {
        SocialResult result = SocialResult.create();
        result.setMessage(activity.getString(ResourceStrings.error_action_type, type));
        resultListener.onResult(result);
        activity.finish();
    }

    public abstract void login(@NonNull Activity activity, @NonNull String type, @Nullable Object info) throws Exception;

    public abstract void share(@NonNull Activity activity, @NonNull String type, @Nullable Object shareEntity, @NonNull ResultListener listener);

    public void onActivityResult(@NonNull Activity activity, @Nullable Intent data) {
    }

    public void release() {
    }
}
