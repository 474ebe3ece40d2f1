package jaldalix.optional.union;

import fennovio.optional.union.AccountRequestApi;
import fennovio.optional.union.PassportBaseResponse;
import fennovio.optional.union.EventHandler;
import fennovio.optional.union.PendingRequest;
import fennovio.optional.union.Request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import stubserver.SdkHostInterceptor;

import org.json.JSONObject;

/**
 * One passport call: start posts the request's params to its URL off the main thread. The
 * passport answers {"message":"success"|"error","data":{...}}: a success goes to
 * applyAuthInfo(answer, data), a failure to applyProfile(data, answer); then createModel builds
 * the response, handleResult reports it and the callback gets it on the main thread.
 */
public abstract class AccountApiCall {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(AccountRequestApi.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(AccountRequestApi.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(new SdkHostInterceptor()).build();

    protected final Request config;
    private final EventHandler callback;
    /** Extra fields for the call's event report; none unless a call sets them. */
    protected JSONObject extras;

    public AccountApiCall(Context context, Request request, EventHandler callback) {
        this.config = request;
        this.callback = callback;
    }

    public abstract PassportBaseResponse createModel(boolean success, PendingRequest pendingRequest);

    public abstract void handleResult(PassportBaseResponse response);

    public abstract void applyProfile(JSONObject data, JSONObject answer);

    public abstract void applyAuthInfo(JSONObject answer, JSONObject data);

    public void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final PassportBaseResponse response = execute();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && !callback.isCancelled()) {
                            callback.dispatch(response);
                        }
                    }
                });
            }
        });
    }

    PassportBaseResponse execute() {
        PendingRequest pendingRequest = new PendingRequest(config);
        pendingRequest.url = config.url;
        JSONObject answer = null;
        FormBody.Builder form = new FormBody.Builder();
        if (config.params != null) {
            for (Map.Entry<String, String> entry : config.params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        try (Response reply = HTTP.newCall(new okhttp3.Request.Builder().url(config.url).post(form.build()).build()).execute()) {
            pendingRequest.body = reply.body() == null ? null : reply.body().string();
            answer = new JSONObject(pendingRequest.body);
        } catch (Exception e) {
            // no answer: a failure without data
        }
        JSONObject data = answer == null ? null : answer.optJSONObject("data");
        boolean success = answer != null && "success".equals(answer.optString("message"));
        if (success) {
            applyAuthInfo(answer, data);
        } else {
            applyProfile(data, answer);
        }
        PassportBaseResponse response = createModel(success, pendingRequest);
        if (!success) {
            response.errorCode = data == null ? AccountRequestApi.DEFAULT_ERROR_CODE : data.optInt("error_code", AccountRequestApi.DEFAULT_ERROR_CODE);
            response.description = data == null ? null : data.optString("description", null);
        }
        handleResult(response);
        return response;
    }
}
