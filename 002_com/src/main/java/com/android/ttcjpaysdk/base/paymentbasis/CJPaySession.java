package com.android.ttcjpaysdk.base.paymentbasis;

/**
 * One payment through a third-party app: started once, ended by the app's result.
 */
public interface CJPaySession {
    void start();

    void notifyResult(String result);

    void release();
}
