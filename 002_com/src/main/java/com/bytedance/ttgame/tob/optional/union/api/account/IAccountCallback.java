package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The outcome of an account operation (login, logout, real-name verification).
 */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
