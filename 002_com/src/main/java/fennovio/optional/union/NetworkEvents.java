package fennovio.optional.union;

/**
 * Connectivity events NetworkMonitor tells its listeners.
 */
public class NetworkEvents {
    public interface NetworkListener {
        void onNetworkAvailable();

        void onNetworkLost();
    }
}
