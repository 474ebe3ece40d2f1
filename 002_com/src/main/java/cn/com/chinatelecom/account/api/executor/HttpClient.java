package cn.com.chinatelecom.account.api.executor;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.SdkHostInterceptor;

/**
 * Sends one request (method 0 GET, 1 POST of the form-encoded params) on the request's network and
 * answers the response body.
 */
public final class HttpClient {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    private final Context context;

    public HttpClient(Context context) {
        this.context = context;
    }

    public String request(String url, String params, int method, HttpRequest request) throws IOException {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .addInterceptor(new SdkHostInterceptor())
                .connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);
        if (request.network != null) {
            client.socketFactory(request.network.getSocketFactory());
        }
        Request.Builder call = new Request.Builder().url(url);
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                if (header.getKey() != null && !header.getKey().isEmpty() && header.getValue() != null) {
                    call.header(header.getKey(), header.getValue());
                }
            }
        }
        if (method == 1) {
            call.post(RequestBody.create(FORM, params == null ? "" : params));
        }
        try (Response response = client.build().newCall(call.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
