/*
 * Holds Firebase Remote Config values as a string map. getValue reads the in-memory map from the
 * last successful fetch. If there is none and no fetch is running, it starts one and, in the
 * meantime, answers from the copy saved in SPUtils under "remote_config". initRemoteConfig skips
 * fetching when the in-memory map already holds every requested key. Otherwise it fetches and
 * activates, and handleComplete keeps only the requested keys plus KEYS, merges the sv variants
 * into a single sv entry, then stores and saves the map. isLoading is set before the fetch starts
 * and cleared by each outcome handler.
 */
package com.soldalin.game;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import app.ads.core.Logger;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;
import com.soldalin.game.model.AppInfo;
import com.soldalin.game.model.RemoteConfigData;
import com.soldalin.game.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 网络配置类
 **/
public class RemoteConfigManager {

    private static final String TAG = "ACME-AD-REMOTE";

    /**
     * These keys are always kept after a fetch and are matched ignoring case.
     */
    private static final String[] KEYS = {"cv", "daytime", "sv", "tadv"};

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile RemoteConfigManager mInstance;
    /**
     * The filtered map from the last successful fetch, or null until one completes.
     */
    private Map<String, String> configValueMap;
    /**
     * The saved copy, read from SPUtils once and then reused. Later fetches do not refresh it.
     */
    private Map<String, String> configValueMapLocal;

    private boolean isLoading;

    private RemoteConfigManager() {
        this.configValueMap = null;
        this.configValueMapLocal = null;
        this.isLoading = false;
    }

