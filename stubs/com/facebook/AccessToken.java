/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): plays Facebook's part through the activity result. */
package com.facebook;

import org.json.JSONObject;

/** A token with the profile of the user it belongs to. */
public class AccessToken {
    /**
     * Held only in memory; the real SDK keeps the current token across restarts.
     */
    private static AccessToken current;
    private final String token;
    private final JSONObject user;
    private final long expiresAt;

    public AccessToken(String token, JSONObject user, long expiresAt) {
        this.token = token;
        this.user = user;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    JSONObject getUser() {
        return user;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
