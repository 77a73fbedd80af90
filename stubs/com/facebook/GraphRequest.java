/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): plays Facebook's part through the activity result. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** The me-request answers, on the main looper, with the asked fields of the token's user. */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers from the token's stored user JSON without any network call, leaving out asked fields
     * it lacks; the real call also returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null || accessToken.isExpired()) {
                callback.onCompleted(null, new GraphResponse(null, new FacebookRequestError(190, "Invalid OAuth access token")));
                return;
            }
            JSONObject me = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id").split(",")) {
                    if (accessToken.getUser().has(field)) me.put(field, accessToken.getUser().get(field));
                }
            } catch (JSONException e) {
                callback.onCompleted(null, new GraphResponse(null, new FacebookRequestError(100, e.getMessage())));
                return;
            }
            callback.onCompleted(me, new GraphResponse(me, null));
        });
    }
}
