/*
 * Process-wide wrapper around the private "AD_SDK" SharedPreferences file that stores strings and
 * Gson-serialized objects. getInstance creates the single instance on its first call using
 * double-checked locking, and later calls ignore their context. Objects are written as JSON
 * through putString and read back through getString, and a stored value that fails to parse is
 * cleared.
 */
package app.ads.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

/**
 * 封装了一个SharedPreferences
 */

public class SharedPrefsStore {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SharedPrefsStore instance = null;

    private final SharedPreferences prefs;
    /**
     * One editor is shared by all writes, and each put is applied asynchronously right away.
     */
    private final SharedPreferences.Editor editor;

    private SharedPrefsStore(@NonNull Context context, String prefName) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    public static SharedPrefsStore getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (SharedPrefsStore.class) {
                if (instance == null) {
                    instance = new SharedPrefsStore(context, "AD_SDK");
                }
            }
        }
        return instance;
    }

    /**
     * 获取对象
     */
    public <T> T getObject(@NonNull String key, @NonNull Class<T> clazz) {
        String s = getString(key, null);
        if (TextUtils.isEmpty(s)) return null;

        try {
            return new Gson().fromJson(s, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the value that failed to parse so later reads return null instead of failing
            // again.
            putString(key, null);
        }

        return null;
    }

    public String getString(@NonNull String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    /**
     * 保存对象
     */
    public <T> void putObject(@NonNull String key, @Nullable T obj) {
        // A null obj writes a null string, which SharedPreferences treats as removing the key.
        String value = null;
        if (obj != null) {
            value = new Gson().toJson(obj);
        }
        putString(key, value);
    }

    public void putString(@NonNull String key, @Nullable String val) {
        editor.putString(key, val).apply();
    }
}
