package fennovio.optional.union;

/**
 * 授权回调
 */
public interface AuthCallback {
    /**
     * 登录/授权 结果；
     *
     * @param result 详见{@link AuthResult}
     */
    void onResult(AuthResult result);
}
