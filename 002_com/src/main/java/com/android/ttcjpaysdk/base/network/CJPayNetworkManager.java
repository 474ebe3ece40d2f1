package com.android.ttcjpaysdk.base.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSHttpProvider;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSHttpService;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetRequest;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSInterceptorManager;
import com.android.ttcjpaysdk.base.network.ttnet.CJPayTTNetApi;
import com.android.ttcjpaysdk.base.network.ttnet.CJPayTTNetInterceptorManager;
import com.android.ttcjpaysdk.base.network.ttnet.CJPayTTNetRequest;
import com.android.ttcjpaysdk.base.network.ttnet.CJPayTTNetService;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedString;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the payment SDK's requests (form and JSON posts, GETs, file downloads) over the okhttp
 * path, or over TTNet when the host says it uses TTNet (CJPayHostInfo.isUsingTTNet). Replies are
 * parsed on workerHandler; a reply whose code says the user is logged out is
 * sent again after a senseless login; results reach the callback on handler (the main thread).
 */
public class CJPayNetworkManager {
    /** The gateway code of a request refused because the user isn't logged in. */
    private static final String CODE_NOT_LOGGED_IN = "GW400008";

    /** The largest reply body read on the TTNet path. */
    private static final int MAX_LENGTH = 1048576;

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler workerHandler;

    static {
        HandlerThread thread = new HandlerThread("CJPayNetworkWorker");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    public static ICJPayRequest postForm(String url, Map<String, String> data, Map<String, String> headers, ICJPayCallback callback) {
        Map<String, String> headerMap = headers == null ? new HashMap<String, String>() : headers;
        if (CJPayHostInfo.isUsingTTNet) {
            CJPayTTNetApi api = CJPayTTNetService.createRetrofitService(url, CJPayTTNetApi.class);
            Call<String> call = api.doPost(MAX_LENGTH, url, null, data, toHeaderList(headerMap));
            call.enqueue(new CJPayNetworkManagerTTNetFormCallback(callback, data, headerMap, api, url));
            return new CJPayTTNetRequest(call);
        }
        final CJPayHSINetRequest request = CJPayHSHttpService.newHttpRequest().setUrl(url).setData(data)
                .setHeaderParams(headerMap).setResponse(new CJPayNetworkManagerHSFormCallback(callback, data, headerMap, url)).build();
        request.execute(false);
        return wrap(request);
    }

    /** Posts a form and hands the reply's "response" parsed into T to callback. */
    public static <T> ICJPayRequest postForm(String url, Map<String, String> data, Map<String, String> headers, ICJPayNetWorkCallback<T> callback) {
        return postForm(url, data, headers, new CJPayNetworkManagerJsonCallback(callback, null));
    }

    /** As the typed postForm, telling parserCallback when parsing starts and ends. */
    public static <T> ICJPayRequest postForm(String url, Map<String, String> data, Map<String, String> headers, ICJPayNetWorkCallback<T> callback,
                                             ICJPayParserCallback parserCallback) {
        return postForm(url, data, headers, new CJPayNetworkManagerJsonCallback(callback, parserCallback));
    }

    public static ICJPayRequest postJson(String url, Map<String, String> queryMap, Map<String, String> headers, String body, ICJPayCallback callback) {
        Map<String, String> headerMap = headers == null ? new HashMap<String, String>() : headers;
        JSONObject json;
        try {
            json = body == null ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(generateFailureInfo(url));
            }
            return null;
        }
        if (CJPayHostInfo.isUsingTTNet) {
            CJPayTTNetApi api = CJPayTTNetService.createRetrofitService(url, CJPayTTNetApi.class);
            TypedString typedBody = new TypedString(json.toString());
            Call<String> call = api.postBody(MAX_LENGTH, url, queryMap, typedBody, toHeaderList(headerMap));
            call.enqueue(new CJPayNetworkManagerTTNetBodyCallback(callback, json.toString(), headerMap, api, url, queryMap, typedBody));
            return new CJPayTTNetRequest(call);
        }
        final CJPayHSINetRequest request = CJPayHSHttpService.newHttpRequest().setUrl(url).setJsonData(json)
                .setGetParams(queryMap).setHeaderParams(headerMap).setResponse(new CJPayNetworkManagerHSBodyCallback(callback, body, headerMap, url)).build();
        request.execute(false, true);
        return wrap(request);
    }

