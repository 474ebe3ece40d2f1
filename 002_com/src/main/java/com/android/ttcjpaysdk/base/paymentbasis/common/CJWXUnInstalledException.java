package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * WeChat isn't installed, so a WeChat payment can't start.
 */
public class CJWXUnInstalledException extends CJPayException {
    public CJWXUnInstalledException() {
        super(0);
    }
}
