package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * A named background thread for one payment call that blocks (the paying app's SDK).
 */
public abstract class CJPayThreadIncubator extends Thread {
    public CJPayThreadIncubator() {
        super("CJPayThreadIncubator");
    }
}
