package com.bytedance.ttgame.tob.common.host.framework.callback;

/** A one-shot result: onSuccess with the result, or onFailed with what went wrong. */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T error);
}
