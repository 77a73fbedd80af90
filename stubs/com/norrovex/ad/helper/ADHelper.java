/* Stand-in for the ad helper module (outside code, loaded by name by app.core.SdkBridge): it keeps what it is given. */
package com.norrovex.ad.helper;

import android.content.Context;

import java.util.HashMap;

public class ADHelper {
    static final HashMap<String, String> extraData = new HashMap<>();

    void initSDK(Context context, HashMap<String, String> data) {
        extraData.putAll(data);
    }

    void addExtraData(HashMap<String, String> data) {
        extraData.putAll(data);
    }
}
