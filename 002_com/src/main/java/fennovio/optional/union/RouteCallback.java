// Told whether RouteNetworkManager got the cellular route, with the network when one became available.
package fennovio.optional.union;

import android.net.Network;

public interface RouteCallback {

    void onResult(boolean success, Network network);
}
