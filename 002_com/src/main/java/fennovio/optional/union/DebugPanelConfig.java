/*
 * Reads the debug panel settings: load asks SettingsJsonParser for the entry named by CONFIG_NAME,
 * mapped onto this class, and never returns null.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DebugPanelConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the JSON key dp_enabled, and left false when nothing sets it.
     */
    @SerializedName("dp_enabled")
    public boolean dpEnabled;
    public static final String CONFIG_NAME = "debug_panel_config";

    public static DebugPanelConfig load() {
        // When PatchProxy returns a result, that result is returned and the parse below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "5e7c8e079988fd1cfa82021954ca7977");
        if (proxy != null) {
            return (DebugPanelConfig) proxy.result;
        }
        DebugPanelConfig debugPanelConfig = (DebugPanelConfig) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(DebugPanelConfig.class,
                CONFIG_NAME), DebugPanelConfig.class, "jaldalix.plugin.union");
        // A null parse result becomes a fresh object with dpEnabled false, so callers need no null
        // check.
        if (debugPanelConfig == null) {
            debugPanelConfig = new DebugPanelConfig();
        }
        return debugPanelConfig;
    }
}
