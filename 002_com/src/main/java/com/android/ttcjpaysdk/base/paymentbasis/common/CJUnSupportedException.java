package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * The paying app can't handle this request type (or isn't recent enough).
 */
public class CJUnSupportedException extends CJPayException {
    public CJUnSupportedException() {
        super(0);
    }
}
