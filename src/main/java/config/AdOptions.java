/*
 * Chainable option set created only through create(). The three flags default to true, appKey and
 * name start as null, and the extras map is created on first read.
 */
package config;

import java.util.HashMap;

/**
 * 全局基础配置
 */

public class AdOptions {

    // 是否可以关闭渠道
    private boolean closeFlag = true;
    // 是否需要真机测试
    private boolean debugFlag = true;
    // 是否开启全局分层加载
    private boolean stratifiedFlag = true;
    // 游戏Key
    private String appKey;
    // 第三方平台 默认加载的名称
    private String name;
    // 扩展参数Map<Key, Value>
    private HashMap<String, String> extras;

    /**
     * Private, so instances come only from create().
     */
    private AdOptions() {
    }

    public static AdOptions create() {
        return new AdOptions();
    }

    public AdOptions setStratifiedFlag(boolean isOpen) {
        this.stratifiedFlag = isOpen;
        return this;
    }
    
    public AdOptions setCloseFlag(boolean isClose) {
        this.closeFlag = isClose;
        return this;
    }

    public AdOptions setDebugFlag(boolean isOpen) {
        this.debugFlag = isOpen;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the live map, so entries put through it persist; after setExtras(null), the next
     * call creates a fresh empty map.
     */
    public HashMap<String, String> getExtras() {
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        return extras;
    }

    public String getName() {
        return name;
    }

    public boolean isStratifiedFlag() {return stratifiedFlag;}

    public boolean isCloseFlag() {return closeFlag;}

    public boolean isDebugFlag() {
        return debugFlag;
    }

    public AdOptions setAppKey(String key) {
        this.appKey = key;
        return this;
    }

    /**
     * Keeps the caller's map reference rather than a copy.
     */
    public AdOptions setExtras(HashMap<String, String> pair) {
        this.extras = pair;
        return this;
    }

}
