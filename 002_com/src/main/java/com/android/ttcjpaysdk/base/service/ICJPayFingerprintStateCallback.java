package com.android.ttcjpaysdk.base.service;

/**
 * Receives whether fingerprint payment is on.
 */
public interface ICJPayFingerprintStateCallback {
    void onGetState(boolean isOpen);
}
