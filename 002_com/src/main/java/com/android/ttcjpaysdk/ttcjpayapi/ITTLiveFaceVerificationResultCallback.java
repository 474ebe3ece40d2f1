package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Receives the outcome of a live face verification run by the host.
 */
public interface ITTLiveFaceVerificationResultCallback {
    void onLiveResult(int errorCode, String errorMsg);
}
