/*
 * Builds and caches one Retrofit per base URL, each using a new SsRetrofitClient from the shared
 * provider and a snapshot of the interceptors registered at that moment. createRetrofitService
 * turns the cached Retrofit into a typed service.
 */
package com.android.ttcjpaysdk.base.network.ttnet;

import android.text.TextUtils;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:   TTNetService初始化设置
 */

public class CJPayTTNetService {
    /**
     * Keyed by the exact base URL string; nothing here removes entries, so each URL's Retrofit is
     * built once per process.
     */
    private static Map<String, Retrofit> sRetrofitMap = new HashMap<>();

    private static Client.Provider provider = new Client.Provider() {
        @Override
        public Client get() {
            return new SsRetrofitClient();
        }
    };

    public synchronized static <S> S createRetrofitService(String baseUrl, final Class<S> service) {
        return RetrofitUtils.createService(getRetrofit(baseUrl), service);
    }

    private synchronized static Retrofit getRetrofit(String url) {
        // A null or empty URL yields null, which is passed straight on to
        // RetrofitUtils.createService.
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        Retrofit retrofit = sRetrofitMap.get(url);
        if(retrofit != null) {
            return retrofit;
        }

        // A separate list, so later additions to the manager do not change this Retrofit's
        // interceptors.
        List<Interceptor> interceptors2 = new ArrayList<>();
        if(CJPayTTNetInterceptorManager.getTTNetInterceptors() != null) {
            interceptors2.addAll(CJPayTTNetInterceptorManager.getTTNetInterceptors());
        }

        retrofit = RetrofitUtils.createRetrofit(url, interceptors2, null, null, provider);
        sRetrofitMap.put(url, retrofit);
        return retrofit;
    }
}
