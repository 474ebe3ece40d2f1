package com.android.ttcjpaysdk.base.service;

/**
 * Receives the outcome of switching fingerprint payment on or off, and the message to show.
 */
public interface ICJPayFingerprintSwitchCallback {
    void onResult(boolean isSuccess, boolean isOpen, String message, int style);
}
