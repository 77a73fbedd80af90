/*
 * Shared compile-time settings: network timeouts, platform identifiers sent to the server, social
 * app ids, document links, and switches for server choice, debugging, Cocos logging and ads.
 */
package com.soldalin.game.app;

public interface Constant {
    int OKHTTP_TIMEOUT_CONNECT = 5;
    int OKHTTP_TIMEOUT_READ = 5;
    int OKHTTP_TIMEOUT_WRITE = 5;
    int VIDEO_TIMEOUT = 60;
    int APIVER = 1;
    String SYS = "android";
    /**
     * Sent as the platform argument when DataManager requests ad configuration.
     */
    String PLATFORM = "hwandroid";
    String WX_APPID = "YOUR_WX_APPID";
    String QQ_APPID = "YOUR_QQ_APPID";
    String WB_APPID = "YOUR_WB_APPID";
    String XCX_KUAIYIN_APPID = "YOUR_KUAIYIN_APPID";
    String APPID_BUGLY = "";

    String PRIVACY="https://docs.example/mlpp/protocol/privacy_policy.html";
    String AGREEMENT="https://docs.example/mlpp/protocol/terms_of_service.html";
    String ABOUT_US="https://docs.example/mlpp/protocol/about_us.html";

    /**
     * 服务器配置
     */
    String SERVER_TEST = "https://test.example/mergedream/";
    String SERVER_REAL = "https://api.example/mergedreams/";
    boolean IS_ONLINE_SERVER = true;
    /**
     * Fixed at compile time from IS_ONLINE_SERVER; with true it is SERVER_REAL, so switching
     * servers means changing the flag and rebuilding.
     */
    String HOST_URL = IS_ONLINE_SERVER ? SERVER_REAL : SERVER_TEST;
    boolean DEBUG = false;
    boolean LOG_COCOS = false;
    boolean NO_ADS = false;
}
