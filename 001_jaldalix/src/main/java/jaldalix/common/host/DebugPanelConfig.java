/*
 * Reads the debug_panel_config settings entry into an object whose one flag, enabled, maps to the
 * JSON key dp_enabled. loadSettings parses the entry with SettingsJsonParser. When parsing yields
 * null, it returns a fresh instance, so enabled is then false.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DebugPanelConfig {

    public static final String SETTINGS_NAME = "debug_panel_config";
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("dp_enabled")
    public boolean enabled;

    public static DebugPanelConfig loadSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "27c5acfe37ec53fe0b7274232d86fd96");
        if (proxyResult != null) {
            return (DebugPanelConfig) proxyResult.result;
        }
        DebugPanelConfig settings = SettingsJsonParser.parse(DebugPanelConfig.class, SETTINGS_NAME);
        if (settings == null) {
            settings = new DebugPanelConfig();
        }
        return settings;
    }
}
