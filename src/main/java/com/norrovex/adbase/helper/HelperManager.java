/*
 * Singleton that connects the ad SDK to a helper class loaded by reflection. init decides whether
 * the helper is on: it stays on unless the builder turns it off and the secret key also passes an
 * RSA round-trip check against the embedded public key. When on, init loads the helper, calls its
 * initSDK with the context and extra data, and caches Method handles for logging, submit,
 * addExtraData and auth. Each later call returns at once while disabled, and otherwise invokes its
 * cached method and rethrows any failure as a RuntimeException. Calling these before init while
 * mEnable holds its default true reaches a null Method, and that exception is rethrown the same
 * way.
 */
package com.norrovex.adbase.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RemoteControlClient;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.Base64Utils;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.RSAUtils;

import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;

/**
 * @Description 核心广告辅助管理类
 */
public class HelperManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built object.
     */
    private static volatile HelperManager instance = null;

    /**
     * The four Method fields and mHelper are set only by a successful init with the helper
     * enabled.
     */
    private Method mLogMethod;
    private Method mSubmitMethod;
    private Method mExtraDataMethod;
    private Method mAuthMethod;
    private Object mHelper;
    // 默认开启；仅当 helper 被关闭且秘钥校验通过时才关闭
    private boolean mEnable = true;


    // 用于校验私钥与公钥是否匹配的明文
    private static final String CONTENT = "STARRY-AD-SDK";
    // 请务必保证公钥不变
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCutonmm97JqzCjuyUS9l3RThC7\n" +
            "5Z5eBpg2nOIbzWaqc/FGjoZDHJfXWTjOzrw14CgjxlEybAoMLwGARP1AmyKwONhL\n" +
            "K7izZLwSXOF4276+lqqG11cD/LQv3c9BxEXUs1cA6K/zs/HefDEYYmbSyg1lLbvt\n" +
            "orARn9Lh2Gxh1rmdmwIDAQAB";


    /**
     * Private, so the only instance comes from getInstance.
     */
    private HelperManager() {
    }

    /**
     * @Description  验证秘钥是否正确，若密钥为空，尝试读取 AndroidManifest 中的 com.norrovex.ad.sdk.SecretKey
     */
    private final boolean checkSecretKey(Context context, String secretKey) {
        // With no key passed in, it falls back to manifest meta-data. A missing metaData bundle
        // raises a NullPointerException here, which the catch turns into false.
        if (TextUtils.isEmpty(secretKey)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                secretKey = appInfo.metaData.getString("com.norrovex.ad.sdk.SecretKey");
                if (TextUtils.isEmpty(secretKey)) return false;
            } catch (Exception e) {
                return false;
            }
        }
        // Encrypts the known text with the public key, passes it through Base64 encode and decode,
        // then decrypts it with the given private key. The text comes back only if the two keys
        // form a pair. Any parse or crypto exception yields false.
        try {
            // 使用公钥加密再用私钥解密
            ADLog.w("SDK closing helper ability : checking key...");
            PublicKey publicKey = RSAUtils.loadPublicKey(PUBLIC_KEY);
            PrivateKey privateKey = RSAUtils.loadPrivateKey(secretKey);

            byte[] bytes = RSAUtils.encryptData(CONTENT.getBytes(), publicKey);
            String encryptData = Base64Utils.encode(bytes);

            bytes = RSAUtils.decryptData(Base64Utils.decode(encryptData), privateKey);
            return TextUtils.equals(CONTENT, new String(bytes));
        } catch (Exception e) {
            ADLog.w("SDK closing helper ability : invalid key!");
            return false;
        }
    }

    /**
     * 检测参数
     *
     * @param ctx
     * @param name
     * @param content
     */
    private void checkValueNotNull(Context ctx, String name, String content) {
        // Rejects null, empty and the literal text "null". It shows a short Toast, logs, then
        // throws a NullPointerException, which stops init.
        if (TextUtils.isEmpty(content) || TextUtils.equals("null", content)) {
            Toast.makeText(ctx, "请填写 " + name + "参数", Toast.LENGTH_SHORT).show();
            Log.e("STARRY-AD", name + "app name must not be null");
            throw new NullPointerException(name + "app name must not be null");
        }
    }

    /**
     * Puts SDK fields into the map from builder.getExtraData() and returns it. For example,
     * appName "Demo" gives gameid "android_Demo", and a failed key check gives sdk_lock_status
     * "1".
     */
    private HashMap<String, String> getExtraData(ADSDKBuilder builder, boolean isSDKLocked) {
        // 动态传递其他 key 信息支持
        HashMap<String, String> extraData = builder.getExtraData();
        // 渠道号
        String channel = builder.getApkChannel().trim();
        // app 名
        String appName = builder.getAppName().trim();
        checkValueNotNull(builder.getContext(), "channel", channel);
        checkValueNotNull(builder.getContext(), "appName", appName);
        // SDK 版本号
        String sdkVersion = InitializeManager.getInstance().getASdkVersion();

        extraData.put("sdkv", sdkVersion);
        extraData.put("channel", channel);
        extraData.put("app", appName);
        extraData.put("gameid", "android_" + appName);
        extraData.put("sdk_lock_status", isSDKLocked ? "1" : "0");
        // 是否开启应用 cid 管理
        extraData.put("enable_app_cid", builder.isGuiYinEnable() ? "1" : "0");
        // 是否开启阿里日志接入
        extraData.put("enable_ali_log", builder.isAliLogEnable() ? "1" : "0");

        return extraData;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static HelperManager getInstance() {
        if (instance == null) {
            synchronized (HelperManager.class) {
                if (instance == null) {
                    instance = new HelperManager();
                }
            }
        }
        return instance;
    }

    /**
     * Wraps one pair in a new map and follows the same enabled check as the map overload.
     */
    public void addExtraData(String key, String extraData) {
        final HashMap<String, String> map = new HashMap<>();
        map.put(key, extraData);
        addExtraData(map);
    }

    /**
     * Forwards with a null event map.
     */
    public void auth(String cid) {
        auth(cid, null);
    }

    /**
     * How mEnable is decided: helper enabled gives true whatever the key; helper disabled with a
     * valid key gives false and returns here; helper disabled with an invalid key gives true. The
     * key check always runs, because its result is also sent as sdk_lock_status.
     */
    public void init(ADSDKBuilder builder) {
        // 合并
        mEnable = builder.isHelperEnable();
        boolean isSDKLocked = !checkSecretKey(builder.getContext(), builder.getSecretKey());
        if (!mEnable) {
            mEnable = isSDKLocked;
        }
        if (!mEnable) {
            ADLog.w("SDK closing helper ability : closed successful");
            return;
        }

        final String channelName = "com.norrovex.ad.helper.ADHelper";
        final String initName = "initSDK";
        try {
            // Needs that class on the runtime classpath. Its no-argument constructor builds
            // mHelper.
            Class<?> clazz = Class.forName(channelName);
            mHelper = clazz.newInstance();
            Method initMethod = clazz.getDeclaredMethod(initName, Context.class, HashMap.class);
            initMethod.setAccessible(true);
            // initSDK runs before any other handle is cached, so if it fails none of them are set.
            initMethod.invoke(mHelper, builder.getContext(), getExtraData(builder, isSDKLocked));

            // 打印日志
            final String starryLogName = "starryLog";
            mLogMethod = clazz.getDeclaredMethod(starryLogName, String.class, String.class, HashMap.class, RemoteControlClient.OnMetadataUpdateListener.class);
            mLogMethod.setAccessible(true);

            // submit
            mSubmitMethod = clazz.getDeclaredMethod("submit", HashMap.class);
            mSubmitMethod.setAccessible(true);

            // addExtraData
            mExtraDataMethod = clazz.getDeclaredMethod("addExtraData", HashMap.class);
            mExtraDataMethod.setAccessible(true);

            // auth
            mAuthMethod = clazz.getDeclaredMethod("auth", String.class, HashMap.class);
            mAuthMethod.setAccessible(true);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * Forwards with a null listener.
     */
    public void starryLog(String traceId, String sdkDec,
                          HashMap<String, String> extra) {
        starryLog(traceId, sdkDec, extra, null);
    }

    /**
     * Wraps one pair; for example ("event", "video") becomes {event=video}.
     */
    public void submit(String key, String val) {
        final HashMap<String, String> map = new HashMap<>();
        map.put(key, val);
        submit(map);
    }

    /**
     * Does nothing while disabled; otherwise passes cid and the event map to the helper's auth.
     */
    public void auth(String cid, HashMap<String, String> event) {
        if (!mEnable) return;


        try {
            mAuthMethod.invoke(mHelper, cid, event);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * Passes the listener on to the helper unchanged.
     */
    public void starryLog(String traceId, String sdkDec,
                          HashMap<String, String> extra, RemoteControlClient.OnMetadataUpdateListener listener) {
        if (!mEnable) return;

        try {
            mLogMethod.invoke(mHelper, traceId, sdkDec, extra, listener);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * Returns silently while disabled; otherwise hands the map to the helper as is.
     */
    public void addExtraData(HashMap<String, String> extraData) {
        if (!mEnable) return;

        try {
            mExtraDataMethod.invoke(mHelper, extraData);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * Like the other bridges, but it also prints the stack trace before rethrowing.
     */
    public void submit(HashMap<String, String> extraData) {
        if (!mEnable) return;


        try {
            mSubmitMethod.invoke(mHelper, extraData);
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

}
