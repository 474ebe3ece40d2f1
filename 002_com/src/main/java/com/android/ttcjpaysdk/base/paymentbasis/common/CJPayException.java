package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * A payment that can't start; errResId is the message shown for it (0 for none).
 */
public class CJPayException extends RuntimeException {
    private final int errResId;

    public CJPayException(int errResId) {
        this.errResId = errResId;
    }

    public int getErrResId() {
        return errResId;
    }
}
