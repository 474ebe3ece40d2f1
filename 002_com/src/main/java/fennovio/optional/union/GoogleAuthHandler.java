/*
 * Reads an identity token and expiry from a sign-in bundle and exchanges them through
 * sessionStore.authorizeWithId for a login or a bind. Which bundle keys are read depends on the
 * controller's mode: default mode reads the profile keys, app mode reads the token keys, and web
 * mode reads one or the other depending on PluginConfig. Only the path that matches the
 * constructor's controller runs. Release cancels the pending callback and drops the controller.
 */
package fennovio.optional.union;

import android.os.Bundle;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class GoogleAuthHandler extends AuthHandler {
    private String userId;
    private String idToken;
    private long expireTime;

    private LoginController.LoginCallback authCallback;
    private BindController.BindCallback activityCallback;
    private String displayName;

    GoogleAuthHandler(LoginController loginController) {
        super(loginController);
    }

    GoogleAuthHandler(BindController bindController) {
        super(bindController);
    }

    /**
     * In the profile layout the token is under "idToken" and a missing "expire_in" gives 0. The
     * "id" and "display_name" values are stored but never passed to authorizeWithId.
     */
    private void loadProfile(Bundle bundle) {
        userId = bundle.getString("id");
        idToken = bundle.getString("idToken");
        expireTime = bundle.getLong("expire_in", 0);
        displayName = bundle.getString("display_name");
    }

    /**
     * The token layout uses different keys and leaves userId and displayName as an earlier call
     * set them.
     */
    private void loadTokenInfo(Bundle bundle) {
        idToken = bundle.getString("id_token");
        expireTime = bundle.getLong("access_token_expiration_time");
    }

    private void loadByType(Bundle bundle, int type) {
        if (type == AuthProvider.TYPE_DEFAULT) {
            loadProfile(bundle);
        } else if (type == AuthProvider.TYPE_WEB) {
            // The web flow returns the profile bundle only when the plugin config says so
            PluginConfig pluginConfig = (PluginConfig) ZeusTransformUtils.preCheckCast(
                    PluginManager.get(PluginConfig.class), PluginConfig.class, "jaldalix.plugin.union");
            // A missing config counts as disabled, so web mode then reads the token layout. For
            // example, with mode 1 and no PluginConfig registered, the "id_token" key is used.
            if (pluginConfig == null || !pluginConfig.isEnabled()) {
                loadTokenInfo(bundle);
            } else {
                loadProfile(bundle);
            }
        } else {
            // Every mode other than 0 or 1, TYPE_APP included, reads the token layout.
            loadTokenInfo(bundle);
        }
    }

    @Override
    void login(Bundle bundle) {
        if (null == loginController) {
            return;
        }
        loadByType(bundle, loginController.mode);
        authCallback = loginController.new LoginCallback();
        // Only idToken and expireTime from the bundle are sent; userId is loaded but not passed
        // on.
        loginController.sessionStore.authorizeWithId(loginController.clientId, loginController.scope, null, idToken, expireTime, null, authCallback);
    }

    @Override
    void bind(Bundle bundle) {
        if (null == bindController) {
            return;
        }
        loadByType(bundle, bindController.mode);
        activityCallback = bindController.new BindCallback();
        bindController.sessionStore.authorizeWithId(bindController.clientId, bindController.scope, null, idToken, expireTime, null, activityCallback);
    }

    @Override
    void releaseLogin() {
        if (authCallback != null) {
            authCallback.cancel();
            authCallback = null;
        }
        loginController = null;
    }

    @Override
    void releaseBind() {
        if (activityCallback != null) {
            activityCallback.cancel();
            activityCallback = null;
        }
        bindController = null;
    }

    public static class Factory implements HandlerFactory {

        Factory() {}

        @Override
        public AuthHandler create(LoginController loginController) {
            return new GoogleAuthHandler(loginController);
        }

        @Override
        public AuthHandler create(BindController bindController) {
            return new GoogleAuthHandler(bindController);
        }
    }
}
