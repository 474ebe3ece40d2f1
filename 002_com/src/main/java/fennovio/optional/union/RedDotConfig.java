/*
 * Holds the red-dot settings that SettingsJsonParser.parse reads from the entry named by
 * CONFIG_KEY. getInstance falls back to a fresh instance when parsing returns null.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class RedDotConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CONFIG_KEY = "red_dot_config";

    // 客服信息更新间隔
    @SerializedName("cs_update_interval_seconds")
    public int csUpdateIntervalSeconds;

    public static RedDotConfig getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "376498ae6c3d7e62d68755f3425b52a4");
        if (result != null) {
            return (RedDotConfig) result.result;
        }
        RedDotConfig config = (RedDotConfig) ZeusTransformUtils.preCheckCast(
                SettingsJsonParser.parse(RedDotConfig.class, CONFIG_KEY), RedDotConfig.class, "jaldalix.plugin.union");
        // In the fallback, and whenever the key is absent, csUpdateIntervalSeconds keeps the Java
        // default of 0.
        if (config == null) {
            config = new RedDotConfig();
        }
        return config;
    }

}
