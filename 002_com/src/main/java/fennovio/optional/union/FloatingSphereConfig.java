/*
 * Decides whether the floating sphere is shown for the current union mode. A settings entry under
 * floating_sphere_config is parsed into a list of enabled modes, and load() falls back to a
 * default instance when parsing yields null.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 悬浮球配置
 */
public class FloatingSphereConfig {

    public static final String FLOATING_SPHERE_CONFIG_KEY = "floating_sphere_config";

    /**
     * 启用的联运模式列表
     */
    @SerializedName("enable_union_mode_list")
    public List<Integer> enableUnionModeList;

    /**
     * 无参构造函数，设置默认值
     */
    public FloatingSphereConfig() {
        // The default list holds only MODE_DEFAULT, so without settings only mode 0 is enabled.
        this.enableUnionModeList = Arrays.asList(UnionCodes.MODE_DEFAULT);
    }

    /**
     * 判断当前联运模式是否在启用列表中
     *
     * @return true-开启，false-关闭
     */
    public boolean isUnionModeEnabled() {
        // A parsed null list reads as disabled.
        if (enableUnionModeList == null) {
            return false;
        }
        int mode = UnionManager.getInstance().getUnionMode();
        // Example: the list [0, 1] with mode 1 gives true; an empty list gives false.
        return enableUnionModeList.contains(mode);
    }

    /**
     * 加载悬浮球配置
     *
     * @return FloatingSphereConfig 如果加载失败则返回默认配置
     */
    public static FloatingSphereConfig load() {
        FloatingSphereConfig config = (FloatingSphereConfig) ZeusTransformUtils.preCheckCast(
                SettingsJsonParser.parse(FloatingSphereConfig.class, FLOATING_SPHERE_CONFIG_KEY),
                FloatingSphereConfig.class, "jaldalix.plugin.union");
        if (config == null) {
            // 返回默认配置
            return new FloatingSphereConfig();
        }
        return config;
    }
}
