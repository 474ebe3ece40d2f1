/*
 * Plugin contract for token login: login takes an Activity and an AuthCallback and returns a
 * listener for activity results.
 */
package fennovio.optional.union;

import android.app.Activity;

/**
 * 令牌登录插件
 *
 */

public interface TokenLoginPlugin extends Plugin {
    /**
     * 登录方法
     * @param activity 登录时使用的Activity
     * @param callback 登录回调
     */
    TokenLoginCallback login(Activity activity, AuthCallback callback);


    interface TokenLoginCallback extends ActivityResultListener {

    }

    /**
     * Key names for the fields of a token login result.
     */
    interface TokenParams {
        String AUTH_TOKEN = "auth_token";
        String ID = "id";
        String USER_NAME = "user_name";
        String SECRET = "secret";
    }
}
