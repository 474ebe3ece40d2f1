package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The outcome of switching to another account.
 */
public interface ISwitchCallback<T> extends IAccountCallback<T> {
}
