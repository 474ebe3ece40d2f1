package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.base.api.core.PluginNetUtils;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Adds the plug-ins' common parameters to the query of each request whose API method was called with
 * {@code @AddCommonParam true}; a parameter the request already has keeps its value.
 */
public class CommonParamsInterceptor implements Interceptor {
    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        if (!request.isAddCommonParam()) {
            return chain.proceed(request);
        }
        HttpUrl url = HttpUrl.get(request.getUrl());
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : PluginNetUtils.getInstance().getCommonParams(request.getUrl()).entrySet()) {
            if (e.getKey() != null && e.getValue() != null && url.queryParameter(e.getKey()) == null) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return chain.proceed(request.withUrl(builder.build().toString()));
    }
}
