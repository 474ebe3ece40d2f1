package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Receives the outcome of a real-name authorization.
 */
public interface TTCJPayRealNameAuthCallback {
    void onAuthResult(AuthResult result);

    enum AuthResult {
        SUCCESS,
        AUTHORIZED,
        AUTH_SUCCESS,
        AUTH_FAIL,
        AUTH_CANCEL,
        QUERY_AUTH_INFO_ERROR,
        WITHOUT_REAL_NAME,
        LOGOUT_ACCOUNT
    }
}
