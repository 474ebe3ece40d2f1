package com.bytedance.ttgame.tob.common.plugin.api.sync;

/**
 * Told by the sync service when the token it was logged in with has expired.
 */
public interface ITokenExpiredListener {
    void onTokenExpired();
}
