package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears connectivity changes and tells each listener whether the network is now available.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public interface INetworkAvailable {
        void isAvailable(boolean available);
    }

    private final List<INetworkAvailable> listeners = new CopyOnWriteArrayList<>();

    void addListener(INetworkAvailable listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean available = isNetworkAvailable(context);
        for (INetworkAvailable listener : listeners) {
            listener.isAvailable(available);
        }
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
