package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Receives a carrier auth token.
 */
public interface OnTTCJPayAuthTokenResult {
    void onResult(String token, String str2, String str3, String str4);
}
