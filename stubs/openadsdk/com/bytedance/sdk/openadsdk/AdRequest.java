// Part of the stand-in for the ad SDK (com.bytedance.sdk.openadsdk): one ad request to the stand-in
// ad network (adstub.AdNetwork), answered on the main thread with a fill or an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import adstub.AdNetwork;

final class AdRequest {
    /** The network did not answer within the request's time-out. */
    static final int ERROR_TIMEOUT = 23;
    /** No network to send the request on. */
    static final int ERROR_NETWORK = -2;
    /** The slot names no code id, so there is no ad to fill it with. */
    static final int ERROR_NO_CODE_ID = 40006;
    /** Time-out of the requests that name none. */
    static final long DEFAULT_TIMEOUT_MS = 10000;

    interface Callback {
        void onFill();

        void onError(int code, String msg);
    }

    private AdRequest() {
    }

    static void send(Context context, AdSlot slot, long timeoutMs, Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        String codeId = slot.getCodeId();
        if (codeId == null || codeId.isEmpty()) {
            handler.post(() -> callback.onError(ERROR_NO_CODE_ID, "ad slot has no code id"));
            return;
        }
        if (!isOnline(context)) {
            handler.post(() -> callback.onError(ERROR_NETWORK, "network unavailable"));
            return;
        }
        long delayMs = AdNetwork.getResponseDelayMs();
        if (delayMs > timeoutMs) {
            handler.postDelayed(() -> callback.onError(ERROR_TIMEOUT, "ad request timed out"), timeoutMs);
        } else {
            handler.postDelayed(callback::onFill, delayMs);
        }
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
