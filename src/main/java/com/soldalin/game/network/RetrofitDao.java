/*
 * Builds an ApiService backed by Retrofit over an OkHttp client with 5-second connect, write and
 * read timeouts, Gson conversion and RxJava2 call adapters. Each static build call makes a new
 * RetrofitDao. Its constructor runs init and then asks Retrofit for the ApiService proxy. Unless
 * the config turns it off, an interceptor adds fixed app and device parameters to requests, plus
 * the stored user token when there is one.
 */
package com.soldalin.game.network;

import android.os.Build;
import android.text.TextUtils;

import com.soldalin.game.app.App;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.util.LanguageUtil;
import com.soldalin.game.util.SystemUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit代理类，可在此重新配置头、请求、回调，以方便外部统一接口进行加参数等增强操作<br/>
 *      Retrofit接口动态代理工具<br/>
 */
public class RetrofitDao {
  /**
   * The proxy is cached per instance and created on the first getApiService call.
   */
  private ApiService apiService;
  private Retrofit   mRetrofit;

  /**
   * Defers making the parameter interceptor builder until init has checked that the config wants
   * it.
   */
  private interface IBuildPublicParams {
    BasicParamsInterceptor.Builder getBasicParamsBuilder();
  }

  /**
   * Used only when the caller passes a null or empty base URL.
   */
  private String getBaseUrl() {
    // The setting game.api.url points the app at another server, such as a local one.
    return System.getProperty("game.api.url", "https://api.example/mergedreams/");
  }

  private IBuildPublicParams getBuilder() {

    // The token is added inside the dynamic-params callback, not as a fixed param, so it reflects
    // the user state whenever the interceptor runs the callback. It is left out when there is no
    // user info or the token is empty.
    return () -> {
      BasicParamsInterceptor.Builder builder = new BasicParamsInterceptor.Builder();
      builder.setDynamicParams((params) -> {
        UserInfo info = UserManager.getInstance().getUserInfo();
        if (info != null && ! TextUtils.isEmpty(info.token)) {
          params.put( "token", info.token);
        }
      });
      // These fixed values are read once, when the builder is made. For example, appversion is the
      // version code turned into a string.
      builder.addParam("platform", "hwandroid");
      builder.addParam("apiversion", "1");
      builder.addParam("apk_channel", App.CHANNEL);
      builder.addParam("appversion", "" + SystemUtils.getVersionCode());
      builder.addParam("lang", LanguageUtil.getCurLang());
      builder.addParam("phone_sys", Build.VERSION.RELEASE);
      builder.addParam("phone_sdk", String.valueOf(Build.VERSION.SDK_INT));
      builder.addParam("phone_manufacturer", Build.MANUFACTURER);
      builder.addParam("phone_model", Build.MODEL);
      builder.addParam("phone_product", Build.PRODUCT);
      builder.addParam("phone_hardware", Build.HARDWARE);
      return builder;
    };
  }

  private RetrofitDao(String baseUrl, RetrofitConfig config) {
    // A null or empty baseUrl falls back to getBaseUrl. A null config is replaced by the defaults
    // inside init.
    init((TextUtils.isEmpty(baseUrl) ? getBaseUrl() : baseUrl),
      GsonConverterFactory.create(), config, getBuilder());
  }

  /**
   * 获取普通ServiceAPi
   *
   * @return ApiService
   */
  public static ApiService build() {
    return new RetrofitDao(null, null).getApiService();
  }

  public static ApiService buildUrl(String baseUrl) {
    return new RetrofitDao(baseUrl, null).getApiService();
  }

  private ApiService getApiService() {
    if(apiService == null) {
      synchronized(ApiService.class) {
        apiService = mRetrofit.create(ApiService.class);
      }
    }
    return apiService;
  }

  /**
   * 获取普通ServiceAPi
   *
   * @return ApiService
   */
  public static ApiService build(RetrofitConfig config) {
    return new RetrofitDao(null, config).getApiService();
  }

  private void init(String baseUrl, Converter.Factory factory, RetrofitConfig config,
    IBuildPublicParams publicParams) {
    // With the default config, setBasicBuild is true, so the shared parameters are added.
    if(null == config) {
      config = new RetrofitConfig();
    }
    // Each new RetrofitDao reaches this point with mRetrofit unset, so every build call creates
    // its own client and Retrofit.
    if(null == mRetrofit) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS);

      // At level NONE the logging interceptor is installed but records nothing.
      builder.addInterceptor(new HttpLoggingInterceptor().setLevel(
        HttpLoggingInterceptor.Level.NONE));

      if(config.setBasicBuild) {
        builder.addInterceptor(publicParams.getBasicParamsBuilder().build());
      }

      OkHttpClient client = builder.build();
      // Retrofit rejects a base URL whose path does not end in '/'. A URL passed to buildUrl must
      // therefore end with one, and ApiService paths resolve relative to it.
      mRetrofit = new Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(factory)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
    }
  }
}
