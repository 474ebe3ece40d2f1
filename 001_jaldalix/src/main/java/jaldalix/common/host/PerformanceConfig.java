/*
 * Carries launch and crash tuning read under the key performance_config. getSettings returns the
 * copy SettingsManager stored from its last remote fetch, if there is one. Otherwise it parses the
 * local settings entry through SettingsJsonParser, and if that yields null it builds a new
 * instance with the field defaults.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.performance.GBCrashPortrait;
import com.bytedance.ttgame.tob.common.host.base.impl.performance.LaunchStrategy;
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class PerformanceConfig {
    public static final String SETTINGS_NAME = "performance_config";
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("launch_strategy")
    public List<LaunchStrategy> launchStrategies;

    @SerializedName("launch_crash_limit")
    public int launchCrashLimit;

    @SerializedName("launch_crash_timeout")
    public long launchCrashTimeout;

    @SerializedName("portraits")
    public List<GBCrashPortrait> portraits;

    /**
     * With neither source setting them, both switches stay off and threadSize is 512.
     */
    @SerializedName("shrink_vm_switch")
    public boolean shrinkVmSwitch = false;

    @SerializedName("godzilla_switch")
    public boolean godzillaSwitch = false;

    @SerializedName("thread_size")
    public int threadSize = 512;

    // Remotely fetched config takes precedence over the locally cached one
    public static PerformanceConfig getSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "5bb26ed1fdfc053d0983567cb3170840");
        if (proxyResult != null) {
            return (PerformanceConfig) proxyResult.result;
        }
        // Stays null until a fetch has applied a performance_config, and a later response whose
        // settings lack that key sets it back to null.
        PerformanceConfig performanceConfig = SettingsManager.performanceConfig;
        if(performanceConfig == null) {
            // Parsed again on every call while no remote copy exists; the result is not stored.
            performanceConfig = SettingsJsonParser.parse(PerformanceConfig.class, SETTINGS_NAME);
            if(performanceConfig == null) {
                performanceConfig = new PerformanceConfig();
            }
        }

        return performanceConfig;
    }
}
