package com.android.ttcjpaysdk.base.network;

/**
 * Receives a CJPay response parsed into T (the type argument of the implementing class), or the
 * failure's code and message.
 */
public interface ICJPayNetWorkCallback<T> {
    void onSuccess(T t);

    void onFailure(String errorCode, String errorMessage);
}
