/*
 * Holds one process-wide settings object, created on the first getInstance() call through the
 * holder idiom. Its constructor reads the enabled flag and the channel once from BridgeService's
 * lazy config. getCache returns the ConcurrentHashMap itself, so every caller shares and mutates
 * the same map.
 */
package fennovio.optional.union;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeSettings {
    public static ChangeQuickRedirect patchRedirect;
    private Map<String, List<ScopeInfo>> cache;
    private boolean enabled;
    private String channel;

    private BridgeSettings() {
        this.cache = new ConcurrentHashMap();
        BridgeService service = (BridgeService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(BridgeService.class), BridgeService.class, "jaldalix.plugin.union");
        // Without a registered BridgeService the fields keep their defaults, enabled false and
        // channel null; nothing refreshes them afterwards.
        if (service != null) {
            LazyConfig config = service.initBridgeLazyConfig();
            this.enabled = config.isEnabled();
            this.channel = config.getPayload();
        }
    }

    public static BridgeSettings getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "4058641048a88321e026271716b3ce39");
        return proxy != null ? (BridgeSettings) proxy.result : InstanceHolder.instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Map<String, List<ScopeInfo>> getCache() {
        return this.cache;
    }

    public String getChannel() {
        return this.channel;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Class initialization builds the instance once, on first access to the holder, under the
         * JVM's class-init locking.
         */
        private static final BridgeSettings instance = new BridgeSettings();

        private InstanceHolder() {
        }
    }
}
