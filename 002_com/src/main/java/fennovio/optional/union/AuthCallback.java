package fennovio.optional.union;

import android.os.Bundle;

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

    /**
     * The platform's authorization succeeded; the bundle carries its keys (AuthPlugin.AuthParams,
     * the plug-ins' params).
     */
    void onSuccess(Bundle bundle);

    void onError(AuthResponse response);
}
