/*
 * Holds the login style used for accounts, read from the settings entry under AB_CONFIG_KEY.
 * load() parses that entry with SettingsJsonParser and falls back to a new instance when the parse
 * returns null. A new instance gets its style from resolveLoginStyle(): 3 when UnionManager's
 * union mode is 1, otherwise the union config's defaultLoginStyle.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AccountAbConfig {
    public static final String AB_CONFIG_KEY = "account_ab_config";
    public static ChangeQuickRedirect patchRedirect;
    public static final int STYLE_CODE = 0;
    public static final int STYLE_ONE_KEY = 3;
    public static final int STYLE_PASSWORD = 2;
    public static final int STYLE_PHONE = 1;
    /**
     * Runs resolveLoginStyle() during construction, so building any instance reads UnionManager's
     * state.
     */
    @SerializedName("login_style")
    public int loginStyle = resolveLoginStyle();

    public int resolveLoginStyle() {
        // A non-null PatchProxy result replaces this method's own logic and is returned as is;
        // most methods here open with the same guard.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0c38187e20217ee30a9faddd7b350ea4");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        if (UnionManager.getInstance().getUnionMode() == 1) {
            return 3;
        }
        return UnionManager.getInstance().getUnionConfig().defaultLoginStyle;
    }

    public static AccountAbConfig load() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "80fa3ba09d9aa9c99df8760cbeee096a");
        if (proxy != null) {
            return (AccountAbConfig) proxy.result;
        }
        AccountAbConfig accountAbConfig = (AccountAbConfig) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(AccountAbConfig.class, AB_CONFIG_KEY), AccountAbConfig.class, "jaldalix.plugin.union");
        return accountAbConfig == null ? new AccountAbConfig() : accountAbConfig;
    }
}
