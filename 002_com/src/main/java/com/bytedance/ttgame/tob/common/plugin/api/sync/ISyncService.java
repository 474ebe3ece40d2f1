package com.bytedance.ttgame.tob.common.plugin.api.sync;

/**
 * The host's sync service: the signed-in session it keeps in sync, its token-expired hook, and the
 * listeners it pushes each type of message to.
 */
public interface ISyncService {
    void login(String token, String sdkOpenId, String uid);

    void logout();

    void setTokenExpiredListener(ITokenExpiredListener listener);

    void registerSyncDataListener(int type, SyncDataListener listener);

    void unregisterSyncDataListener(int type, SyncDataListener listener);
}
