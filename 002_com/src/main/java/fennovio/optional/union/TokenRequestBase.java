/*
 * Runs a follow-up account request with the access token once sign-in has succeeded. onSuccess
 * reads the token and net type from the bundle and calls fetchByKey. That call's listener sends
 * success to onSuccessInfo, and sends failure to onFailureInfo after rebuilding it as a
 * UnionResponse. Sign-in errors skip the request and go to onFailureInfo after fillErrorCode. stop
 * sets a flag checked by both entry points and cancels the current listener.
 */
package fennovio.optional.union;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 登录完成后，通过access_token发起请求
 */
public abstract class TokenRequestBase extends ResponseBuilder implements PlatformEventListener {

    private Context appContext;
    protected AccountRequestApi client;
    private String accessToken;
    private String netType;
    /**
     * Volatile so that a stop from another thread is seen by the next callback; it is never reset,
     * so stopping is final.
     */
    private volatile boolean stopped;
    private AccountResponseCallback listener;

    public TokenRequestBase(Context context) {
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
                // The error code is dropped, and the failure is rebuilt as a UnionResponse of type
                // 4 carrying the net type captured for this call.
                onFailureInfo((AuthResult) event, errorCode);
            }

            @Override
            public void dispatchFinal(PassportBaseResponse event) {
                onSuccessInfo((AuthResult) event);
            }

            public void onSuccessInfo(AuthResult event) {
                TokenRequestBase.this.onSuccessInfo(event);
            }

            public void onFailureInfo(AuthResult event, int errorCode) {
                TokenRequestBase.this.onFailureInfo(TokenRequestBase.this.buildBasicResponse(event, requestNetType));
            }
        };
        // The listener keeps the net type of its own call, so a later onSuccess does not
        // replace it for a request that is still pending.
        client.fetchByKey(accessToken, netType, (Integer) null, listener);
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
        onFailureInfo(authResponse);
    }

    /**
     * 取消请求
     */
    public void stop() {
        stopped = true;
        if (listener != null) {
            listener.cancel();
        }
    }

    private void readArguments(Bundle arguments) {
        accessToken = arguments.getString("access_token");
        netType = arguments.getString("net_type");
    }


    @Override
    public JSONObject getExtras() {
        return null;
    }
}
