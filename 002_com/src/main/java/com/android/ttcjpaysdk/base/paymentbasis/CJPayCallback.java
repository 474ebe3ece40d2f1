package com.android.ttcjpaysdk.base.paymentbasis;

/**
 * Receives a third-party payment's status (0 paid, 1 failed, 2 cancelled) and the raw code of the
 * paying app.
 */
public interface CJPayCallback {
    void onPayResult(int status, String errorCode);
}
