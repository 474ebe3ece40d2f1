package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Receives the outcome of setting a payment password after real-name authorization.
 */
public interface TTCJPayRealNamePasswordCallback {
    void onSetPasswordResult(PasswordResult result);

    enum PasswordResult {
        SET_PASSWORD_SUCCESS,
        SET_PASSWORD_CANCEL
    }
}
