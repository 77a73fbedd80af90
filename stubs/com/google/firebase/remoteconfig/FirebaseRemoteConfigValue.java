/* Stand-in for Firebase Remote Config (outside code with a server): a small working replacement that serves the defaults from their XML resource; a fetch finds nothing newer, as with no server. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
