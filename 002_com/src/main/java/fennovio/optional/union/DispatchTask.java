/*
 * Runnable like ConnectTask but with no connection-state check: run applies the stored map through
 * updateConfig and then hands the owner's handler message 7 with the stored list. As in
 * ConnectTask, the constructor passes the map and list through ZeusTransformUtils before storing
 * them.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import java.util.Map;

public class DispatchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WsChannelClient owner;
    final Map map;
    final List list;

    DispatchTask(WsChannelClient client, Map map2, List list2) {
        Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(map2, Map.class, "jaldalix.plugin.union");
        List wrappedList = (List) ZeusTransformUtils.wrapperContextForParams(list2, List.class, "jaldalix.plugin.union");
        this.owner = client;
        this.map = wrappedMap;
        this.list = wrappedList;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "864dc5ed3442097458233dfeddf1596e") == null) {
            // The config update comes before handleMsg, the same order ConnectTask uses.
            this.owner.updateConfig(this.map);
            WsChannelClient client = this.owner;
            client.handleMsg(client.handler.obtainMessage(7, this.list));
        }
    }
}
