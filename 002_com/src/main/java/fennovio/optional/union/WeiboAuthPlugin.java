/*
 * Plugin contract for Weibo login that returns a callback the caller feeds activity results into,
 * together with scope and result-key constants.
 */
package fennovio.optional.union;

import android.app.Activity;

/**
 * 微博登录插件
 *
 */

public interface WeiboAuthPlugin extends Plugin {
    /**
     * 登录方法
     * @param activity 登录时使用的Activity
     * @param callback 登录回调
     */
    WeiboAuthCallback login(Activity activity, AuthCallback callback);


    interface WeiboAuthCallback extends ActivityResultListener {

    }

    interface WeiboScopes {
        /**
         * Eight scopes joined by commas, the same character as SEPARATOR, so splitting on
         * SEPARATOR recovers each scope.
         */
        String SCOPES = "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write";
        String SEPARATOR = ",";
    }

    /**
     * Keys for the token, expiry, user id and refresh token in a login result.
     */
    interface WeiboParams {
        String ACCESS_TOKEN = "access_token";
        String EXPIRES_IN = "expires_in";
        String UID = "uid";
        String REFRESH_TOKEN = "refresh_token";
    }
}
