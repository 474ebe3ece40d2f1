package com.android.ttcjpaysdk.base.service;

import javax.crypto.Cipher;

/**
 * The outcome of a fingerprint authentication: the unlocked cipher, a fingerprint not
 * recognised, or an error (no hardware, nothing enrolled, locked out).
 */
public interface ICJPayFingerprintAuthCallback {
    void onAuthSucceeded(Cipher cipher);

    void onAuthFailed();

    void onAuthError();
}
