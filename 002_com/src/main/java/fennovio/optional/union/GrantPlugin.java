package fennovio.optional.union;

public interface GrantPlugin extends Plugin {
    boolean authorize(AuthModels.AuthParams request, AuthCallback callback);

    /**
     * 判断当前平台是否已授权
     *
     * @return
     *      true : 已授权 <br /><br />
     *      false : 未授权
     */
    boolean isAuthorized();

    /**
     * 判断是否已获得申请的权限
     *
     * @return
     *      true : 已获得 <br /><br />
     *      false : 未获得
     */
    boolean isGranted();

    /**
     * 取消授权
     *
     */
    void revoke();


    /**
     * Key under which user info is stored.
     */
    interface GrantUserInfo {
        String USER_INFO = "user_info";
    }

    /**
     * Bundle keys for grant results. AUTH_CODE and STATE share names with AuthPlugin.AuthParams.
     */
    interface GrantParams {
        String AUTH_CODE = "auth_code";
        String STATE = "state";
        String GRANTED_PERMISSIONS = "grantedPermissions";
        String EXTRAS = "extras";
    }
}
