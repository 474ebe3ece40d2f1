package fennovio.optional.union;

import android.content.Context;
import android.os.Bundle;

/**
 * 用于绑定账号的 {@link AuthProvider}
 */
public abstract class BindController extends AuthProvider implements AuthCallbackListener {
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
        LoginTracker.trackOauthCallbackDetail(scope, "bind",  1, null, null, false, null);
        // The handler is chosen by scope. If no factory is registered for the scope, the success
        // bundle is dropped and nothing reaches onAuthorized.
        AuthHandler.HandlerFactory handlerFactory = factories.get(scope);
        if (handlerFactory != null) {
            // The handler is stored so that release can cancel the token exchange it starts.
            bindHandler = handlerFactory.create(this);
            bindHandler.bind(bundle);
        }
    }

    @Override
    public void onError(AuthResponse authResponse) {
        // The tracked result is 0 here for failure and 1 in onSuccess.
        LoginTracker.trackOauthCallbackDetail(scope, "bind",  0, authResponse.errorCode, authResponse.message, authResponse.success, null);
        onAuthorized(buildAuthResult(authResponse));
    }

    /**
     * 释放资源
     */
    public void release() {
        // The handler is cleared after release, so calling release again does nothing.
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
        public void onTokenResult(LoginEvent event, String userName, String avatar, final String token) {
            // The token exchange through authorizeWithToken starts only in onDone, after
            // onAuthorizedWithCallback has finished with the event.
            onAuthorizedWithCallback(event, userName, avatar, token, new CompletionCallback() {
                @Override
                public void onDone() {
                    sessionStore.authorizeWithToken(
                        clientId,
                        scope,
                        token,
                        0L,
                        null,
                        null,
                        new RequestCallback() {
                            @Override
                            public void handleCode(BaseResponse2 event, int errorCode) {
                                // The error code is not passed on; onAuthorized receives only the
                                // event.
                                onAuthorized((LoginEvent) event, errorCode);
                            }

                            @Override
                            public void dispatchFinal(BaseResponse2 event) {
                                onAuthFailed((LoginEvent) event);
                            }

                            public void onAuthFailed(LoginEvent event) {
                                BindController.this.onAuthFailed(event);
                            }

                            public void onAuthorized(LoginEvent event, int errorCode) {
                                BindController.this.onAuthorized(event);
                            }
                        }
                    );
                }
            });
        }

        @Override
        public void onUnauthorized(LoginEvent event) {
            // An unauthorized event is reported through onAuthorized, and a flagged event through
            // onAuthFailed.
            BindController.this.onAuthorized(event);
        }

        @Override
        public void onFlagged(LoginEvent event) {
            BindController.this.onAuthFailed(event);
        }
    }
}
