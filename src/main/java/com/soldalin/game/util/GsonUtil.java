/*
 * Parses JSON into an instance of the given class with Gson. Empty input or any error returns
 * null. A non-null result goes to the optional listener before it is returned.
 */
package com.soldalin.game.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtil {

    public static <T> T getData(String strJSON, Class clazz, OnDataListener<T> listener) {
        T mData;
        try {
            if (TextUtils.isEmpty(strJSON)) {
                return null;
            }
            mData = (T) new Gson().fromJson(strJSON, clazz);
            if (mData != null && listener != null) {
                listener.dataSuccess(mData);
            }
        } catch (Exception e) {
            // Also reached when the listener throws, so a listener error makes the call return
            // null.
            return null;
        }
        return mData;
    }

    public interface OnDataListener<T> {
        void dataSuccess(T data);
    }
}
