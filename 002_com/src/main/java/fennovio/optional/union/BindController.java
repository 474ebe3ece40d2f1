/*
 * Account-binding provider: when sign-in succeeds it reports the result, picks the AuthHandler
 * factory registered for its scope, and lets that handler turn the bundle into a bind request.
 * That request's BindCallback sends outcomes back to onAuthorized or onAuthFailed. Sign-in errors
 * skip the handler and are reported, then passed straight to onAuthorized as a built result.
 * release should follow the flow so the handler can cancel its pending request and drop its
 * controller reference.
 */
package fennovio.optional.union;

import android.content.Context;
import android.os.Bundle;

import jaldalix.optional.union.LoginEventReporter;

/**
 * 用于绑定账号的 {@link AuthProvider}
 */
public abstract class BindController extends AuthProvider implements AuthCallbackListener {
    /**
     * Handler for the latest onSuccess; it is set only when a factory exists for the scope and is
     * cleared by release.
     */
    private AuthHandler bindHandler;
    boolean keepAlive = false;

    public BindController(Context context, String clientId, String scope) {
        super(context, clientId, scope);
    }

    public BindController(Context context, String clientId, String scope, boolean keepAlive) {
        super(context, clientId, scope);
        this.keepAlive = keepAlive;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        LoginEventReporter.reportOauthCallbackResult(scope, "bind",  1, null, null, false, null);
        // With no factory registered for this scope nothing further runs, so neither onAuthorized
        // nor onAuthFailed is called for this success.
        AuthHandler.HandlerFactory handlerFactory = factories.get(scope);
        if (handlerFactory != null) {
            bindHandler = handlerFactory.create(this);
            bindHandler.bind(bundle);
        }
    }

    @Override
    public void onError(AuthResponse authResponse) {
        LoginEventReporter.reportOauthCallbackResult(scope, "bind",  0, String.valueOf(authResponse.errorCode), authResponse.message, authResponse.isSuccess(), null);
        // A failure is delivered through onAuthorized, not onAuthFailed, carrying the result built
        // from the response.
        onAuthorized(buildAuthResult(authResponse));
    }

    /**
     * 释放资源
     */
    public void release() {
        // Releasing twice is harmless because the field is cleared after the first call.
        if (bindHandler != null) {
            bindHandler.releaseBind();
            bindHandler = null;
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
     * 账号凭据回调
     */
    public class BindCallback extends LoginResultHandler {

        BindCallback() {
        }

        @Override
        public void onTokenResult(AuthResult event, String userName, String avatar, final String token) {
            // The token exchange through authorizeWithOptions starts only in onDone, after
            // onAuthorizedWithCallback has finished with the event.
            onAuthorizedWithCallback(event, userName, avatar, token, new CompletionCallback() {
                @Override
                public void onDone() {
                    sessionStore.authorizeWithOptions(
                        clientId,
                        scope,
                        token,
                        0L,
                        null,
                        null,
                        new RequestCallback() {
                            // handleCode reports through onAuthorized and drops the error code,
                            // while dispatchFinal reports through onAuthFailed; LoginCallback maps
                            // these two the other way round.
                            @Override
                            public void handleCode(PassportBaseResponse event, int errorCode) {
                                onAuthorized((AuthResult) event, errorCode);
                            }

                            @Override
                            public void dispatchFinal(PassportBaseResponse event) {
                                onAuthFailed((AuthResult) event);
                            }

                            public void onAuthFailed(AuthResult event) {
                                BindController.this.onAuthFailed(event);
                            }

                            public void onAuthorized(AuthResult event, int errorCode) {
                                BindController.this.onAuthorized(event);
                            }
                        }
                    );
                }
            });
        }

        /**
         * An unauthorized event is delivered through onAuthorized, while a flagged one goes to
         * onAuthFailed.
         */
        @Override
        public void onUnauthorized(AuthResult event) {
            BindController.this.onAuthorized(event);
        }

        @Override
        public void onFlagged(AuthResult event) {
            BindController.this.onAuthFailed(event);
        }
    }
}
