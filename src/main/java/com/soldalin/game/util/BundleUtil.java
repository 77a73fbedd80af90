/*
 * Turns a list of PageParams, each a key, a type tag and a data string, into an Android Bundle.
 * getBundle reads the tag of each entry, decodes the data string (JSON through Gson where needed)
 * and writes it through the chainable put methods. Each BundleUtil wraps one Bundle made in its
 * private constructor, and build returns that same object. The newInstance overloads start a
 * builder that already holds one entry, so further puts can be chained before build.
 */
package com.soldalin.game.util;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldalin.game.model.PageParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 上个页面传递的数据转为 Bundle
 */

public class BundleUtil {
    /**
     * Every put writes here, and build returns this same reference, so a later put still changes a
     * Bundle that was already returned.
     */
    private Bundle bundle;

    /**
     * Entries are handled one at a time, and each has its own try block, so a bad entry is logged
     * and skipped while the rest are still written. A tag that matches no branch is ignored
     * without a log.
     */
    public static Bundle getBundle(List<PageParams> params) {
        BundleUtil bundleUtil = BundleUtil.newInstance();
        for (PageParams param : params) {
            try {
                if (param.dataType.equals("String")) {//字符串
                    bundleUtil.putString(param.key, param.data);
                } else if (param.dataType.equals("String[]")) { //字符串数组
                    // The data is expected to be a JSON string array, for example ["a","b"], which
                    // gives a String[] of length 2. If it parses to null, list.size() throws and
                    // the catch skips this key.
                    List<String> list = new Gson().fromJson(param.data, new TypeToken<List<String>>() {
                    }.getType());
                    String[] array = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        array[i] = list.get(i);
                    }
                    bundleUtil.putStringArray(param.key, array);

                } else if (param.dataType.equals("ArrayList<String>")) {   //字符串 List 集合
                    List<String> stringList = new Gson().fromJson(param.data, new TypeToken<List<String>>() {
                    }.getType());
                    // The cast needs the parsed list to be an ArrayList. Any other list type
                    // throws ClassCastException, which is caught and the key is skipped.
                    ArrayList<String> stringArrayList = (ArrayList<String>) stringList;
                    bundleUtil.putArrayListString(param.key, stringArrayList);

                } else if (param.dataType.equals("boolean")) {
                    // Boolean.valueOf returns true only for "true" in any letter case. Any other
                    // text, null included, stores false.
                    bundleUtil.putBoolean(param.key, Boolean.valueOf(param.data));

                } else if (param.dataType.equals("int")) {
                    // Non-numeric text throws NumberFormatException, which is caught and the key
                    // is left out.
                    bundleUtil.putInt(param.key, Integer.valueOf(param.data));

                } else if (param.dataType.equals("long")) {
                    bundleUtil.putLong(param.key, Long.valueOf(param.data));

                } else if (param.dataType.equals("ArrayList<? extends Parcelable>")) {

                    //解析 Parcelable 集合
                    ArrayList parcelableList = new Gson().fromJson(param.data, new TypeToken<ArrayList<? extends Parcelable>>() {
                    }.getType());
                    // The raw list goes to putParcelableArrayList without checking each element's
                    // type.
                    bundleUtil.putObjectArray(param.key, parcelableList);

                } else if (param.isParcelable()) {

                    //解析单个对象
                    Object object = new Gson().fromJson(param.data, Class.forName(param.getDataType()));
                    // The single-object branches run only after every fixed tag has been tried.
                    // Here dataType must hold a fully qualified class name for Class.forName, and
                    // an unknown name throws and is caught.
                    bundleUtil.putParcelable(param.key, (Parcelable) object);

                } else if (param.isSerializable()) {

                    //解析Serializable对象
                    Object object = new Gson().fromJson(param.data, Class.forName(param.getDataType()));
                    bundleUtil.putSerializable(param.key, (Serializable) object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns only the entries that were decoded without error.
        return bundleUtil.build();
    }

    /**
     * Private, so instances come only from newInstance.
     */
    private BundleUtil() {
        bundle = new Bundle();
    }

    public Bundle build() {
        return bundle;
    }

    public BundleUtil putArrayListString(String key, ArrayList<String> value) {
        bundle.putStringArrayList(key, value);
        return this;
    }

    public BundleUtil putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleUtil putFloat(String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    public BundleUtil putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleUtil putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    /**
     * Stored as a Parcelable ArrayList, so the reading side must ask for a Parcelable list under
     * this key.
     */
    public BundleUtil putObjectArray(String key, ArrayList<? extends Parcelable> value) {
        bundle.putParcelableArrayList(key, value);
        return this;
    }

    public BundleUtil putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleUtil putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleUtil putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleUtil putStringArray(String key, String[] value) {
        bundle.putStringArray(key, value);
        return this;
    }


    public static BundleUtil newInstance() {
        return new BundleUtil();
    }


    /**
     * Each one-entry overload builds a fresh instance and stores a single value through the
     * matching put method.
     */
    public static BundleUtil newInstance(String key, String value) {
        BundleUtil bundleUtil = new BundleUtil();
        bundleUtil.putString(key, value);
        return bundleUtil;
    }

    public static BundleUtil newInstance(String key, String[] value) {
        BundleUtil bundleUtil = new BundleUtil();
        bundleUtil.putStringArray(key, value);
        return bundleUtil;
    }

    public static BundleUtil newInstance(String key, Serializable value) {
        BundleUtil bundleUtil = new BundleUtil();
        bundleUtil.putSerializable(key, value);
        return bundleUtil;
    }

    public static BundleUtil newInstance(String key, Parcelable value) {
        BundleUtil bundleUtil = new BundleUtil();
        bundleUtil.putParcelable(key, value);
        return bundleUtil;
    }

    public static BundleUtil newInstance(String key, boolean value) {
        BundleUtil bundleUtil = new BundleUtil();
        bundleUtil.putBoolean(key, value);
        return bundleUtil;
    }

    public static BundleUtil newInstance(String key, int value) {
        BundleUtil bundleUtil = new BundleUtil();
        bundleUtil.putInt(key, value);
        return bundleUtil;
    }

    public static BundleUtil newInstance(String key, long value) {
        BundleUtil bundleUtil = new BundleUtil();
        bundleUtil.putLong(key, value);
        return bundleUtil;
    }
}
