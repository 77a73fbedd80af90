/*
 * Shared Facebook helpers for FacebookPlatform. logOutIfTokenValid ends any valid session before a
 * new login. ResultCallback supplies the cancel and error handling that the login and share
 * callbacks extend with their own onSuccess, and it delivers SocialResult objects to the
 * ResultListener given at construction.
 */
package app.social.facebook;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

import com.norrovex.socialcore.listener.ResultListener;
import com.norrovex.socialcore.model.SocialResult;

public class FacebookSession {

    /**
     * Acts only when a current token exists and has not expired. Any exception is printed and
     * swallowed.
     */
    static void logOutIfTokenValid() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            try {
                LoginManager
                        .getInstance()
                        .logOut();// 注销当前账号
                // Clears the current token as well as logging out.
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static abstract class ResultCallback<RESULT> implements FacebookCallback<RESULT> {
        private ResultListener listener;
        private String cancelMessage;

        /**
         * The cancel text is resolved here from the activity's resources, picking share or login
         * wording by isShare.
         */
        ResultCallback(Activity activity, ResultListener listener, boolean isShare) {
            this.listener = listener;
            cancelMessage = activity.getString(isShare ? R.string.hw_share_cancel : R.string.hw_login_cancel);
        }

        @Override
        public void onCancel() {
            SocialResult result = SocialResult.create();
            // A cancel is reported with code -101, which callers can tell apart from the success
            // code 100.
            result.setCode(-101);
            result.setMessage(cancelMessage);
            listener.onResult(result);
        }

        @Override
        public void onError(FacebookException exception) {
            SocialResult result = SocialResult.create();
            // Errors carry only the exception message; the code stays as SocialResult.create left
            // it.
            result.setMessage(exception.getMessage());
            listener.onResult(result);
        }
    }
}
