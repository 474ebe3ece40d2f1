/*
 * Turns a bundle of token fields into a session request for either a login controller or a bind
 * controller. login and bind read the bundle, create the controller's callback, and pass the
 * access token and secret to sessionStore.authorizeWithId. The callback is kept so the matching
 * release method can cancel it and drop the controller. After that, the same login or bind call
 * does nothing.
 */
package fennovio.optional.union;

import android.os.Bundle;

public class VkTokenAuthHandler extends AuthHandler {
    private String accessToken;
    private int userId;
    private String secret;
    private long created;
    private String email;
    private String phone;
    private String phoneAccessKey;

    String accessTokenKey = "access_token";
    String userIdKey = "user_id";
    String secretKey = "secret";
    String createdKey = "created";
    String emailKey = "email";
    String phoneKey = "phone";
    String phoneAccessKeyKey = "phone_access_key";


    VkTokenAuthHandler(BindController controller) {
        super(controller);
    }

    VkTokenAuthHandler(LoginController controller) {
        super(controller);
    }

    private void readFromBundle(Bundle bundle) {
        // Absent keys give null strings and 0 for user_id and created, following the Bundle getter
        // defaults.
        this.accessToken = bundle.getString("access_token");
        this.userId = bundle.getInt("user_id");
        this.secret = bundle.getString("secret");
        this.created = bundle.getLong("created");
        this.email = bundle.getString("email");
        this.phone = bundle.getString("phone");
        this.phoneAccessKey = bundle.getString("phone_access_key");
    }


    private LoginController.LoginCallback pendingSession;
    @Override
    void login(Bundle data) {

        // This is a no-op once releaseLogin has cleared the controller.
        if (loginController != null) {
            readFromBundle(data);

            pendingSession = loginController.new LoginCallback();
            // Passes clientId and scope from the controller, then the token and secret; the
            // remaining arguments are fixed at 0L and null.
            loginController.sessionStore.authorizeWithId(loginController.clientId, loginController.scope, accessToken, secret, 0L, null, pendingSession);

        }

    }

    private BindController.BindCallback pendingSessionAlt;
    @Override
    void bind(Bundle data) {

        if (bindController != null) {

            readFromBundle(data);

            pendingSessionAlt = bindController.new BindCallback();
            bindController.sessionStore.authorizeWithId(bindController.clientId, bindController.scope, accessToken, secret, 0L, null, pendingSessionAlt);
        }

    }

    @Override
    void releaseLogin() {
        // Cancels an outstanding request first; a second call finds both fields already null and
        // only reassigns null.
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



    /**
     * Picks the handler constructor that matches the static type of the controller the caller
     * passes.
     */
    public static class TokenAuthHandlerFactory implements AuthHandler.HandlerFactory{
         TokenAuthHandlerFactory(){

         }

        @Override
        public AuthHandler create(LoginController controller) {
            return new VkTokenAuthHandler(controller);
        }

        @Override
        public AuthHandler create(BindController controller) {
            return new VkTokenAuthHandler(controller);
        }

    }
}
