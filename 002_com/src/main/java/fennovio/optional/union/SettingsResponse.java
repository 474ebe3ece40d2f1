/*
 * Gson response wrapper whose getters walk from data through settings to a nested value, checking
 * each level for null. The permission flag falls back to the local union config when the privacy
 * block is missing, while the two URL getters return null in that case.
 */
package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SettingsResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 设置数据：包含隐私设置和协议链接
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public SettingsData data;

    /**
     * 获取是否需要必要权限
     */
    public boolean isPrivacyNecessary() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ce6d0a633cf86b5435f2eca0f4fffcb3");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Only a missing object triggers the fallback: a privacy block that is present but lacks
        // the flag yields false, not the local setting.
        if (data != null && data.settings != null && data.settings.privacyConfig != null) {
            return data.settings.privacyConfig.isNecessaryPermission;
        }

        // 未下发时使用本地配置
        return UnionManager.getInstance().getUnionConfig().isNecessaryPermission;
    }

    /**
     * 获取用户协议 URL
     */
    public String getUserAgreementUrl() {
        // Even when the block exists, the agreement URL itself may be null if the payload omitted
        // it.
        if (data != null && data.settings != null && data.settings.drawerUserCenterConfig != null) {
            return data.settings.drawerUserCenterConfig.userAgreementUrl;
        }
        return null;
    }

    /**
     * 获取隐私政策 URL
     */
    public String getPrivacyPolicyUrl() {
        if (data != null && data.settings != null && data.settings.drawerUserCenterConfig != null) {
            return data.settings.drawerUserCenterConfig.privacyPolicyUrl;
        }
        return null;
    }

}
