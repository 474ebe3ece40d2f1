package com.android.ttcjpaysdk.base.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds what every CJPay request and log carries: the gateway URL of a method, the form fields
 * (method, biz_content, app and merchant ids), the headers, and the common log parameters.
 */
public class CJPayParamsUtils {
    private static final String SERVER_DOMAIN = "https://cjpay.wallet-pay.example";

    public static class HostAPI {
        public static final String BDPAY = "bdpay";
        public static final String INTEGRATED = "cashdesk";
    }

    public static String getBDServerDomain() {
        return SERVER_DOMAIN;
    }

    public static String getBDServerDomainAPI() {
        return HostAPI.BDPAY;
    }

    public static String getIntegratedServerDomain() {
        return SERVER_DOMAIN;
    }

    public static String getIntegratedServerDomainAPI() {
        return HostAPI.INTEGRATED;
    }

    /**
     * The gateway URL of a method: the server's "gateway-&lt;api&gt;" path; the method itself
     * travels in the form fields.
     */
    public static String getHttpUrl(String method, String hostApi) {
        return SERVER_DOMAIN + "/gateway-" + hostApi + "?tp_method=" + method;
    }

    public static Map<String, String> getHttpData(String method, String bizContent, String appId, String merchantId) {
        Map<String, String> data = new HashMap<>();
        data.put("method", method);
        data.put("biz_content", bizContent == null ? "" : bizContent);
        data.put("app_id", appId == null ? "" : appId);
        data.put("merchant_id", merchantId == null ? "" : merchantId);
        data.put("format", "JSON");
        data.put("charset", "utf-8");
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return data;
    }

    public static Map<String, String> getNetHeaderData(String url, String method, Map<String, String> extraHeaders) {
        Map<String, String> headers = new HashMap<>();
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }
        String cookie = buildCookieStrHeaderParams();
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        if (!TextUtils.isEmpty(CJPayHostInfo.boeEnv)) {
            headers.put("X-TT-ENV", CJPayHostInfo.boeEnv);
        }
        return headers;
    }

    /**
     * The host's login token as a cookie header value ("k1=v1;k2=v2"), empty without one.
     */
    public static String buildCookieStrHeaderParams() {
        Map<String, String> token = CJPayHostInfo.loginToken;
        if (token == null || token.isEmpty()) {
            return "";
        }
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> entry : token.entrySet()) {
            if (cookie.length() > 0) {
                cookie.append(';');
            }
            cookie.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return cookie.toString();
    }

    public static JSONObject getCommonLogParams(String appId, String merchantId) {
        JSONObject params = new JSONObject();
        try {
            params.put("app_id", appId == null ? "" : appId);
            params.put("merchant_id", merchantId == null ? "" : merchantId);
            params.put("aid", CJPayHostInfo.aid == null ? "" : CJPayHostInfo.aid);
            params.put("did", CJPayHostInfo.did == null ? "" : CJPayHostInfo.did);
        } catch (JSONException ignored) {
        }
        return params;
    }
}
