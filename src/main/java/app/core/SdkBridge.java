/*
 * Decides once, in init, whether the helper runs, from the options' close flag and the secret-key
 * check; only when it runs is the helper class loaded and its initSDK called with the merged extra
 * data. Later addExtraData calls reach the helper through the Method cached by init and do nothing
 * when the helper is off. One lazily made instance serves every caller.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ads.AdManager;
import app.ads.core.Logger;
import app.ads.core.RsaCipher;
import app.ads.core.ThrowableUtil;
import config.AdConfig;
import config.AdOptions;

import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;

/**
 * Hands the ad settings and extra data on to the ad helper module, which is loaded by class name.
 * The helper stays on unless the options turn it off and the app carries a secret key that pairs
 * with the public key.
 */
public class SdkBridge {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile SdkBridge instance = null;

    // 用于校验私钥与公钥是否匹配的明文
    private static final String CONTENT = "STARRY-AD-SDK";
    // 请务必保证公钥不变
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCutonmm97JqzCjuyUS9l3RThC7\n" +
            "5Z5eBpg2nOIbzWaqc/FGjoZDHJfXWTjOzrw14CgjxlEybAoMLwGARP1AmyKwONhL\n" +
            "K7izZLwSXOF4276+lqqG11cD/LQv3c9BxEXUs1cA6K/zs/HefDEYYmbSyg1lLbvt\n" +
            "orARn9Lh2Gxh1rmdmwIDAQAB";

    private Object mHelper;
    private Method mExtraDataMethod;
    /**
     * Starts true, so before init has run addExtraData invokes a null Method and ends in the
     * RuntimeException; init must come first.
     */
    private boolean mEnable = true;

    private SdkBridge() {
    }

    public static SdkBridge getInstance() {
        if (instance == null) {
            synchronized (SdkBridge.class) {
                if (instance == null) {
                    instance = new SdkBridge();
                }
            }
        }
        return instance;
    }

    /**
     * The key is read from the manifest meta-data com.norrovex.ad.sdk.SecretKey; a missing key or
     * one that does not pair with PUBLIC_KEY fails the check.
     */
    private boolean checkSecretKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest with no meta-data at all counts as having no key.
            String secretKey = appInfo.metaData == null ? null : appInfo.metaData.getString("com.norrovex.ad.sdk.SecretKey");
            if (TextUtils.isEmpty(secretKey)) return false;
            PublicKey publicKey = RsaCipher.loadPublicKey(PUBLIC_KEY);
            PrivateKey privateKey = RsaCipher.loadPrivateKey(secretKey);
            // Round trip of the fixed text: encrypted with the public key, decrypted with the
            // app's private key, so only a matching pair gives the text back and any other key
            // fails the comparison or throws.
            byte[] bytes = RsaCipher.decryptWithPrivateKey(RsaCipher.encryptWithPublicKey(CONTENT.getBytes(), publicKey), privateKey);
            return bytes != null && TextUtils.equals(CONTENT, new String(bytes));
        } catch (Exception e) {
            Logger.warn("SDK closing helper ability : invalid key!");
            return false;
        }
    }

    private HashMap<String, String> getExtraData(AdConfig config, AdOptions options, boolean isSDKLocked) {
        // The SDK's keys are put into the map getExtras returns, so a caller extra with the same
        // key is replaced.
        HashMap<String, String> extraData = options.getExtras();
        extraData.put("sdkv", AdManager.getInstance().getVersion());
        extraData.put("channel", config.getAppId());
        extraData.put("app", options.getAppKey());
        extraData.put("gameid", "android_" + options.getAppKey());
        // isSDKLocked true gives "1" and false gives "0"; the two flags below use the same form.
        extraData.put("sdk_lock_status", isSDKLocked ? "1" : "0");
        extraData.put("enable_app_cid", options.isDebugFlag() ? "1" : "0");
        extraData.put("enable_ali_log", options.isStratifiedFlag() ? "1" : "0");
        return extraData;
    }

    public void init(AdConfig config) {
        AdOptions options = config.getOptions() == null ? AdOptions.create() : config.getOptions();
        mEnable = options.isCloseFlag();
        // Checked even when the helper will stay on, because the lock status goes into the extra
        // data.
        boolean isSDKLocked = !checkSecretKey(config.getContext());
        // The helper goes off only when isCloseFlag() is false and the key check passes; a false
        // flag with a missing key still leaves mEnable true.
        if (!mEnable) {
            mEnable = isSDKLocked;
        }
        if (!mEnable) {
            Logger.warn("SDK closing helper ability : closed successful");
            return;
        }
        try {
            // Loaded by name, so the build needs no compile-time link to the helper; if the class
            // is absent, init throws instead of going on without it.
            Class<?> clazz = Class.forName("com.norrovex.ad.helper.ADHelper");
            mHelper = clazz.newInstance();
            Method initMethod = clazz.getDeclaredMethod("initSDK", Context.class, HashMap.class);
            initMethod.setAccessible(true);
            initMethod.invoke(mHelper, config.getContext(), getExtraData(config, options, isSDKLocked));
            mExtraDataMethod = clazz.getDeclaredMethod("addExtraData", HashMap.class);
            mExtraDataMethod.setAccessible(true);
        } catch (Exception e) {
            Logger.error("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + ThrowableUtil.getExceptionMessage(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    public void addExtraData(HashMap<String, String> extraData) {
        if (!mEnable) return;
        try {
            mExtraDataMethod.invoke(mHelper, extraData);
        } catch (Exception e) {
            Logger.error("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + ThrowableUtil.getExceptionMessage(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }
}
