package fennovio.optional.union;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.SdkHostInterceptor;

/**
 * The passport client (AccountRequestApi, and AuthApi for the social-login controllers): posts
 * each call to its passport path on the SDK host and hands the parsed answer to the caller's
 * callback on the main thread.
 */
class PassportClient implements AccountRequestApi, AuthApi {
    static final String SEND_CODE_PATH = "passport/mobile/send_code/";
    static final String SMS_LOGIN_PATH = "passport/mobile/sms_login/";
    static final String DEVICE_UPGRADE_PATH = "passport/device/can_upgrade/";
    static final String USER_INFO_PATH = "passport/account/info/";
    static final String AUTH_LOGIN_PATH = "passport/auth/login/";
    static final String AUTH_BIND_PATH = "passport/auth/bind/";
    static final String REPORT_PATH = "passport/event/report/";
    static final String ONE_CLICK_LOGIN_PATH = "passport/mobile/one_click_login/";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient httpClient;

    private final Context context;

    PassportClient(Context context) {
        this.context = context;
    }

    private static synchronized OkHttpClient http() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new SdkHostInterceptor())
                    .build();
        }
        return httpClient;
    }

    /** The passport's answer: {"message":"success"|"error","data":{...}}; a failure has data.error_code. */
    private static <R extends PassportBaseResponse> R fill(R response, JSONObject json) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        response.success = json != null && "success".equals(json.optString("message"));
        response.payload = data;
        if (!response.success) {
            response.errorCode = data == null ? DEFAULT_ERROR_CODE : data.optInt("error_code", DEFAULT_ERROR_CODE);
            response.description = data == null ? null : data.optString("description", null);
            response.message = response.description;
        }
        return response;
    }

    /** Posts the form and answers the reply's JSON, or null when the request fails. */
    private static JSONObject post(String path, Map<String, String> form) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(LoginKeys.gsdkHost + path).post(body.build()).build();
        try (Response reply = http().newCall(request).execute()) {
            return reply.body() == null ? null : new JSONObject(reply.body().string());
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> form(Map<String, String> params) {
        Map<String, String> form = new HashMap<>();
        form.put("mix_mode", "1");
        form.put("device_id", deviceId());
        if (params != null) {
            form.putAll(params);
        }
        return form;
    }

    /** The device id the passport knows this device by, or null before the device is registered. */
    private static String deviceId() {
        try {
            return UnionManager.getInstance().getDid();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void deliver(final EventHandler handler, final PassportBaseResponse response) {
        if (handler == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled()) {
                    return;
                }
                handler.dispatch(response);
            }
        });
    }

    /** The SMS code login: the phone and the code the passport sent to it. */
    private void smsLogin(final String mobile, final int type, final String code, final String token,
                          final Map<String, String> params, final EventHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = form(params);
                form.put("mobile", StringUtils.encryptWithXor(mobile));
                form.put("code", StringUtils.encryptWithXor(code));
                form.put("type", StringUtils.encryptWithXor(String.valueOf(type)));
                if (token != null) {
                    form.put("token", token);
                }
                PhoneCodeResponse response = fill(new PhoneCodeResponse(false, type), post(SMS_LOGIN_PATH, form));
                // The code the SDK login exchanges is the one the passport answered, not the SMS code.
                response.verifyCode = response.payload == null ? null : response.payload.optString("auth_code", null);
                deliver(handler, response);
            }
        });
    }

    /** A passport call whose answer the caller reads as a plain response. */
    private void call(final String path, final int requestCode, final Map<String, String> form, final EventHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                PassportResponse response = fill(new PassportResponse(false, requestCode), post(path, form));
                if (response.payload != null) {
                    response.authCode = response.payload.optString("auth_code", null);
                    response.profileKey = response.payload.optString("profile_key", null);
                }
                response.errorMessage = response.description;
                deliver(handler, response);
            }
        });
    }

    @Override
    public void fetchAll(final Map<String, String> params, final RequestCallback<DeviceUpgradeResponse> handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = post(DEVICE_UPGRADE_PATH, form(params));
                DeviceUpgradeResponse response = fill(new DeviceUpgradeResponse(false, 0), json);
                if (response.payload != null) {
                    response.isVisitor = response.payload.optBoolean("is_visitor");
                }
                response.errorMsg = response.description;
                deliver(handler, response);
            }
        });
    }

    @Override
    public void fetchByKey(String appId, String platformId, Integer size, AccountResponseCallback callback) {
        Map<String, String> form = form(null);
        form.put("access_token", appId);
        form.put("platform_id", platformId);
        call(USER_INFO_PATH, size == null ? 0 : size, form, callback);
    }

    @Override
    public void fetchConfig(String appId, int count, Map params, AccountResponseCallback callback) {
        Map<String, String> form = form(params);
        form.put("access_token", appId);
        call(USER_INFO_PATH, count, form, callback);
    }

    /** Sends the SMS code to the phone (appId) for the scene (count). */
    @Override
    public void fetchList(final String appId, final int count, final Map<String, String> params, final ListCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                UnionRequestParams request = new UnionRequestParams(appId, count, params);
                Map<String, String> form = form(params);
                form.put("mobile", StringUtils.encryptWithXor(appId));
                form.put("type", StringUtils.encryptWithXor(String.valueOf(count)));
                GenericResult<UnionRequestParams> probe = new GenericResult<>(false, 1002, request);
                fill(probe, post(SEND_CODE_PATH, form));
                request.statusCode = probe.errorCode;
                request.message = probe.message;
                if (probe.payload != null) {
                    request.retryTime = probe.payload.optInt("retry_time");
                }
                GenericResult<UnionRequestParams> result = new GenericResult<>(probe.success, 1002, request);
                result.payload = probe.payload;
                result.description = probe.description;
                result.message = probe.message;
                deliver(callback, result);
            }
        });
    }

    @Override
    public void fetchMapped(String appId, Map<String, String> params, RequestCallback handler) {
        Map<String, String> form = form(params);
        form.put("scene", appId);
        call(USER_INFO_PATH, 0, form, handler);
    }

    @Override
    public void fetchWithTag(String appId, String pf, Map params, AccountResponseCallback callback) {
        Map<String, String> form = form(params);
        form.put("access_token", appId);
        form.put("net_type", pf);
        call(USER_INFO_PATH, 0, form, callback);
    }

    @Override
    public void dispatchRequest(String appId, int pf, String cardToken, String packageName, String appKey, Map<String, String> params, RequestCallback handler) {
        smsLogin(appId, pf, cardToken, appKey, params, handler);
    }

    @Override
    public void dispatchSimpleRequest(String appId, int pf, String cardToken, String appKey, Map<String, String> params, RequestCallback handler) {
        smsLogin(appId, pf, cardToken, null, params, handler);
    }

    @Override
    public void dispatchCoded(String appId, String pf, String cardToken, int count, String appKey, Map<String, String> params, RequestCallback handler) {
        Map<String, String> form = form(params);
        form.put("mobile", StringUtils.encryptWithXor(appId));
        form.put("code", StringUtils.encryptWithXor(pf));
        form.put("profile_key", cardToken);
        call(AUTH_BIND_PATH, count, form, handler);
    }

    @Override
    public void dispatchWithTag(String appId, String pf, String secret, String packageName, Map<String, String> params, RequestCallback handler) {
        Map<String, String> form = platformForm(params, appId, pf, secret);
        call(AUTH_LOGIN_PATH, 0, form, handler);
    }

    @Override
    public void submitCoded(String appId, String pf, String cardToken, int count, Map params, CodedCallback callback) {
        Map<String, String> form = platformForm(params, appId, pf, cardToken);
        call(AUTH_BIND_PATH, count, form, callback);
    }

    @Override
    public void dispatchExtended(String appId, String pf, String cardToken, String packageName, String appKey, Map<String, String> params, RequestCallback handler) {
        Map<String, String> form = platformForm(params, appId, pf, cardToken);
        form.put("profile_key", appKey);
        call(AUTH_LOGIN_PATH, 0, form, handler);
    }

    @Override
    public void reportEvent(String appId, String action, String pf, int count, ReportCallback callback) {
        Map<String, String> form = form(null);
        form.put("app_id", appId);
        form.put("action", action);
        form.put("platform", pf);
        call(REPORT_PATH, count, form, callback);
    }

    @Override
    public void pullRequest(String appId, String pfKey, String eventType, String status, Map<String, String> params, RequestCallback handler) {
        Map<String, String> form = platformForm(params, appId, pfKey, status);
        call(AUTH_LOGIN_PATH, 0, form, handler);
    }

    @Override
    public void pushRequest(String appId, String pfKey, String status, String eventType, Map<String, String> params, RequestCallback handler) {
        Map<String, String> form = platformForm(params, appId, pfKey, status);
        call(AUTH_LOGIN_PATH, 0, form, handler);
    }

    /**
     * Signs in with a carrier's one-click token: the passport answers the auth code the SDK login
     * exchanges (MobileAuthResponse.authCode).
     */
    public void loginWithMobileToken(final String netType, final String token, final String source, final String scene,
                                     final Map<String, String> params, final AuthResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = form(params);
                form.put("net_type", netType);
                form.put("token", token);
                form.put("source", source);
                form.put("scene", scene);
                MobileAuthResponse response = fill(new MobileAuthResponse(false, 0), post(ONE_CLICK_LOGIN_PATH, form));
                if (response.payload != null) {
                    response.authCode = response.payload.optString("auth_code", null);
                }
                response.errorMessage = response.description;
                deliver(callback, response);
            }
        });
    }

    /**
     * Exchanges a platform's code or token at the passport: the handler gets an AuthResult with
     * the passport's auth code as its token (and, on a retryable bind, where to retry).
     */
    private void authorizePlatform(final String path, final Map<String, String> form, final EventHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AuthResult result = fill(new AuthResult(false, 0), post(path, form));
                if (result.payload != null) {
                    result.setToken(result.payload.optString("auth_code", null));
                    result.redirectUri = result.payload.optString("redirect_uri", null);
                    result.clientId = result.payload.optString("client_id", null);
                    result.clientSecret = result.payload.optString("client_secret", null);
                }
                deliver(handler, result);
            }
        });
    }

    // AuthApi: the handlers pass the controller's clientId (the app id on the platform), its
    // scope (the platform key) and the platform's code or token.

    @Override
    public void authorize(String appId, String platform, String code, long nonceStr, Map params, EventHandler handler) {
        authorizePlatform(AUTH_LOGIN_PATH, platformForm(params, platform, appId, code), handler);
    }

    @Override
    public void authorizeAsync(String appId, String platform, String code, long nonceStr, Map params, EventHandler callback) {
        authorizePlatform(AUTH_LOGIN_PATH, platformForm(params, platform, appId, code), callback);
    }

    @Override
    public void authorizeFlags(String appId, String platform, String code, String tokensMeta, boolean forceAuthorize,
                               boolean useRefreshToken, Map params, EventHandler callback) {
        authorizePlatform(AUTH_LOGIN_PATH, platformForm(params, platform, appId, code), callback);
    }

    /** ToutiaoAuthHandler's one-key login hands the code first. */
    @Override
    public void authorizeMapped(String code, String appId, String platform, Map body, EventHandler callback) {
        authorizePlatform(AUTH_LOGIN_PATH, platformForm(body, platform, appId, code), callback);
    }

    /** An access token (or null) with its secret or id token. */
    @Override
    public void authorizeWithId(String appId, String platform, String token, String uid, long nonceStr, Map params, EventHandler handler) {
        Map<String, String> form = platformForm(params, platform, appId, token);
        form.put("uid", uid);
        authorizePlatform(AUTH_LOGIN_PATH, form, handler);
    }

    /** BindController's retry with the token a retryable bind answered. */
    @Override
    public void authorizeWithOptions(String appId, String platform, String token, long nonceStr, String scope, Map params, EventHandler handler) {
        authorizePlatform(AUTH_BIND_PATH, platformForm(params, platform, appId, token), handler);
    }

    @Override
    public void refresh(String appId, String platform, String accessToken, long expiresIn, Map params, EventHandler handler) {
        authorizePlatform(AUTH_LOGIN_PATH, platformForm(params, platform, appId, accessToken), handler);
    }

    @Override
    public void refreshAsync(String appId, String platform, String accessToken, long expiresIn, Map params, EventHandler callback) {
        authorizePlatform(AUTH_LOGIN_PATH, platformForm(params, platform, appId, accessToken), callback);
    }

    /** AuthCodeTask's bind: the platform's auth code (mid) is bound at the passport. */
    @Override
    public void submitFormFull(String appId, String platform, String code, String uid, String mobileNo, String dynamicId, String verifyCode,
                               long nonceStr, String redirectUrl, String gateway, Map<String, String> params, EventHandler handler) {
        authorizePlatform(AUTH_BIND_PATH, platformForm(params, platform, appId, code), handler);
    }

    // The rest of AuthApi has no caller in this build.

    @Override
    public void authorizeWithIdAsync(String appId, String appSecret, String mid, String uid, long nonceStr, Map queryParams, EventHandler callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void authorizeWithOptionsAsync(String appId, String appSecret, String code, long nonceStr, String scope, Map paymentParams, EventHandler callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void refreshWithOptions(String appId, String appSecret, String refreshToken, long nonceStr, String scope, Map paymentParams, EventHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void revoke(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void revokeAsync(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unbind(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unbindAsync(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryAsync(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchToken(String appId, String appSecret, String mid, String uid, String mobileNo, long nonceStr, Map paymentParams,
                           CancellableCallback<PlatformAccountRequest> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestMap(String url, Map paymentParams, EventHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void notifyStatus(String appId, int eventType, String customData, CancellableCallback<PassportBaseResponse> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryStatus(String appId, CancellableCallback<PassportBaseResponse> callback) {
        throw new UnsupportedOperationException();
    }

    /** A platform's authorization form: the platform, its app id on that platform and the code it gave. */
    private static Map<String, String> platformForm(Map params, String platform, String platformAppId, String code) {
        Map<String, String> form = form(params);
        form.put("platform", platform);
        form.put("platform_app_id", platformAppId);
        form.put("code", code);
        return form;
    }
}
