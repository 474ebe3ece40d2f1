package cn.com.chinatelecom.account.api.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

/**
 * Gets the cellular network for one request: asks the system for it and tells the stage when it
 * comes up, or that it did not come within SWITCH_TIMEOUT ms. Only the first of the two is told.
 */
public class JsBridge {
    static final long SWITCH_TIMEOUT = 2500L;
    static final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private boolean callbackHandled;
    private NetworkAvailableCallback networkCallback;
    private CallbackRunner timeout;

    public JsBridge(Context context) {
        this.context = context;
    }

    static synchronized boolean isCallbackHandled(JsBridge owner) {
        return owner.callbackHandled;
    }

    static synchronized void markCallbackHandled(JsBridge owner) {
        owner.callbackHandled = true;
        if (owner.timeout != null) {
            handler.removeCallbacks(owner.timeout);
        }
    }

    /** Binding a route to one host is not offered on this platform: the switch fails (-1). */
    static int connect(JsBridge owner, String target) {
        return -1;
    }

    public void requestNetwork(AuthStage stage) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        timeout = new CallbackRunner(this, stage);
        handler.postDelayed(timeout, SWITCH_TIMEOUT);
        networkCallback = new NetworkAvailableCallback(this, stage, System.currentTimeMillis());
        try {
            connectivity.requestNetwork(request, networkCallback);
        } catch (RuntimeException e) {
            networkCallback = null;
            if (!isCallbackHandled(this)) {
                markCallbackHandled(this);
                stage.onSwitchFailed(0L);
            }
        }
    }

    public void requestNetwork(AuthStage stage, String url) {
        new Thread(new ConnectTask(this, android.net.Uri.parse(url).getHost(), stage)).start();
    }

    public void release() {
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
        if (networkCallback != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                connectivity.unregisterNetworkCallback(networkCallback);
            } catch (RuntimeException ignored) {
            }
            networkCallback = null;
        }
    }
}
