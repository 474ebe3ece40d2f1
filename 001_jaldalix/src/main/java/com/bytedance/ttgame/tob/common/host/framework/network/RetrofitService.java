package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.LiveDataCallAdapterFactory;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's IRetrofitService: one client per base URL, whose API methods may return a Call or a
 * LiveData of ApiResponse, and which adds the common parameters where a call asks for them.
 */
public class RetrofitService implements IRetrofitService {
    private static final Map<String, IRetrofit> CLIENTS = new ConcurrentHashMap<>();

    @Override
    public IRetrofit getRetrofit(String baseUrl) {
        IRetrofit client = CLIENTS.get(baseUrl);
        if (client == null) {
            final Retrofit retrofit = RetrofitUtils.createRetrofit(baseUrl,
                    Collections.<Interceptor>singletonList(new CommonParamsInterceptor()), null,
                    new LiveDataCallAdapterFactory(), null);
            client = new IRetrofit() {
                @Override
                public <T> T create(Class<T> service) {
                    return retrofit.create(service);
                }
            };
            IRetrofit previous = CLIENTS.putIfAbsent(baseUrl, client);
            if (previous != null) {
                client = previous;
            }
        }
        return client;
    }
}
