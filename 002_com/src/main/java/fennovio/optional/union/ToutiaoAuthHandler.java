/*
 * Takes an authorization code from a bundle and exchanges it through the session store for a login
 * or a bind. Login chooses between authorizeMapped and authorize based on the controller's
 * useOneKey flag, while bind always uses authorize. Only the path for the controller given at
 * construction runs. Release cancels the pending callback and clears the controller.
 */
package fennovio.optional.union;

import android.os.Bundle;

public class ToutiaoAuthHandler extends AuthHandler {
    private String authCode;
    private String state;
    private String grantedPermissions;

    private LoginController.LoginCallback authCallback;
    private BindController.BindCallback activityCallback;

    ToutiaoAuthHandler(BindController bindController) {
        super(bindController);
    }

    ToutiaoAuthHandler(LoginController loginController) {
        super(loginController);
    }

    /**
     * state and grantedPermissions are stored but neither path forwards them; only authCode is
     * sent.
     */
    private void loadAuthResult(Bundle bundle) {
        authCode = bundle.getString("auth_code");
        state = bundle.getString("state");
        grantedPermissions = bundle.getString("grantedPermissions");
    }

    @Override
    void login(Bundle bundle) {
        if (null == loginController) {
            return;
        }
        loadAuthResult(bundle);
        authCallback = loginController.new LoginCallback();
        // authorizeMapped takes the code as its first argument and has no expiry slot. authorize
        // takes the code after the scope, followed by 0.
        if (loginController.useOneKey) {
            loginController.sessionStore.authorizeMapped(authCode, loginController.clientId, loginController.scope, null, authCallback);
        } else {
            loginController.sessionStore.authorize(loginController.clientId, loginController.scope, authCode, 0, null, authCallback);
        }
    }

    @Override
    void bind(Bundle bundle) {
        if (null == bindController) {
            return;
        }
        loadAuthResult(bundle);
        activityCallback = bindController.new BindCallback();
        // Bind has no one-key branch and always calls authorize with 0 after the code.
        bindController.sessionStore.authorize(bindController.clientId, bindController.scope, authCode, 0, null, activityCallback);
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
            return new ToutiaoAuthHandler(loginController);
        }

        @Override
        public AuthHandler create(BindController bindController) {
            return new ToutiaoAuthHandler(bindController);
        }
    }
}
