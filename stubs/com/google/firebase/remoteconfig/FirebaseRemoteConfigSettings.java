/* Stand-in for Firebase Remote Config (outside code with a server): a small working replacement that serves the defaults from their XML resource; a fetch finds nothing newer, as with no server. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        /** With no server there is no fetch to space out. */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            // Keeps no values; Firebase's settings carry the fetch timeout and interval.
            return new FirebaseRemoteConfigSettings();
        }
    }
}
