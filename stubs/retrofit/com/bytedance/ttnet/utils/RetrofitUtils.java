// Stand-in for TTNet's RetrofitUtils: builds the stand-in Retrofit (client, interceptors, factories)
// and API services from it.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;

import java.util.Collections;
import java.util.List;

public final class RetrofitUtils {
    private static final Client.Provider DEFAULT_CLIENT = new Client.Provider() {
        private final Client client = new SsRetrofitClient();

        @Override
        public Client get() {
            return client;
        }
    };

    private RetrofitUtils() {
    }

    /** A Retrofit for baseUrl; null factories or provider fall back to gson bodies, Call results and okhttp. */
    public static Retrofit createRetrofit(String baseUrl, List<Interceptor> interceptors, Converter.Factory converterFactory,
                                          CallAdapter.Factory callAdapterFactory, Client.Provider provider) {
        return new Retrofit(baseUrl, provider == null ? DEFAULT_CLIENT : provider, interceptors,
                converterFactory == null ? null : Collections.singletonList(converterFactory),
                callAdapterFactory == null ? null : Collections.singletonList(callAdapterFactory));
    }

    /** The service from retrofit, or null when there is no retrofit. */
    public static <S> S createService(Retrofit retrofit, Class<S> service) {
        return retrofit == null ? null : retrofit.create(service);
    }

    /** A service on a plain okhttp-backed Retrofit for baseUrl. */
    public static <S> S createOkService(String baseUrl, Class<S> service) {
        return createService(createRetrofit(baseUrl, null, null, null, null), service);
    }
}
