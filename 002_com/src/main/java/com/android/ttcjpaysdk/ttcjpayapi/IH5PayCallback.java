package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Receives the result code and message of a payment started from an H5 page or a general pay call.
 */
public interface IH5PayCallback {
    void onResult(int code, String msg);
}
