/*
 * Handles weixin authorization results for either login or bind. The bundle's auth code is sent to
 * the controller's sessionStore.authorize under the "weixin" provider name. The callback created
 * for that request is kept so the matching release method can cancel it and clear the controller,
 * after which login or bind does nothing.
 */
package fennovio.optional.union;

import android.os.Bundle;

public class WeixinAuthHandler extends AuthHandler {
    private String authCode;
    private String state;
    private String url;
    private String openId;

    private LoginController.LoginCallback pendingSession;
    private BindController.BindCallback pendingSessionAlt;


    WeixinAuthHandler(LoginController controller) {
        super(controller);
    }

    WeixinAuthHandler(BindController controller) {
        super(controller);
    }

    @Override
    void login(Bundle data) {

        if (loginController != null) {
            readFromBundle(data);

            pendingSession = loginController.new LoginCallback();
            // Of the four fields read, only authCode is sent, together with clientId and the fixed
            // 0L and null arguments.
            loginController.sessionStore.authorize(loginController.clientId, "weixin", authCode, 0L, null, pendingSession);

        }

    }

    @Override
    void bind(Bundle data) {

        if (bindController != null) {

            readFromBundle(data);

            pendingSessionAlt = bindController.new BindCallback();
            bindController.sessionStore.authorize(bindController.clientId, "weixin", authCode, 0L, null, pendingSessionAlt);
        }

    }

    @Override
    void releaseLogin() {

        // Cancels the pending request before dropping the controller; repeated calls only find
        // nulls.
        if (pendingSession != null) {
            pendingSession.cancel();
            pendingSession = null;
        }

        loginController = null;

    }

    @Override
    void releaseBind() {

        if (pendingSessionAlt != null) {
            pendingSessionAlt.cancel();
            pendingSessionAlt = null;
        }

        bindController = null;

    }

    private void readFromBundle(Bundle data) {
        // Missing keys leave the corresponding fields null.
        authCode = data.getString("auth_code");
        state = data.getString("state");
        url = data.getString("url");
        openId = data.getString("openId");

    }


    /**
     * Factory that chooses the login or bind constructor by the static type of the controller
     * passed in.
     */
    public static class WeixinAuthHandlerFactory implements HandlerFactory {
        WeixinAuthHandlerFactory(){

        }

        @Override
        public AuthHandler create(LoginController controller) {
            return new WeixinAuthHandler(controller);
        }

        @Override
        public AuthHandler create(BindController controller) {
            return new WeixinAuthHandler(controller);
        }
    }

}
