/*
 * Runnable for a socket open. If that WsConnection is still the client's current one, it calls two
 * WsChannelClient accessors and then passes the handshake Response to the connection monitor. It
 * then passes the same Response to the callback, if one is set. Open events for any other
 * connection are dropped.
 */
package fennovio.optional.union;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import okhttp3.Response;

public class OnOpenTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WsChannelClient.SocketListener listener;
    final WsConnection connection;
    final Response response;

    OnOpenTask(WsChannelClient.SocketListener socketListener, WsConnection socket, Response response2) {
        WsConnection wrappedSocket = (WsConnection) ZeusTransformUtils.wrapperContextForParams(socket, WsConnection.class, "jaldalix.plugin.union");
        this.listener = socketListener;
        this.connection = wrappedSocket;
        this.response = response2;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "55da6fb597e54905215fe5a32435f82f") == null) {
            Logger.d("WsChannelSdk_ok", "----------onOpen--------");
            if (this.listener.owner.currentConnection == this.connection) {
                // The value 4 passed here is also one of the states (4, 1, 5) at which ConnectTask
                // skips connecting.
                WsChannelClient.access$6800(this.listener.owner, 4);
                WsChannelClient.access$8100(this.listener.owner);
                this.listener.owner.connectionMonitor.onOpen(this.response);
                // The callback may be null, so only the monitor is sure to receive the Response.
                if (this.listener.owner.callback != null) {
                    this.listener.owner.callback.onOpen(this.response);
                }
            }
        }
    }
}
