package com.android.ttcjpaysdk.base.service;

/**
 * The outcome of verifying a payment by fingerprint: the signed data, or a failure code.
 */
public interface ICJPayFingerprintVerifyCallback {
    void onVerifySucceeded(String data);

    void onVerifyFailed(int code);
}
