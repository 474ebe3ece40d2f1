package fennovio.optional.union;

import android.os.Bundle;

/**
 * Registered for the "sina_weibo" key: hands the Weibo access token and its expiry
 * (WeiboAuthPlugin.WeiboParams) to the controller's sessionStore.refresh.
 */
public class WeiboAuthHandler extends AuthHandler {
    private String accessToken;
    private long expiresIn;
    private LoginController.LoginCallback loginCallback;
    private BindController.BindCallback bindCallback;

    WeiboAuthHandler(LoginController loginController) {
        super(loginController);
    }

    WeiboAuthHandler(BindController bindController) {
        super(bindController);
    }

    private void readToken(Bundle bundle) {
        accessToken = bundle.getString(WeiboAuthPlugin.WeiboParams.ACCESS_TOKEN);
        expiresIn = bundle.getLong(WeiboAuthPlugin.WeiboParams.EXPIRES_IN);
    }

    @Override
    void login(Bundle bundle) {
        if (loginController != null) {
            readToken(bundle);
            loginCallback = loginController.new LoginCallback();
            loginController.sessionStore.refresh(loginController.clientId, loginController.scope, accessToken, expiresIn, null, loginCallback);
        }
    }

    @Override
    void bind(Bundle bundle) {
        if (bindController != null) {
            readToken(bundle);
            bindCallback = bindController.new BindCallback();
            bindController.sessionStore.refresh(bindController.clientId, bindController.scope, accessToken, expiresIn, null, bindCallback);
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

    public static class Factory implements HandlerFactory {

        Factory() {
        }

        @Override
        public AuthHandler create(LoginController loginController) {
            return new WeiboAuthHandler(loginController);
        }

        @Override
        public AuthHandler create(BindController bindController) {
            return new WeiboAuthHandler(bindController);
        }
    }
}
