/*
 * Lists the social login platforms shown to the user, each pairing a drawable icon and a display
 * name with a LoginPlatform. It starts login for a platform through AccountServiceHolder. It also
 * declares the AuthCallback and ResultCallback interfaces that carry authorization results.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public enum SocialPlatform {
    /**
     * Icon ids go through ZeusTransformUtils.mapRes; Tiktok maps to LoginPlatform.Aweme and
     * Facebook to LoginPlatform.Toutiao.
     */
    Tiktok(ZeusTransformUtils.mapRes(R.drawable.icon_dy, "drawable", "icon_dy"), "Tiktok", LoginPlatform.Aweme),
    Facebook(ZeusTransformUtils.mapRes(R.drawable.icon_tt, "drawable", "icon_tt"), "Facebook", LoginPlatform.Toutiao);
    private int iconRes;
    private String name;
    private LoginPlatform platform;

    SocialPlatform(int iconRes, String name, LoginPlatform platform) {
        this.iconRes = iconRes;
        this.name = name;
        this.platform = platform;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    /**
     * The view's context is passed on as the Activity that hosts authorization, and results arrive
     * through the wrapped AuthCallback.
     */
    public void login(View view, AuthCallback callback) {
        callback = (AuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, AuthCallback.class, "jaldalix.plugin.union");
        AccountServiceHolder.getInstance().authorize((Activity) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), Activity.class, "jaldalix.plugin.union"), getPlatform(),
                callback);
    }

    public void onItemClick(View view, int position) {
    }

    public LoginPlatform getPlatform() {
        return platform;
    }

    public interface AuthCallback {
        void onResult(LoginResult result);

        void onError(int errorCode, String message);

        void onErrorWithDuration(int errorCode, String message, long duration);
    }

    public interface ExtendedAuthCallback extends AuthCallback {

    }

    /**
     * String-based result used by AuthLauncher; for example, DouyinAuthorizer passes the auth code
     * to onSuccess and the error code to onFail.
     */
    public interface ResultCallback {
        void onSuccess(String code);

        void onFail(String failResult);
    }
}
