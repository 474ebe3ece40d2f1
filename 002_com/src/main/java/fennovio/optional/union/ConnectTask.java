/*
 * Runnable that applies a configuration map to a WsChannelClient and then hands message 2,
 * carrying a list, to the client's handler, unless the client's current connection state rules
 * this out. The constructor passes the map and list through ZeusTransformUtils and keeps the
 * results until run is called.
 */
package fennovio.optional.union;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import java.util.Map;

public class ConnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WsChannelClient owner;
    final Map map;
    final List list;

    ConnectTask(WsChannelClient client, Map map2, List list2) {
        Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(map2, Map.class, "jaldalix.plugin.union");
        List wrappedList = (List) ZeusTransformUtils.wrapperContextForParams(list2, List.class, "jaldalix.plugin.union");
        this.owner = client;
        this.map = wrappedMap;
        this.list = wrappedList;
    }

    @Override
    public void run() {
        // Robust hot-patch hook: a non-null result means a patch handled the call
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "587ac8fe0cd4bdeee10a9c133506cdff") == null) {
            int state = this.owner.getConnectionState();
            // States 4, 1 and 5 return before updateConfig, so in those states neither the map nor
            // the list reaches the client.
            if (state == 4 || state == 1 || state == 5) {
                Log.d("WsChannelSdk_ok", "cancel connect :,current state = " + state);
                return;
            }
            this.owner.updateConfig(this.map);
            WsChannelClient client = this.owner;
            client.handleMsg(client.handler.obtainMessage(2, this.list));
        }
    }
}
