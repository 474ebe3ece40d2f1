/*
 * Turns a token bundle carrying an access token, user id and expiry into a session refresh through
 * the controller the handler was built with. Each instance holds either a LoginController or a
 * BindController, and login and bind return at once when their own controller is null, so a
 * handler made for binding ignores login and the reverse. Both paths copy the bundle into fields,
 * create a callback owned by the controller and hand the token and expiry to sessionStore.refresh.
 * The release methods cancel that callback and drop the controller, after which later calls do
 * nothing.
 */
package fennovio.optional.union;

import android.os.Bundle;

public class AccessTokenAuthHandler extends AuthHandler {
    private String accessToken;
    private long expiresIn;
    private String userId;

    private LoginController.LoginCallback authCallback;
    private BindController.BindCallback activityCallback;

    AccessTokenAuthHandler(LoginController loginController) {
        super(loginController);
    }

    AccessTokenAuthHandler(BindController bindController) {
        super(bindController);
    }

    /**
     * Missing strings come back from Bundle as null and a missing expires_in as 0, and these
     * values are passed on to refresh unchanged.
     */
    private void loadTokenInfo(Bundle bundle) {
        accessToken = bundle.getString("access_token");
        userId = bundle.getString("user_id");
        expiresIn = bundle.getLong("expires_in");
    }

    @Override
    void login(Bundle bundle) {
        if (null == loginController) {
            return;
        }
        loadTokenInfo(bundle);
        // A fresh callback is made per call, and a previous one is cancelled before it is replaced.
        if (authCallback != null) {
            authCallback.cancel();
        }
        authCallback = loginController.new LoginCallback();
        loginController.sessionStore.refresh(loginController.clientId, loginController.scope, accessToken, expiresIn, null, authCallback);
    }

    @Override
    void bind(Bundle bundle) {
        if (null == bindController) {
            return;
        }
        loadTokenInfo(bundle);
        activityCallback = bindController.new BindCallback();
        bindController.sessionStore.refresh(bindController.clientId, bindController.scope, accessToken, expiresIn, null, activityCallback);
    }

    @Override
    void releaseLogin() {
        if (authCallback != null) {
            authCallback.cancel();
            authCallback = null;
        }
        // With the controller cleared, any later login call stops at its null check, so a released
        // handler cannot start a new refresh.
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

    /**
     * The package-private constructor means only code in this package, such as AuthProvider's
     * static table, creates the factory; each create call returns a new handler tied to one
     * controller.
     */
    public static class Factory implements HandlerFactory {

        Factory() {}

        @Override
        public AuthHandler create(LoginController loginController) {
            return new AccessTokenAuthHandler(loginController);
        }

        @Override
        public AuthHandler create(BindController bindController) {
            return new AccessTokenAuthHandler(bindController);
        }
    }
}
