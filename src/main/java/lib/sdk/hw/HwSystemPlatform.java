/*
 * A SocialPlatform subclass that reports every type as supported. login returns without doing
 * anything, and share always ends in reportError.
 */
package lib.sdk.hw;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrovex.socialcore.SocialPlatform;
import com.norrovex.socialcore.listener.ResultListener;

/**
 * The system platform registered as "hw_system": it supports no action, and answers each one
 * through SocialPlatform's error report.
 */
public class HwSystemPlatform extends SocialPlatform {
    @Override
    public boolean isSupported(String type) {
        // Returns true for any type, so callers go on to login or share and get the outcome there.
        return true;
    }

    @Override
    public void login(@NonNull Activity activity, @NonNull String type, @Nullable Object info) {
    }

    @Override
    public void share(@NonNull Activity activity, @NonNull String type, @Nullable Object shareEntity, @NonNull ResultListener listener) {
        // The listener hears the result only through SocialPlatform's reportError.
        reportError(activity, type, listener);
    }
}
