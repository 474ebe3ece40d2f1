package fennovio.optional.union;

import android.os.Bundle;

import com.bytedance.sdk.account.open.tt.impl.TTWebAuthorizeActivity;

/**
 * The Toutiao authorization's request and response.
 */
public class AuthModels {
    // The keys the authorize page (app or web) reads and answers with.
    public static final String KEY_ENTRY_ACTIVITY = TTWebAuthorizeActivity.EXTRA_ENTRY_ACTIVITY;
    public static final String KEY_CALLER_PACKAGE = TTWebAuthorizeActivity.EXTRA_CALLER_PACKAGE;
    public static final String KEY_CLIENT_KEY = TTWebAuthorizeActivity.EXTRA_CLIENT_KEY;
    public static final String KEY_SCOPE = TTWebAuthorizeActivity.EXTRA_SCOPE;
    public static final String KEY_CHANNEL = TTWebAuthorizeActivity.EXTRA_CHANNEL;
    public static final String KEY_STATE = TTWebAuthorizeActivity.EXTRA_STATE;
    public static final String KEY_ERROR_CODE = TTWebAuthorizeActivity.EXTRA_ERROR_CODE;
    public static final String KEY_ERROR_MSG = TTWebAuthorizeActivity.EXTRA_ERROR_MSG;
    public static final String KEY_AUTH_CODE = TTWebAuthorizeActivity.EXTRA_AUTH_CODE;
    public static final String KEY_GRANTED = TTWebAuthorizeActivity.EXTRA_GRANTED;

    /** What the caller asks for; entryActivity is the caller's activity that gets the answer. */
    public static class AuthParams extends ActionListener {
        public String entryActivity;
        public String scope;
        public String channel;
        public String state;
        /** The web authorize page's (AuthWebView): its redirect, the optional scopes checked and unchecked by default (comma lists), the caller package and client key. */
        public String redirectUri;
        public String optionalScopeChecked;
        public String optionalScopeUnchecked;
        public String callerPackage;
        public String clientKey;

        public String getCallerPackage() {
            return callerPackage;
        }

        public String getClientKey() {
            return clientKey;
        }

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putString(KEY_ENTRY_ACTIVITY, entryActivity);
            bundle.putString(KEY_SCOPE, scope);
            bundle.putString(KEY_CHANNEL, channel);
            bundle.putString(KEY_STATE, state);
        }
    }

    /** The answer; authCode is set when the user granted the scope. */
    public static class SuccessResponse extends AuthResponse {
        public String authCode;
        public String state;
        public String grantedPermissions;

        public static SuccessResponse fromBundle(Bundle bundle) {
            SuccessResponse response = new SuccessResponse();
            response.errorCode = bundle.getInt(KEY_ERROR_CODE, -1);
            response.message = bundle.getString(KEY_ERROR_MSG);
            response.authCode = bundle.getString(KEY_AUTH_CODE);
            response.state = bundle.getString(KEY_STATE);
            response.grantedPermissions = bundle.getString(KEY_GRANTED);
            return response;
        }
    }
}
