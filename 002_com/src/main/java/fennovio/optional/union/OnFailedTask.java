/*
 * Runnable for a socket failure that acts only for the client's current connection. It retries
 * through the retry handler, or reports the failure to the connection monitor when canRetry
 * returns false.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class OnFailedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WsChannelClient.SocketListener listener;
    final WsConnection connection;

    OnFailedTask(WsChannelClient.SocketListener socketListener, WsConnection socket) {
        WsConnection wrappedSocket = (WsConnection) ZeusTransformUtils.wrapperContextForParams(socket, WsConnection.class, "jaldalix.plugin.union");
        this.listener = socketListener;
        this.connection = wrappedSocket;
    }

    @Override
    public void run() {
        // The patch check and the identity check share one condition, so a failure from a stale
        // socket causes neither a retry nor a monitor report.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ec357135d160eba3f32d0c19e28aa0a6") == null && this.connection == this.listener.owner.currentConnection) {
            if (this.listener.owner.retryHandler.canRetry()) {
                this.listener.owner.retryHandler.retry();
            } else {
                this.listener.owner.connectionMonitor.onFailure();
            }
        }
    }
}
