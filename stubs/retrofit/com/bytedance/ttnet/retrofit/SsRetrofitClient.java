// Stand-in for TTNet's SsRetrofitClient: the Retrofit client that sends each request through okhttp,
// with stubserver.SdkHostInterceptor so every SDK host reaches the stub server when it runs.
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;
import stubserver.SdkHostInterceptor;

public class SsRetrofitClient implements Client {
    private static final OkHttpClient OK_HTTP = new OkHttpClient.Builder()
            .addInterceptor(new SdkHostInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    @Override
    public Response execute(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        RequestBody body = null;
        TypedOutput out = request.getBody();
        if (out != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out.writeTo(bytes);
            body = RequestBody.create(MediaType.parse(out.mimeType()), bytes.toByteArray());
        } else if (HttpMethod.requiresRequestBody(request.getMethod())) {
            body = RequestBody.create(null, new byte[0]);
        }
        builder.method(request.getMethod(), body);
        try (okhttp3.Response response = OK_HTTP.newCall(builder.build()).execute()) {
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            ResponseBody responseBody = response.body();
            TypedByteArray typed = null;
            if (responseBody != null) {
                MediaType type = responseBody.contentType();
                typed = new TypedByteArray(type == null ? null : type.toString(), responseBody.bytes());
            }
            return new Response(request.getUrl(), response.code(), response.message(), headers, typed);
        }
    }
}
