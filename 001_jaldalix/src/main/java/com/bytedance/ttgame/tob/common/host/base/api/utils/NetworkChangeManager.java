package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * One connectivity receiver for the process, registered with the application context on the first
 * listener.
 */
public final class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();

    private final NetworkChangeReceiver receiver = new NetworkChangeReceiver();
    private boolean registered;

    private NetworkChangeManager() {
    }

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
        receiver.addListener(listener);
        if (!registered && context != null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }
}
