/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): plays Facebook's part through the activity result. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /**
     * Keeps one callback per request code. RESULT_OK with a result read from the data is a
     * success, RESULT_CANCELED a cancel, anything else an error.
     */
    class Impl implements CallbackManager {
        private final Map<Integer, Function<Object[], Boolean>> registrations = new HashMap<>();

        public <R> void register(int requestCode, FacebookCallback<R> callback, Function<Intent, R> readResult) {
            registrations.put(requestCode, args -> {
                int resultCode = (Integer) args[0];
                Intent data = (Intent) args[1];
                R result = resultCode == Activity.RESULT_OK && data != null ? readResult.apply(data) : null;
                if (result != null) {
                    callback.onSuccess(result);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Facebook screen ended with code " + resultCode + " and no result"));
                }
                return true;
            });
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Function<Object[], Boolean> registration = registrations.get(requestCode);
            return registration != null && registration.apply(new Object[]{resultCode, data});
        }
    }
}
