package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Receives a carrier's masked phone number.
 */
public interface OnTTCJPayMaskedPhoneResult {
    void onResult(String maskedPhone, String str2, String str3);
}
