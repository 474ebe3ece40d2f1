package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * The outcome of a payment.
 */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
