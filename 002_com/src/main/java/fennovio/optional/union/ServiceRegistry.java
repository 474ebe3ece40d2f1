/*
 * Keeps a HashMap from names to BridgeRequest objects: register adds or replaces an entry, get
 * looks one up, contains tests for a key, and values exposes all entries. Each method first calls
 * PatchProxy, and a non-null PatchProxyResult supplies the answer without touching the map. The
 * HashMap has no synchronization of its own.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * HashMap allows a null key and null values, and registering a name again overwrites the
     * earlier request.
     */
    private final Map<String, BridgeRequest> entries = new HashMap<>();

    public void register(String name, BridgeRequest request) {
        PatchProxyResult proxy = PatchProxy.proxy(
                new Object[]{name, request},
                this,
                changeQuickRedirect,
                false,
                "0c6102c9e9752d8040c8a55f68fc2459"
        );
        if (proxy != null) {
            return;
        }
        this.entries.put(name, request);
    }

    public BridgeRequest get(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(
                new Object[]{name},
                this,
                changeQuickRedirect,
                false,
                "2871f8090e9d684285281e9ae0eccb56"
        );
        // A missing name yields null from the map, which goes through preCheckCast before
        // returning; only contains can tell an absent name from a name registered with null.
        return proxy != null ? (BridgeRequest) proxy.result : (BridgeRequest) ZeusTransformUtils.preCheckCast(this.entries.get(name), BridgeRequest.class, "jaldalix.plugin.union");
    }

    public Collection<BridgeRequest> values() {
        PatchProxyResult proxy = PatchProxy.proxy(
                new Object[0],
                this,
                changeQuickRedirect,
                false,
                "2a7135ee3d0b57d7a367df39869c86c7"
        );
        if (proxy != null) {
            return (Collection) proxy.result;
        }
        // Returns the map's live view, so later register calls appear in it, and removing through
        // it removes map entries.
        return this.entries.values();
    }

    public boolean contains(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(
                new Object[]{name},
                this,
                changeQuickRedirect,
                false,
                "1db69947bd39f17f80a14c3a50bb4185"
        );
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // Checks keys only, so a name registered with a null request still counts as present.
        return this.entries.containsKey(name);
    }
}
