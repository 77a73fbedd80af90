/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): plays Facebook's part through the activity result. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Starts Facebook's login screen for a result. The result carries the token as access_token,
 * the user's profile as user (JSON) and, optionally, expires_at (ms).
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, callback, data -> {
            String token = data.getStringExtra("access_token");
            if (token == null) return null;
            try {
                String user = data.getStringExtra("user");
                AccessToken accessToken = new AccessToken(token, new JSONObject(user == null ? "{}" : user),
                        data.getLongExtra("expires_at", Long.MAX_VALUE));
                AccessToken.setCurrentAccessToken(accessToken);
                return new LoginResult(accessToken);
            } catch (JSONException e) {
                return null;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    /**
     * Clears only the current token, while the SDK's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
