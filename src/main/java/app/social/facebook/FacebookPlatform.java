/*
 * Facebook integration for the social platform layer. share() dispatches on the type string either
 * to a Facebook login that fetches the user's id, email and name, or to a share dialog built by
 * ShareContentFactory. Both flows register a FacebookSession.ResultCallback on one lazily created
 * CallbackManager, and onActivityResult must be given the returning Intent so that manager can
 * deliver the outcome. Results reach the caller's ResultListener as a SocialResult with code 100
 * on success. login() only runs pre-checks: the Facebook app must be installed, and share types 4
 * and 6 are refused.
 */
package app.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

import com.norrovex.socialcore.SocialPlatform;
import com.norrovex.socialcore.listener.ResultListener;
import com.norrovex.socialcore.model.ShareEntity;
import com.norrovex.socialcore.model.SocialResult;
import com.norrovex.socialcore.util.PlatformFactory;

import java.util.Arrays;

public class FacebookPlatform extends SocialPlatform {
    private CallbackManager callbackManager;

    @Override
    public void login(@NonNull Activity activity, @NonNull String type, @Nullable Object params) throws Exception {
        // Throws when the package named by R.string.package_fb is not installed, with a message
        // that names Facebook.
        if (!PlatformFactory.isAppInstalled(activity, activity.getString(R.string.package_fb))) {
            throw new IllegalArgumentException(activity.getString(R.string.hw_error_install, "Facebook"));
        }
        // Only for share_fb with a non-null entity are types 4 and 6 refused; other types and
        // other request strings pass with no further checks.
        if ("share_fb".equals(type) && params != null) {
            ShareEntity entity = (ShareEntity) params;
            if (entity.getShareType() == 4 || entity.getShareType() == 6) {
                throw new UnsupportedOperationException(activity.getString(R.string.error_share, "Facebook"));
            }
        }

    }

    @Override
    public void onActivityResult(@NonNull Activity activity, @Nullable Intent data) {
        // Does nothing until a login or share has created callbackManager. Request and result
        // codes come from Intent extras rather than parameters and default to -1 when the Intent
        // or the extras are missing.
        if (callbackManager != null) {
            int requestCode = -1;
            int resultCode = -1;
            if (data != null) {
                requestCode = data.getIntExtra("social_request_code", -1);
                resultCode = data.getIntExtra("social_result_code", -1);
            }
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void share(@NonNull Activity activity, @NonNull String type, @Nullable Object params, @NonNull ResultListener listener) {
        // params is cast to ShareEntity only for share_fb, and any type other than login_fb or
        // share_fb goes to reportError.
        switch (type) {
            case "login_fb":
                loginWithFacebook(activity, listener);
                break;
            case "share_fb":
                ShareEntity entity = (ShareEntity) params;
                shareToFacebook(activity, entity, listener);
                break;
            default:
                reportError(activity, type, listener);
        }
    }

    @Override
    public boolean isSupported(String type) {
        // Accepts every type; share() sends unknown ones to reportError.
        return true;
    }


    /**
     * 登录到facebook
     *
     * @param activity {@link Activity}
     * @param callback {@link ResultListener}
     */
    private void loginWithFacebook(final Activity activity, final ResultListener callback) {

        // Kept in the field so onActivityResult can forward the login result to it.
        callbackManager = getCallbackManager();
        // One result object is filled in by whichever Graph response branch runs.
        final SocialResult result = SocialResult.create();

        Log.d("PlatformFB", "login call");
        LoginManager
                .getInstance()
                .registerCallback(callbackManager, new FacebookSession.ResultCallback<LoginResult>(activity, callback, false) {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("PlatformFB", "login onSuccess");
                        // After login succeeds, a second asynchronous Graph request fetches the
                        // profile. The listener is called only from that request's callback, not
                        // from onSuccess itself.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                (object, response) -> {
                                    // The error is checked before object, so it decides the outcome even
                                    // when object is present.
                                    if (response.getError() != null) {
                                        Log.d("PlatformFB", "login makeUserRequest : " + response.getError().toString());
                                        result.setCode(response.getError().getErrorCode());
                                        result.setMessage("UserRequest.makeUserRequest: code: " + response.getError().toString());
                                        callback.onResult(result);
                                    } else if (object == null) {
                                        // With no error and no object, only the message is set, so
                                        // the code stays as SocialResult.create left it.
                                        Log.d("PlatformFB", "login GraphRequest newMeRequest: " + null);
                                        result.setMessage("response == null ");
                                        callback.onResult(result);
                                    } else {
                                        // On success, the raw response JSON is stored under
                                        // fb_user_info with code 100.
                                        result.setCode(100);
                                        result.putData("fb_user_info", response.getJSONObject());
                                        callback.onResult(result);
                                    }
                                });

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,email,name");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // The base class builds and delivers the error result; this override only
                        // adds logging.
                        super.onError(exception);

                        Log.d("PlatformFB", "login error " + exception.getMessage());
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();

                        Log.d("PlatformFB", "login onCancel");
                    }
                });

        // Runs after the callback is registered, so it is in place before the login starts.
        FacebookSession.logOutIfTokenValid();
        // Requests only the public_profile and email read permissions. The outcome arrives through
        // callbackManager once onActivityResult forwards it.
        LoginManager
                .getInstance()
                .logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /**
     * 分享至Facebook
     *
     * @param activity    {@link Activity}
     * @param shareEntity {@link ShareEntity}
     * @param callback    {@link ResultListener}
     */
    private void shareToFacebook(final Activity activity, ShareEntity shareEntity, final ResultListener callback) {

        // Registers on the shared manager; passing isShare as true makes a cancel report the
        // share-cancel text.
        callbackManager = getCallbackManager();
        ShareDialog shareDialog = new ShareDialog(activity);
        final SocialResult result = SocialResult.create();

        shareDialog.registerCallback(callbackManager, new FacebookSession.ResultCallback<Sharer.Result>(activity, callback, true) {
            @Override
            public void onSuccess(Sharer.Result sharerResult) {
                if (null != callback) {
                    // Success uses code 100 and the localized share-success text, while cancel and
                    // error come from ResultCallback.
                    result.setCode(100);
                    result.setMessage(activity.getString(R.string.hw_share_success));
                    callback.onResult(result);
                }
            }
        });

        // AUTOMATIC mode lets the SDK choose how the dialog is presented, and the content type
        // follows the entity's share type.
        shareDialog.show(ShareContentFactory.create(activity, shareEntity), ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Creates the manager once and reuses it for later logins and shares on this platform
     * instance.
     */
    private CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }
}
