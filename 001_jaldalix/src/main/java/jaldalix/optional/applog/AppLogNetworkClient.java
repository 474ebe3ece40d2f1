package jaldalix.optional.applog;

import com.bytedance.applog.network.INetworkClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubserver.SdkHostInterceptor;

/**
 * The event log's HTTP client (AppLog's INetworkClient), on okhttp. A response other than 2xx is
 * an IOException.
 */
public class AppLogNetworkClient implements INetworkClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new SdkHostInterceptor())
            .build();

    @Override
    public String get(String url, Map<String, String> headers) throws IOException {
        return execute(builder(url, headers).get().build());
    }

    @Override
    public String post(String url, byte[] data, Map<String, String> headers) throws IOException {
        String type = headers != null && headers.get("Content-Type") != null
                ? headers.get("Content-Type") : "application/json; charset=utf-8";
        RequestBody body = RequestBody.create(MediaType.parse(type), data == null ? new byte[0] : data);
        return execute(builder(url, headers).post(body).build());
    }

    private static Request.Builder builder(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private static String execute(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return body == null ? "" : body.string();
        }
    }
}
