// Waits for RouteNetworkManager's cellular request: unless cancelled (the network came) within the wait, it reports failure.
package fennovio.optional.union;

final class NetworkWatchThread extends Thread {
    private static final long WAIT_MILLIS = 3000L;
    private final RouteNetworkManager manager;
    private final RouteCallback callback;
    private boolean done;

    NetworkWatchThread(RouteNetworkManager manager, RouteCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /** Ends the wait; false when the wait had already ended (reported or cancelled). */
    synchronized boolean cancel() {
        boolean pending = !done;
        done = true;
        interrupt();
        return pending;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(WAIT_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        if (cancel()) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            manager.release();
        }
    }
}
