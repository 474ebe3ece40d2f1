package fennovio.optional.union;

/**
 * 通用登录插件
 */

public interface AuthPlugin extends Plugin {

    /**
     * 登录方法
     *
     * @param scope 申请的scope（授权范围）
     * @param authType 认证类型
     * @param callback 登录成功和失败的回调
     * @return 是否成功发起登录
     */
    boolean login(String scope, String authType, AuthCallback callback);

    String getToken();

    /**
     * 判断当前是否已经使用平台应用内登录
     */
    @Deprecated
    boolean isLoggedIn();

    void logout();

    /**
     * Bundle keys for auth results. WeixinAuthHandler reads these same four names.
     */
    interface AuthParams {
      String AUTH_CODE = "auth_code";
      String STATE = "state";
      String URL = "url";
      String OPEN_ID = "openId";
    }

    /**
     * Values for the scope argument of login.
     */
    interface AuthScopes {
        String SCOPE_USERINFO = "snsapi_userinfo";
        String SCOPE_BASE = "snsapi_base";
    }

}
