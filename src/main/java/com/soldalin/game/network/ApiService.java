package com.soldalin.game.network;

import app.ad.model.AdConfig;

import io.reactivex.Flowable;

import com.soldalin.game.model.Response;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 接口
 */

public interface ApiService {

    /** 获取广告配置
     * @see AdConfig
     * */
    @GET("mergedream/ad/getAdConfig")
    Flowable<Response<AdConfig>> getAdConfig(@Query("platform") String platform, @Query("appversion") String appVersion, @Query("apk_channel") String apkChannel);

}
