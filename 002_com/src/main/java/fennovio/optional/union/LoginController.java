/*
 * Login provider: a successful sign-in bundle goes to the AuthHandler registered for its scope.
 * That handler sends the credential request with a LoginCallback, which reports back through
 * onAuthResult or onAuthFailure. Sign-in errors bypass the handler and go straight to
 * onAuthFailure. onSuccess and onError are final, so subclasses cannot change this routing, and
 * release ends the handler's pending request.
 */
package fennovio.optional.union;

import android.content.Context;
import android.os.Bundle;

import jaldalix.optional.union.LoginEventReporter;

/**
 * 用于登录的 {@link AuthProvider}
 */
public abstract class LoginController extends AuthProvider implements AuthListener {
    /**
     * Login mode flags are false unless set by the five-argument constructor or the setters below;
     * none of them is read in this class.
     */
    boolean useOneKey;
    private AuthHandler loginHandler;
    boolean keepAlive = false;
    boolean useTokenLogin;
    boolean useSilentLogin;

    public LoginController(Context context, String clientId, String scope) {
        super(context, clientId, scope);
    }

    /**
     * This constructor also turns keepAlive on, which the three-argument form leaves false.
     */
    public LoginController(Context context, String clientId, String scope, boolean useTokenLogin, boolean useSilentLogin) {
        super(context, clientId, scope);
        keepAlive = true;
        this.useTokenLogin = useTokenLogin;
        this.useSilentLogin = useSilentLogin;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        LoginEventReporter.reportOauthCallbackResult(scope, "login", 1, null, null, false, null);
        AuthHandler.HandlerFactory handlerFactory = factories.get(scope);
        // If no factory is registered for the scope, the success ends here without any result
        // callback.
        if (handlerFactory != null) {
            loginHandler = handlerFactory.create(this);
            loginHandler.login(bundle);
        }
    }

    @Override
    public final void onError(AuthResponse authResponse) {
        LoginEventReporter.reportOauthCallbackResult(scope, "login", 0, String.valueOf(authResponse.errorCode), authResponse.message, authResponse.isSuccess(), null);
        onAuthFailure(buildAuthResult(authResponse));
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clearing the field makes repeated release calls do nothing.
        if (loginHandler != null) {
            loginHandler.releaseLogin();
            loginHandler = null;
        }
    }

    /**
     * 设置keepAlive标记
     *
     * @param keepAlive keepAlive标记
     */
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * 静默登录
     */
    public void setUseSilentLogin(boolean useSilentLogin){
        this.useSilentLogin = useSilentLogin;
    }

    /**
     * 快速登录
     */
    public void setUseTokenLogin(boolean useTokenLogin){
        this.useTokenLogin = useTokenLogin;
    }

    /**
     * 一键登录
     */
    public void setUseOneKey(boolean useOneKey){
        this.useOneKey = useOneKey;
    }

    /**
     * 账号凭据回调
     */
    public class LoginCallback extends RequestCallback {
        /**
         * handleCode is treated as failure and its error code is dropped; dispatchFinal is treated
         * as success.
         */
        @Override
        public void handleCode(PassportBaseResponse event, int errorCode) {
            onFailure((AuthResult) event, errorCode);
        }

        @Override
        public void dispatchFinal(PassportBaseResponse event) {
            onSuccess((AuthResult) event);
        }

        public void onSuccess(AuthResult event) {
            LoginController.this.onAuthResult(event);
        }

        public void onFailure(AuthResult event, int errorCode) {
            LoginController.this.onAuthFailure(event);
        }
    }
}
