package fennovio.optional.union;

import java.util.Map;

/**
 * 账户模块 API 接口
 */
public interface AuthApi {
    /**
     * Plain methods report to a LoginResultHandler. Async methods report to a CancellableCallback,
     * which drops results once cancelled.
     */
    void authorizeMapped(String appId, String appSecret, String code, Map body,
                         CancellableCallback<AuthResult> callback);

    void authorize(String appId, String appSecret, String code, long nonceStr, Map paymentParams, LoginResultHandler handler);

    void authorizeAsync(String appId, String appSecret, String code, long nonceStr, Map paymentParams, CancellableCallback<AuthResult> callback);

    void authorizeWithId(String appId, String appSecret, String mid, String uid, long nonceStr, Map queryParams, LoginResultHandler handler);

    void authorizeWithIdAsync(String appId, String appSecret, String mid, String uid, long nonceStr, Map queryParams, CancellableCallback<AuthResult> callback);

    void authorizeWithOptions(String appId, String appSecret, String code, long nonceStr, String scope, Map paymentParams, LoginResultHandler handler);

    void authorizeWithOptionsAsync(String appId, String appSecret, String code, long nonceStr, String scope, Map paymentParams, CancellableCallback<AuthResult> callback);

    /**
     * Takes no nonce. AuthCodeTask passes its two controller flags here and null for tokensMeta
     * and queryParams.
     */
    void authorizeFlags(String appId, String appSecret, String code, String tokensMeta, boolean forceAuthorize, boolean useRefreshToken, Map queryParams, CancellableCallback<AuthResult> callback);

    /**
     * The token tasks call refresh and refreshAsync with an access token as refreshToken. The long
     * is 0, or the stored expiry.
     */
    void refreshWithOptions(String appId, String appSecret, String refreshToken, long nonceStr, String scope, Map paymentParams, LoginResultHandler handler);

    void refresh(String appId, String appSecret, String refreshToken, long nonceStr, Map queryParams, LoginResultHandler handler);

    void refreshAsync(String appId, String appSecret, String refreshToken, long nonceStr, Map queryParams, CancellableCallback<AuthResult> callback);

    void revoke(String appId, String appSecret, String mid, long nonceStr, Map query, LoginResultHandler handler);

    void revokeAsync(String appId, String appSecret, String mid, long nonceStr, Map query, CancellableCallback<AuthResult> callback);

    void unbind(String appId, String appSecret, String mid, long nonceStr, Map query, LoginResultHandler handler);

    void unbindAsync(String appId, String appSecret, String mid, long nonceStr, Map query, CancellableCallback<AuthResult> callback);

    void queryAsync(String appId, String appSecret, String mid, long nonceStr, Map query, CancellableCallback<AuthResult> callback);

    /**
     * AuthCodeTask passes the auth code as mid, 0 as the nonce and null for every other argument.
     */
    void submitFormFull(String appId, String appSecret, String mid, String uid, String mobileNo, String dynamicId, String verifyCode,
                        long nonceStr, String redirectUrl, String gateway, Map<String, String> paymentParams,
                        LoginResultHandler handler);

    /**
     * The only call here whose result type is PlatformAccountRequest rather than AuthResult.
     */
    void fetchToken(String appId, String appSecret, String mid, String uid, String mobileNo, long nonceStr, Map paymentParams, CancellableCallback<PlatformAccountRequest> callback);

    void requestMap(String url, Map paymentParams, LoginResultHandler handler);

    /**
     * These take only appId and report through a plain BaseResponse2.
     */
    void notifyStatus(String appId, int eventType, String customData, CancellableCallback<BaseResponse2> callback);

    void queryStatus(String appId, CancellableCallback<BaseResponse2> callback);
}
