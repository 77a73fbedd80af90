package com.soldalin.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Describe: 本类是获取全局唯一ID
 */
public class DeviceUuidFactory {
    protected static final String PREFS_FILE = "device_id";
    protected static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Shared by every instance. Once set, getDeviceUuid() returns it.
     */
    protected static UUID uuid;

    private static final String TYPE_ANDROID_ID = "1";
    private static final String TYPE_DEVICE_ID = "2";
    private static final String TYPE_RANDOM_UUID = "3";

    //设备类型
    private static String deviceType = "0";

    private static DeviceUuidFactory mInstance;

    private DeviceUuidFactory() {
        // Read or computed once per process, under the class lock.
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {

                    final Context context = Cocos2dxActivity.getContext();
                    // Mode 0 is MODE_PRIVATE. A stored id is reused, so the value stays the same
                    // across launches until the app's data is cleared.
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = UUID.fromString(id);

                    } else {

                        final String androidId = Settings.Secure.getString(
                                context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // Use the Android ID unless it's broken, in which case fallback on deviceId,
                        // unless it's not available, then fallback on a random number which we store
                        // to a prefs file
                        try {
                            // A missing or the listed ANDROID_ID value is treated as unusable and
                            // falls through to the telephony device id, then to a random UUID, also
                            // when the platform refuses the device id. deviceType records which
                            // source was used: 1, 2 or 3.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                deviceType = "1";
                                uuid = UUID.nameUUIDFromBytes(androidId
                                        .getBytes("utf8"));
                            } else {
                                final String deviceId = ((TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                if (deviceId != null
                                        && !"0123456789abcdef".equals(deviceId.toLowerCase())
                                        && !"000000000000000".equals(deviceId.toLowerCase())) {
                                    deviceType = "2";
                                    uuid = UUID.nameUUIDFromBytes(deviceId
                                            .getBytes("utf8"));
                                } else {
                                    deviceType = "3";
                                    uuid = UUID.randomUUID();
                                }
                            }
                        } catch (UnsupportedEncodingException | SecurityException e) {
                            deviceType = "3";
                            uuid = UUID.randomUUID();
                        } finally {
                            // Runs on every path, including the encoding failure, so the type
                            // digit is prepended whichever source set uuid.
                            uuid = UUID.fromString(deviceType + uuid.toString().substring(1));
                        }

                        // Write the value out to the prefs file
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }

                }
            }
        }

    }

    /**
     * Double-checked lazy singleton; the constructor does the one-time work.
     */
    public static DeviceUuidFactory getInstance() {

        if (mInstance == null) {
            synchronized (DeviceUuidFactory.class) {
                if (mInstance == null) {
                    mInstance = new DeviceUuidFactory();
                }
            }
        }
        return mInstance;
    }

    public String getDeviceUuid() {
        return uuid.toString();
    }
}
