package com.android.ttcjpaysdk.thirdparty.fingerprint;

import javax.crypto.Cipher;

/**
 * What CJPayFingerprintManager reports from the platform's fingerprint authentication: an
 * error, a hint, success with the unlocked cipher, or a fingerprint not recognised. Each does
 * nothing unless overridden.
 */
public abstract class CJPayFingerprintAuthCallback {
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
    }

    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    public void onAuthenticationSucceeded(Cipher cipher) {
    }

    public void onAuthenticationFailed() {
    }
}
