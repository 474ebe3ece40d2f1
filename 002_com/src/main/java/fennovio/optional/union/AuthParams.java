/*
 * Constant query keys and fixed values used when AuthWebView builds the authorization URL;
 * RESPONSE_TYPE_CODE and RESULT_CODE both hold "code", and STATE and RESULT_STATE both hold
 * "state".
 */
package fennovio.optional.union;

/*
 * '授权跳转携带参数'拼接
 */
public interface AuthParams {
    String RESPONSE_TYPE = "response_type";
    String REDIRECT_URI = "redirect_uri";
    String CLIENT_KEY = "client_key";
    String STATE = "state";
    String FROM = "from";
    String SCOPE = "scope";
    String OPTIONAL_SCOPE = "optionalScope";
    String SIGNATURE = "signature";
    String FROM_OPENSDK = "opensdk";
    String RESPONSE_TYPE_CODE = "code";
    String SCHEME_HTTPS = "https";
    String RESULT_CODE = "code";
    String RESULT_STATE = "state";
    String RESULT_ERROR_CODE = "errCode";
    String RESULT_SCOPES = "scopes";
    String APP_IDENTITY = "app_identity";
    String DEVICE_PLATFORM = "device_platform";
}