    public static RemoteConfigManager getInstance() {
        if (mInstance == null) {
            synchronized(RemoteConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new RemoteConfigManager();
                }
            }
        }
        return mInstance;
    }

    public String getValue(String key) {

        Map<String, String> map = configValueMap;
        // The fetch is asynchronous, so this call still answers from the saved copy. Example: on a
        // first launch with nothing saved, the value is null.
        if (map == null && !isLoading) {
            initRemoteConfig(AppActivity.instance, null, null);
        }

        if (map == null) map = getRemoteConfigLocal();
        String value = null;
        if (map != null && map.containsKey(key)) {
            value = map.get(key);
        }
        return value;
    }

    public double getDoubleValue(String key) {
        String value = getValue(key);
        // A missing key gives 0. A value that is not a number makes Double.valueOf throw
        // NumberFormatException.
        double doubleVal = 0f;
        if (value != null) {
            doubleVal = Double.valueOf(value);
        }
        return doubleVal;
    }

    public long getLongValue(String key) {
        String value = getValue(key);
        long longVal = 0;
        if (value != null) {
            longVal = Long.valueOf(value);
        }
        return longVal;
    }

    /**
     * 初始化 FirebaseRemoteConfig
     * @param activity 监听回调所在的页面
     * @param requestKeys 需要的配置键
     * @param listener 监听器，是否请求成功
     */
    public void initRemoteConfig(final Activity activity, final List<String> requestKeys, final RemoteConfigListener listener) {
        // The cache counts as a hit only when the map is non-empty and every requested key is
        // present, compared ignoring case. A null key list with a non-empty map is also a hit.
        // Example: keys ["CV", "tadv"] against a map holding cv and tadv call the listener with
        // the map and "".
        boolean sucLocal = false;
        Map<String,String> mapLocal = configValueMap;
        if (mapLocal != null && mapLocal.size() > 0) {
            sucLocal = true;
        }
        if (sucLocal && requestKeys != null) {
            for (String findKey : requestKeys) {
                boolean isFind = false;
                Set<Map.Entry<String,String>> entrySet = mapLocal.entrySet();
                for (Map.Entry<String,String> entry : entrySet) {
                    if (findKey.equalsIgnoreCase(entry.getKey())) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    sucLocal = false;
                    break;
                }
            }
        }
        if (sucLocal) {
            if (listener != null) listener.onResult(mapLocal, "");
        } else {
            try {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;

                // One device model, matched by its manufacturer and model strings, reports failure
                // without fetching and without setting isLoading.
                if (!TextUtils.isEmpty(manufacturer) && !TextUtils.isEmpty(model) && manufacturer.contains("HMD Global") && model.contains("Nokia 8 V 5G UW")) {
                    if (listener != null) {
                        listener.onResult(null, "HMD Global Nokia 8 V 5G UW getRemoteConfig Fail");
                    }
                    return;
                }
                isLoading = true;
                //联网更新配置
                final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
                // Fetched values are reused for at least 3600 seconds, and defaults come from the
                // XML resource.
                configSettings.setMinimumFetchIntervalInSeconds(3600);
                remoteConfig.setConfigSettingsAsync(configSettings.build());
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                Logger.debugTagged(TAG,"start call");

                // Failure and cancellation clear isLoading and report null. The completion
                // listener is bound to the activity through the Task API's activity-scoped
                // overload.
                remoteConfig.fetchAndActivate().addOnFailureListener((e)->{
                    handleFailure(listener,e);
                }).addOnCanceledListener(()->{
                    handleCanceled(listener);
                }).addOnCompleteListener(activity,d -> {
                    handleComplete(remoteConfig,requestKeys,listener,d);
                });
            } catch (Exception e) {
                // A synchronous exception resets isLoading so that a later getValue can try to
                // fetch again.
                isLoading = false;
                if (listener != null) listener.onResult(null, "catch error: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void handleFailure(RemoteConfigListener listener,Exception e) {
        Logger.errorTagged(TAG,"onFailure: " + e.getMessage());
        isLoading = false;
        e.printStackTrace();
        if (listener != null) listener.onResult(null, "complete fail");
    }

    private void handleCanceled(RemoteConfigListener listener){
        isLoading = false;
        Logger.errorTagged(TAG,"onCanceled");
        if (listener != null) listener.onResult(null, "cancel fail");
    }

    private void handleComplete(FirebaseRemoteConfig remoteConfig,List<String> requestKeys,RemoteConfigListener listener,Task d) {
        // An unsuccessful task only clears isLoading here, because the failure listener reports
        // it.
        isLoading = false;
        Logger.debugTagged(TAG,"onComplete: "+ d.isSuccessful());
        if (d.isSuccessful()) {
            Map<String, FirebaseRemoteConfigValue> map = remoteConfig.getAll();
            try {
                // 优先使用当前国家的 sv 配置，统一存为 sv
                String SV_KEY = "sv";
                // Example: if the country is "us" and "sv_us" exists, its value is stored as "sv".
                // Otherwise the plain "sv" value is used. Every other key starting with "sv" is
                // removed.
                String SV_KEY_COUNTRY = "sv_" + AppInfo.getCountry();
                if (!map.containsKey(SV_KEY_COUNTRY)) {
                    SV_KEY_COUNTRY = SV_KEY;
                }
                FirebaseRemoteConfigValue info = map.get(SV_KEY_COUNTRY);

                // The keys are collected first and removed afterwards, because removing while
                // iterating keySet would throw ConcurrentModificationException.
                List<String> svList = new ArrayList<>();
                for (String k : map.keySet()) {
                    if (k.startsWith("sv")) {
                        svList.add(k);
                    }
                }
                for (String s : svList) {
                    map.remove(s);
                }
                map.put(SV_KEY,info);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String,String> requestMap = new HashMap<>();

            for (Map.Entry<String, FirebaseRemoteConfigValue> en :map.entrySet()) {
                FirebaseRemoteConfigValue item = en.getValue();
                String key = en.getKey();

                boolean isFind = false;
                if (requestKeys != null) {
                    // Requested keys are matched with exact case here, while KEYS are matched
                    // ignoring case.
                    isFind = requestKeys.contains(key);
                }
                if (!isFind) {
                    for (String k : KEYS) {
                        if (k.equalsIgnoreCase(key)) {
                            isFind = true;
                            break;
                        }
                    }
                }

                if (isFind) requestMap.put(key,item.asString());
            }

            // The filtered map becomes the in-memory source for getValue and is saved as JSON so
            // that getRemoteConfigLocal can read it on later launches.
            RemoteConfigManager.getInstance().configValueMap = requestMap;
            SPUtils.getInstance().putString("remote_config", new Gson().toJson(new RemoteConfigData(requestMap)));
            if (listener != null) listener.onResult(requestMap, "");
        }
    }

    public Map<String, String> getRemoteConfigLocal() {
        // Returns null when nothing has been saved or the saved JSON fails to parse.
        if (configValueMapLocal != null) return configValueMapLocal;
        String remoteStr = SPUtils.getInstance().getString("remote_config");
        if (!TextUtils.isEmpty(remoteStr)){
            try {
                RemoteConfigData data = new Gson().fromJson(remoteStr,RemoteConfigData.class);
                configValueMapLocal = data.configValueMap;
                return configValueMapLocal;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public interface RemoteConfigListener{
        void onResult(Map<String,String> data, String msg);
    }
}
