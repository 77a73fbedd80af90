/*
 * Gives the whole process one wrapper over the "app" SharedPreferences file, the same file
 * LanguageUtil reads "lang" from. The single lazily created instance holds the preferences and one
 * shared Editor, and every put, remove and clear is applied at once, asynchronously. Doubles and
 * objects are stored as strings, as decimal text and Gson JSON, and parsed back on read.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldalin.game.app.App;

import java.lang.reflect.Type;
import java.util.Map;

public class SPUtils {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SPUtils mAppInstance;

    /**
     * One Editor is reused for every write; each method calls apply right after its change, so
     * nothing stays pending between calls.
     */
    private android.content.SharedPreferences.Editor editor;
    private android.content.SharedPreferences sp;


    private SPUtils(String spName) {
        sp = App.getInstance().getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.apply();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static SPUtils getInstance() {
        if (mAppInstance == null) {
            synchronized (SPUtils.class) {
                if (mAppInstance == null) {
                    mAppInstance = new SPUtils("app");
                }
            }
        }
        return mAppInstance;
    }


    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void putDouble(String key, double value) {
        // Stored as decimal text, e.g. 1.5 becomes "1.5", and read back by getDouble through
        // Double.valueOf.
        putString(key, value + "");
    }

    /**
     * A null value stores a null string, which SharedPreferences treats as removing the key.
     */
    public <T> void putObject(String key, T value) {
        String update = null;
        if (value != null) {
            update = new Gson().toJson(value);
        }

        putString(key, update);
    }

    /**
     * Missing or empty text gives null; text Gson cannot parse into the type clears the key and
     * also gives null. The Type overload below serves generic types such as lists.
     */
    public <T> T getObject(String key, Class<T> typeOfT) {
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new Gson().fromJson(value, typeOfT);
        } catch (Exception e) {
            //类型转换异常，清空
            e.printStackTrace();
            putString(key, null);
            return null;
        }
    }

    public <T> T getObject(String key, Type typeOfT) {
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new Gson().fromJson(value, typeOfT);
        } catch (Exception e) {
            //类型转换异常，清空
            e.printStackTrace();
            putString(key, null);
            return null;
        }
    }

    /**
     * The no-default getters return -1, false or null when the key is missing.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defVal) {
        return sp.getInt(key, defVal);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defVal) {
        return sp.getLong(key, defVal);
    }

    public float getFloat(String key) {
        return getFloat(key, -1);
    }

    public float getFloat(String key, float defVal) {
        return sp.getFloat(key, defVal);
    }

    public boolean getBoolean (String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return sp.getBoolean(key, defVal);
    }


    public String getString (String key) {
        return getString(key, null);
    }

    public String getString(String key, String defVal) {
        return sp.getString(key, defVal);
    }

    /**
     * A missing key parses the default's own text; a stored string that is not a number makes
     * Double.valueOf throw NumberFormatException.
     */
    public Double getDouble(String key, double defVal) {
        return Double.valueOf(getString(key, defVal + ""));
    }


    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public void clear() {
        // Removes every key in the "app" file, including the "lang" choice used by LanguageUtil.
        editor.clear().apply();
    }


    public Map<String, ?> getAll() {
        return sp.getAll();
    }
}
