package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/**
 * The outcome of turning fingerprint payment on: done, or the server's message, code and answer.
 */
public interface ICJPayFingerprintEnableCallback {
    void onEnableSucceeded();

    void onEnableFailed(String msg, String code, JSONObject response);
}
