/*
 * Contract for one ad SDK: initSDK with context and config, then loadAD per placement id.
 */
package config;

import android.content.Context;

import app.ad.model.AdLoadRequest;

/**
 * 加载SDK的基本父类型
 */
public interface AdSdk {

    <Callback> void loadAD(AdLoadRequest adParams, String posId, Callback callback);
    void initSDK(Context context, config.AdConfig config);
}