    public static ICJPayRequest get(String url, Map<String, String> headers, ICJPayCallback callback) {
        Map<String, String> headerMap = headers == null ? new HashMap<String, String>() : headers;
        if (CJPayHostInfo.isUsingTTNet) {
            CJPayTTNetApi api = CJPayTTNetService.createRetrofitService(url, CJPayTTNetApi.class);
            Call<String> call = api.doGet(MAX_LENGTH, false, url, null, toHeaderList(headerMap));
            call.enqueue(new CJPayNetworkManagerTTNetGetCallback(callback, url, headerMap, api));
            return new CJPayTTNetRequest(call);
        }
        final CJPayHSINetRequest request = CJPayHSHttpService.newHttpRequest().setUrl(url)
                .setHeaderParams(headerMap).setResponse(new CJPayNetworkManagerHSGetCallback(callback, url, headerMap)).build();
        request.executeGetRequest();
        return wrap(request);
    }

    /**
     * Downloads url; the content goes to callback on okhttp's thread when isCallbackInAsyncThread,
     * else on the main thread.
     */
    public static void downloadFile(String url, ICJPayDownloadFileCallback callback, boolean isCallbackInAsyncThread) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            postDownloadFailure(callback);
            return;
        }
        CJPayHSHttpProvider.getInstance().getOkHttpClient().newCall(request).enqueue(new CJPayNetworkManagerHSDownloadCallback(callback, isCallbackInAsyncThread));
    }

    /**
     * Lets interceptor see the headers of every reply on both paths (a TTNet client already made
     * for a URL keeps the interceptors it was made with).
     */
    public static void addInterceptor(String name, ICJPayInterceptor interceptor) {
        CJPayTTNetInterceptorManager.addTTNetInterceptor(name, new CJPayNetworkManagerTTNetInterceptor(interceptor));
        CJPayHSInterceptorManager.addOKHttpInterceptor(name, new CJPayNetworkManagerOkHttpInterceptor(interceptor));
    }

    private static ICJPayRequest wrap(final CJPayHSINetRequest request) {
        return new ICJPayRequest() {
            @Override
            public void cancel() {
                CJPayHSHttpProvider.getInstance().cancel(request);
            }
        };
    }

    public static JSONObject generateFailureInfo(String url) {
        return generateFailureInfo(url, -99, "Network error, please try again");
    }

    public static JSONObject generateFailureInfo(String url, int code, String message) {
        JSONObject info = new JSONObject();
        try {
            info.put("error_code", code);
            info.put("error_message", message);
            info.put("url", url);
        } catch (JSONException ignored) {
        }
        return info;
    }

    /** Whether a reply's code asks for a senseless login before the request is sent again. */
    static boolean isNotLoggedInCode(String code) {
        return CODE_NOT_LOGGED_IN.equals(code);
    }

    /** The header map as TTNet's header list. */
    static List<Header> toHeaderList(Map<String, String> headerMap) {
        List<Header> headers = new ArrayList<>();
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headers.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
        return headers;
    }

    /** Delivers a parsed reply (or, with none, a failure for url) on the main thread. */
    static void postResult(String url, ICJPayCallback callback, JSONObject data) {
        postResult(url, callback, data, null);
    }

    /** Delivers a parsed reply, else the HTTP status of response, else a failure for url. */
    static void postResult(String url, ICJPayCallback callback, JSONObject data, Response response) {
        if (callback != null) {
            handler.post(new CJPayNetworkManagerResultTask(data, response, callback, url));
        }
    }

    static void postDownloadFailure(ICJPayDownloadFileCallback callback) {
        handler.post(new CJPayNetworkManagerDownloadFailureTask(callback));
    }
}
