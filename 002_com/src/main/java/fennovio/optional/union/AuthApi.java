/*
 * Lists the authorization operations of the account module: code- and id-based authorization,
 * refresh, revoke, unbind, query, a full form submit, token fetch, a raw map request and status
 * calls. No method returns a value; results arrive through the handler passed last. Six operations
 * come as a plain and an Async pair with the same parameters. The token tasks in this package call
 * authorize, authorizeAsync, authorizeFlags, submitFormFull, refresh and refreshAsync with
 * argument lists matching these signatures.
 */
package fennovio.optional.union;

import java.util.Map;

/**
 * 账户模块 API 接口
 */
public interface AuthApi {
    /**
     * Each call hands its AuthResult to the handler's dispatch: the controllers pass their
     * LoginCallback (a RequestCallback) or BindCallback (a LoginResultHandler); async methods may
     * also take a CancellableCallback. A cancelled handler drops the result.
     */
    void authorizeMapped(String appId, String appSecret, String code, Map body,
                         EventHandler callback);

    void authorize(String appId, String appSecret, String code, long nonceStr, Map paymentParams, EventHandler handler);

    void authorizeAsync(String appId, String appSecret, String code, long nonceStr, Map paymentParams, EventHandler callback);

    void authorizeWithId(String appId, String appSecret, String mid, String uid, long nonceStr, Map queryParams, EventHandler handler);

    void authorizeWithIdAsync(String appId, String appSecret, String mid, String uid, long nonceStr, Map queryParams, EventHandler callback);

    void authorizeWithOptions(String appId, String appSecret, String code, long nonceStr, String scope, Map paymentParams, EventHandler handler);

    void authorizeWithOptionsAsync(String appId, String appSecret, String code, long nonceStr, String scope, Map paymentParams, EventHandler callback);

    /**
     * The only authorize variant with two boolean flags and no long argument; AuthCodeTask passes
     * useTokenLogin and useSilentLogin into forceAuthorize and useRefreshToken.
     */
    void authorizeFlags(String appId, String appSecret, String code, String tokensMeta, boolean forceAuthorize, boolean useRefreshToken, Map queryParams, EventHandler callback);

    /**
     * Unlike refresh, this takes a scope string before the map.
     */
    void refreshWithOptions(String appId, String appSecret, String refreshToken, long nonceStr, String scope, Map paymentParams, EventHandler handler);

    void refresh(String appId, String appSecret, String refreshToken, long nonceStr, Map queryParams, EventHandler handler);

    void refreshAsync(String appId, String appSecret, String refreshToken, long nonceStr, Map queryParams, EventHandler callback);

    void revoke(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler handler);

    void revokeAsync(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler callback);

    void unbind(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler handler);

    void unbindAsync(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler callback);

    void queryAsync(String appId, String appSecret, String mid, long nonceStr, Map query, EventHandler callback);

    void submitFormFull(String appId, String appSecret, String mid, String uid, String mobileNo, String dynamicId, String verifyCode,
                        long nonceStr, String redirectUrl, String gateway, Map<String, String> paymentParams,
                        EventHandler handler);

    /**
     * fetchToken alone uses PlatformAccountRequest as its callback's type argument.
     */
    void fetchToken(String appId, String appSecret, String mid, String uid, String mobileNo, long nonceStr, Map paymentParams, CancellableCallback<PlatformAccountRequest> callback);

    /**
     * Takes a url where most methods start with appId and appSecret.
     */
    void requestMap(String url, Map paymentParams, EventHandler handler);

    /**
     * These take only appId and report through a plain PassportBaseResponse.
     */
    void notifyStatus(String appId, int eventType, String customData, CancellableCallback<PassportBaseResponse> callback);

    void queryStatus(String appId, CancellableCallback<PassportBaseResponse> callback);
}
