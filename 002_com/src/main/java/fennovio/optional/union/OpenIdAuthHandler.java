/*
 * Turns a bundle carrying an open id, an access token and an expiry given as text into a session
 * refresh for login or bind. The expiry text is converted to a long before it reaches
 * sessionStore.refresh. Only the controller the handler was built with is used. The release
 * methods cancel the pending callback and clear that controller.
 */
package fennovio.optional.union;

import android.os.Bundle;

public class OpenIdAuthHandler extends AuthHandler {
    private String openId;
    private String accessToken;
    private String expiresInText;
    private long expireTime;

    private LoginController.LoginCallback authCallback;
    private BindController.BindCallback activityCallback;

    OpenIdAuthHandler(LoginController loginController) {
        super(loginController);
    }

    OpenIdAuthHandler(BindController bindController) {
        super(bindController);
    }

    private void loadTokenInfo(Bundle bundle) {
        openId = bundle.getString("openid");
        accessToken = bundle.getString("access_token");
        expiresInText = bundle.getString("expires_in");
        // The raw text stays in expiresInText, while expireTime holds what NumberParser returns,
        // with 0 given as its default.
        expireTime = NumberParser.parseLongOrDefault(expiresInText, 0);
    }

    @Override
    void login(Bundle bundle) {
        if (null == loginController) {
            return;
        }
        loadTokenInfo(bundle);
        authCallback = loginController.new LoginCallback();
        // Login passes the fixed scope "qzone_sns", while bind passes the controller's scope.
        // openId is read in both paths but never sent.
        loginController.sessionStore.refresh(loginController.clientId, "qzone_sns", accessToken, expireTime, null, authCallback);
    }

    @Override
    void bind(Bundle bundle) {
        if (null == bindController) {
            return;
        }
        loadTokenInfo(bundle);
        activityCallback = bindController.new BindCallback();
        bindController.sessionStore.refresh(bindController.clientId, bindController.scope, accessToken, expireTime, null, activityCallback);
    }

    @Override
    void releaseLogin() {
        if (authCallback != null) {
            authCallback.cancel();
            authCallback = null;
        }
        // After this, login returns at its null check and starts no new refresh.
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
            return new OpenIdAuthHandler(loginController);
        }

        @Override
        public AuthHandler create(BindController bindController) {
            return new OpenIdAuthHandler(bindController);
        }
    }
}
