/*
 * Keeps two static copy-on-write lists and hands each out from a take method that first empties it
 * and then refills it through its matching hook. Both take methods return the live shared list,
 * not a copy, so a later call changes what an earlier caller holds.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.bytedance.sdk.bridge.BridgeIndex_gamelive_cjpay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PendingRegistry {
    public static ChangeQuickRedirect patchRedirect;
    private static final List<String> pendingNames = new CopyOnWriteArrayList();
    private static final List<SubscriberIndex> pendingItems = new CopyOnWriteArrayList();

    /**
     * clearNames adds nothing, so the returned list is empty.
     */
    public static List<String> takePendingNames() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1536d0dd5843748c0c78fdba1e5231a7");
        if (proxy != null) {
            return (List) proxy.result;
        }
        List<String> list = pendingNames;
        list.clear();
        clearNames();
        return list;
    }

    /**
     * After clear() the hook adds one new BridgeIndex_gamelive_cjpay, so the list holds that
     * single index when returned unless another thread adds to it in between.
     */
    public static List<SubscriberIndex> takePendingItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d2573a104245b0b5058946caa9d63f39");
        if (proxy != null) {
            return (List) proxy.result;
        }
        List<SubscriberIndex> list = pendingItems;
        list.clear();
        clearItems();
        return list;
    }

    static void clearNames() {
    }

    /**
     * Puts the generated bridge indexes back (the one of PayBridge's methods).
     */
    static void clearItems() {
        pendingItems.add(new BridgeIndex_gamelive_cjpay());
    }
}
