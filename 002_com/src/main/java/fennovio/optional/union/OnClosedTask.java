/*
 * Runnable for a socket close. If the closed WsConnection is still the client's current one, it
 * updates the client's state, clears the current connection, and tells the connection monitor. It
 * then passes the reason, code and description to the callback, if one is set. After that it
 * either switches to the retry policy's next address or schedules a retry. Close events from a
 * socket that has since been replaced are ignored.
 */
package fennovio.optional.union;

import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class OnClosedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WsChannelClient.SocketListener listener;
    final WsConnection connection;
    final String reason;
    final int code;
    final String description;

    OnClosedTask(WsChannelClient.SocketListener socketListener, WsConnection socket, String s, int i, String s2) {
        WsConnection wrappedSocket = (WsConnection) ZeusTransformUtils.wrapperContextForParams(socket, WsConnection.class, "jaldalix.plugin.union");
        this.listener = socketListener;
        this.connection = wrappedSocket;
        this.reason = s;
        this.code = i;
        this.description = s2;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "497f50e2daf1e4650b6607bd68c3f98a") == null) {
            Logger.d("WsChannelSdk_ok", "----------onClosed--------");
            // Compares by reference, not equals, so a late close from an older socket changes
            // nothing.
            if (this.listener.owner.currentConnection == this.connection) {
                WsChannelClient.access$6800(this.listener.owner, 3);
                this.listener.owner.currentConnection = null;
                this.listener.owner.connectionMonitor.onClosed();
                if (this.listener.owner.callback != null) {
                    this.listener.owner.callback.onClosed(this.reason, this.code, this.description);
                }
                // A pending reconnect takes priority, and the flag is reset first so it is used
                // only once. The next address is then chosen in place of a delayed retry.
                if (this.listener.owner.reconnectPending) {
                    this.listener.owner.reconnectPending = false;
                    WsChannelClient.access$7200(this.listener.owner, this.listener.owner.retryPolicy.nextAddress());
                } else if (!this.listener.owner.manuallyClosed) {
                    Pair pair = this.listener.owner.retryPolicy.nextRetry(null);
                    WsChannelClient.access$6900(this.listener.owner,
                            (Long) ZeusTransformUtils.preCheckCast(pair.second, Long.class, "jaldalix.plugin.union"),
                            (String) ZeusTransformUtils.preCheckCast(pair.first, String.class, "jaldalix.plugin.union"), true);
                }
            }
        }
    }
}
