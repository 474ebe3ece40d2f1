/*
 * Holds the three link settings of the user-center drawer, read by SettingsJsonParser.parse from
 * the settings entry named by CONFIG_KEY and mapped through the SerializedName keys. When parsing
 * yields null, getInstance builds a default instance instead. That instance takes its agreement
 * and privacy links from CloudManager and uses a fixed permission-list address.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DrawerUserCenterConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CONFIG_KEY = "drawer_user_center_config";

    /**
     * These initializers run on every construction, so each default instance asks
     * CloudManager.getInstance() for the URLs current at that moment.
     */
    @SerializedName("user_agreement_url")
    public String userAgreementUrl = CloudManager.getInstance().getProtocolUrl();

    @SerializedName("privacy_policy_url")
    public String privacyPolicyUrl =CloudManager.getInstance().getPolicyUrl();

    // 权限品类目录
    @SerializedName("permission_list_url")
    public String permissionListUrl = "https://static.example/permission_list.html";

    public static DrawerUserCenterConfig getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "eab7e33ac8d3d3afb6fb32ca1fe81760");
        if (result != null) {
            return (DrawerUserCenterConfig) result.result;
        }
        DrawerUserCenterConfig config = (DrawerUserCenterConfig) ZeusTransformUtils.preCheckCast(
                SettingsJsonParser.parse(DrawerUserCenterConfig.class, CONFIG_KEY), DrawerUserCenterConfig.class,
                "jaldalix.plugin.union");
        if (config == null) {
            config = new DrawerUserCenterConfig();
        }
        return config;
    }

}
