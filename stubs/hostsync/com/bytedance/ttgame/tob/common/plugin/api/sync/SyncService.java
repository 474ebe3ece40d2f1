// Stand-in: the host's sync service. There is no sync (push) server here: it keeps the signed-in
// session and the listeners per message type; the push server's side delivers a message to the
// listeners of its type (on the main thread, as a real push arrives) and tells that the token expired.
package com.bytedance.ttgame.tob.common.plugin.api.sync;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncService implements ISyncService {
    private final Map<Integer, List<SyncDataListener>> listeners = new HashMap<>();
    private ITokenExpiredListener tokenExpiredListener;
    private String token;
    private String sdkOpenId;
    private String uid;

    @Override
    public synchronized void login(String token, String sdkOpenId, String uid) {
        this.token = token;
        this.sdkOpenId = sdkOpenId;
        this.uid = uid;
    }

    @Override
    public synchronized void logout() {
        token = null;
        sdkOpenId = null;
        uid = null;
    }

    @Override
    public synchronized void setTokenExpiredListener(ITokenExpiredListener listener) {
        tokenExpiredListener = listener;
    }

    @Override
    public synchronized void registerSyncDataListener(int type, SyncDataListener listener) {
        List<SyncDataListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public synchronized void unregisterSyncDataListener(int type, SyncDataListener listener) {
        List<SyncDataListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** A push of this type: each listener registered for it hears the message on the main thread. */
    public void deliver(int type, JSONObject msg) {
        List<SyncDataListener> targets;
        synchronized (this) {
            List<SyncDataListener> list = listeners.get(type);
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SyncDataListener listener : targets) {
                listener.onReceiveMsg(msg);
            }
        });
    }

    /** The sync server refused the session's token: the listener set at login is told. */
    public void expireToken() {
        ITokenExpiredListener listener;
        synchronized (this) {
            listener = tokenExpiredListener;
        }
        if (listener != null) {
            listener.onTokenExpired();
        }
    }
}
