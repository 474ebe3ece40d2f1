package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * Set by the game to hear of a logout started from the SDK's own panels.
 */
public interface ILogoutCallback {
    void onLogout();
}
