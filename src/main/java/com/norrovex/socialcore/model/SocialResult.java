/*
 * Result passed to ResultListener, holding a code, a message that starts empty and an optional
 * data map. create always starts with code -102, and the setters return this for chaining.
 */
package com.norrovex.socialcore.model;

import java.util.HashMap;

public class SocialResult {
    /**
     * 错误码
     */
    private int code;
    /**
     * 错误提示信息
     */
    private String message = "";

    /**
     * 其他数据
     */
    private HashMap<String, Object> data;

    private SocialResult(int code) {
        this.code = code;
    }

    public static SocialResult create() {
        return new SocialResult(-102);
    }

    public int getCode() {
        return code;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public SocialResult putData(String key, Object value) {
        // The map is created on the first putData, so getData returns null until then.
        HashMap<String, Object> map = data;
        if (map == null) map = new HashMap<>();
        data = map;
        map.put(key, value);
        return this;
    }

    public SocialResult setCode(int code) {
        this.code = code;
        return this;
    }

    public SocialResult setMessage(String message) {
        this.message = message;
        return this;
    }
}
