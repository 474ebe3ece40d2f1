/*
 * AuthHandler that reads a token and secret from the sign-in bundle and sends them through the
 * controller's session store. It uses a callback bound to that controller, so results return
 * there. The release methods cancel that callback and drop the controller, after which login or
 * bind does nothing.
 */
package fennovio.optional.union;

import android.os.Bundle;

public class TokenAuthHandler extends AuthHandler {

    private String authToken;
    private String userId;
    private String userName;
    private String clientSecret;
    private LoginController.LoginCallback loginCallback;
    private BindController.BindCallback bindCallback;

    TokenAuthHandler(BindController bindController) {
        super(bindController);
    }

    TokenAuthHandler(LoginController loginController) {
        super(loginController);
    }

    /**
     * Missing keys come back as null; userId and userName are stored, but only authToken and
     * clientSecret go into the request.
     */
    private void readCredentials(Bundle bundle) {
        authToken = bundle.getString("auth_token");
        userId = bundle.getString("id");
        userName = bundle.getString("user_name");
        clientSecret = bundle.getString("secret");
    }

    @Override
    void login(Bundle bundle) {
        // A null controller means this handler was built for binding or was already released, so
        // the bundle is ignored.
        if (loginController != null) {
            readCredentials(bundle);
            // The callback is an inner class of the controller, so its results go to that
            // controller's onAuthResult and onAuthFailure.
            loginCallback = loginController.new LoginCallback();
            loginController.sessionStore.authorizeWithId(
                loginController.clientId,
                loginController.scope,
                authToken,
                clientSecret,
                0L,
                null,
                loginCallback
            );
        }
    }

    @Override
    void bind(Bundle bundle) {
        if (bindController != null) {
            readCredentials(bundle);
            bindCallback = bindController.new BindCallback();
            bindController.sessionStore.authorizeWithId(
                bindController.clientId,
                bindController.scope,
                authToken,
                clientSecret,
                0L,
                null,
                bindCallback
            );
        }
    }

    @Override
    void releaseLogin() {
        if (loginCallback != null) {
            loginCallback.cancel();
            loginCallback = null;
        }
        loginController = null;
    }

    @Override
    void releaseBind() {
        if (bindCallback != null) {
            bindCallback.cancel();
            bindCallback = null;
        }
        bindController = null;
    }

    /**
     * Each create call returns a fresh handler, so no state is shared between two flows.
     */
    public static class TokenHandlerFactory implements HandlerFactory {

        TokenHandlerFactory() {
        }

        @Override
        public AuthHandler create(LoginController loginController) {
            return new TokenAuthHandler(loginController);
        }

        @Override
        public AuthHandler create(BindController bindController) {
            return new TokenAuthHandler(bindController);
        }
    }

}
