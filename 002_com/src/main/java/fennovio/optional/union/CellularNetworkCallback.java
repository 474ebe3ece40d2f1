// RouteNetworkManager's cellular request callback: the first available network ends the watch and goes to the caller.
package fennovio.optional.union;

import android.net.ConnectivityManager;
import android.net.Network;

final class CellularNetworkCallback extends ConnectivityManager.NetworkCallback {
    private final RouteNetworkManager manager;
    private final RouteCallback callback;

    CellularNetworkCallback(RouteNetworkManager manager, RouteCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onAvailable(Network network) {
        NetworkWatchThread watch = manager.keepAliveThread;
        if (watch != null && !watch.cancel()) {
            return;
        }
        if (callback != null) {
            callback.onResult(true, network);
        }
    }
}
