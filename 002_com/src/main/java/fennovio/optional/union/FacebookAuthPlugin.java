package fennovio.optional.union;

import android.app.Activity;

import java.util.List;

/**
 * The one-argument login is the form without an explicit permission list.
 */
public interface FacebookAuthPlugin extends Plugin {
    /**
     * 登录方法
     * @param activity 登录时使用的Activity
     * @param callback 登录回调
     */
    ScopedAuthCallback login(Activity activity, AuthCallback callback);

    // List of permissions
    enum AuthPermission {

        /**
         * Declaration order fixes each ordinal, so reordering changes any stored or compared
         * ordinal.
         */
        NOTIFY,
        FRIENDS,
        PHOTOS,
        AUDIO,
        VIDEO,
        STORIES,
        PAGES,
        STATUS,
        NOTES,
        MESSAGES,
        WALL,
        ADS,
        OFFLINE,
        DOCS,
        GROUPS,
        NOTIFICATIONS,
        STATS,
        EMAIL,
        MARKET,
        PHONE
    }

    /**
     * 登录方法
     * @param activity 登录时使用的Activity
     * @param permissions 授权权限 List
     * @param callback 登录回调
     */
    ScopedAuthCallback login(Activity activity, List<AuthPermission> permissions, AuthCallback callback);


    interface ScopedAuthCallback extends ActivityResultListener {

    }

    /**
     * These seven names match the keys VkTokenAuthHandler reads from its bundle.
     */
    interface FacebookParams {
        String ACCESS_TOKEN = "access_token";
        String USER_ID = "user_id";
        String SECRET = "secret";
        String CREATED = "created";
        String EMAIL = "email";
        String PHONE = "phone";
        String PHONE_ACCESS_KEY = "phone_access_key";
    }
}
