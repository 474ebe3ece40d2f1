/*
 * Runs a follow-up account request once sign-in has succeeded. onSuccess reads the access token
 * and net type from the bundle and calls fetchWithTag. That call's listener hands success to
 * onLoginSuccess, and hands failure to onLoginError after rebuilding it as a UnionResponse.
 * Sign-in errors skip the request and reach onLoginError after fillErrorCode. stop sets a flag
 * that both entry points check and cancels the current listener.
 */
package fennovio.optional.union;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * 登录完成后，通过access_token发起带参数的请求
 */
public abstract class MapRequestBase extends ResponseBuilder implements PlatformListener {

    private Context appContext;
    protected AccountRequestApi client;
    private String accessToken;
    private String netType;
    /**
     * Volatile so that a stop on one thread is seen by a callback on another; it is never reset,
     * so a stopped instance ignores every later onSuccess and onError.
     */
    private volatile boolean stopped;
    private AccountResponseCallback listener;

    public MapRequestBase(Context context) {
        super();
        appContext = context.getApplicationContext();
        client = AccountServiceFactory.create(appContext);
        stopped = false;
    }

    /**
     * 开始请求
     */
    @Override
    public final void onSuccess(Bundle arguments) {
        if (stopped) {
            return;
        }
        readArguments(arguments);
        final String requestNetType = netType;
        listener = new AccountResponseCallback() {
            @Override
            public void handleCode(PassportBaseResponse event, int errorCode) {
                onLoginError((AuthResult) event, errorCode);
            }

            @Override
            public void dispatchFinal(PassportBaseResponse event) {
                onLoginSuccess((AuthResult) event);
            }

            public void onLoginSuccess(AuthResult event) {
                MapRequestBase.this.onLoginSuccess(event);
            }

            public void onLoginError(AuthResult event, int errorCode) {
                MapRequestBase.this.onLoginError(MapRequestBase.this.buildBasicResponse(event, requestNetType));
            }
        };
        // The listener keeps the net type of its own call, so a later onSuccess does not
        // replace it for a request that is still pending.
        client.fetchWithTag(accessToken, netType, (Map) null, listener);
    }

    /**
     * 收到登录错误的回调
     */
    @Override
    public final void onError(AuthResponse authResponse) {
        if (stopped) {
            return;
        }
        fillErrorCode(authResponse);
        onLoginError(authResponse);
    }

    /**
     * 取消请求
     */
    public void stop() {
        stopped = true;
        if (listener != null) {
            // Only the most recent listener is held, so cancel reaches just the last request
            // started by onSuccess.
            listener.cancel();
        }
    }

    private void readArguments(Bundle arguments) {
        // A missing key yields null, which is passed to the request unchanged.
        accessToken = arguments.getString("access_token");
        netType = arguments.getString("net_type");
    }
}
