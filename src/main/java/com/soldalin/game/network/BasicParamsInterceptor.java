/*
 * The Builder collects fixed params and an optional dynamic source, and build() copies the map, so
 * later addParam calls do not reach a built interceptor. Each request gets the fixed params, then
 * the dynamic ones, appended to its query in insertion order before it goes on down the OkHttp
 * chain.
 */
package com.soldalin.game.network;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Adds the public parameters to every request's query: the fixed ones, then those the dynamic
 * source gives for that request.
 */
public class BasicParamsInterceptor implements Interceptor {
    private final Map<String, String> params;
    private final DynamicParams dynamicParams;

    public interface DynamicParams {
        void addParams(Map<String, String> params);
    }

    private BasicParamsInterceptor(Builder builder) {
        params = new LinkedHashMap<>(builder.params);
        dynamicParams = builder.dynamicParams;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        // A fresh copy per request, so the dynamic source cannot change the fixed params for later
        // requests; overwriting a fixed key affects only this request.
        Map<String, String> all = new LinkedHashMap<>(params);
        if (dynamicParams != null) {
            dynamicParams.addParams(all);
        }
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : all.entrySet()) {
            // addQueryParameter appends, so a name already in the URL appears twice, e.g. v=1 plus
            // v=2 gives v=1&v=2.
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();
        private DynamicParams dynamicParams;

        public Builder setDynamicParams(DynamicParams dynamicParams) {
            this.dynamicParams = dynamicParams;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public BasicParamsInterceptor build() {
            return new BasicParamsInterceptor(this);
        }
    }
}
