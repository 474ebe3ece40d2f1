/*
 * Holds account settings parsed from the settings entry under CONFIG_KEY: allow_back and
 * allow_close flags for phone login, real name and upgrade, two delays, hint texts, a one-key
 * login JSON block and a list of panel codes. Each field maps to a JSON key through
 * @SerializedName and keeps its initializer as the default. load() parses the entry through
 * SettingsJsonParser and returns a fresh default instance when that parse yields null.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;
import java.util.List;

public class AccountConfig {
    public static final String CONFIG_KEY = "account_config";
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The class itself never reads these state codes; underAgeWarningSwitch starts at 1, matching
     * STATE_ENABLED, and loginFailStyle starts at -1, matching STATE_NONE.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_NONE = -1;
    @SerializedName("allow_back_phone_login")
    public boolean allowBackPhoneLogin = false;
    @SerializedName("allow_back_real_name")
    public boolean allowBackRealName = false;
    @SerializedName("allow_back_upgrade")
    public boolean allowBackUpgrade = false;
    @SerializedName("allow_close_phone_login")
    public boolean allowClosePhoneLogin = false;
    @SerializedName("allow_close_real_name")
    public boolean allowCloseRealName = false;
    @SerializedName("allow_close_upgrade")
    public boolean allowCloseUpgrade = false;
    /**
     * Defaults to 0, as does refreshUserInfoDelay, which has no initializer; the unit of both is
     * set by whatever code reads them.
     */
    @SerializedName("first_login_cloud_request_delay")
    public int firstLoginCloudRequestDelay = 0;
    @SerializedName("health_curfew_hints")
    public String healthCurfewHints = "亲爱的玩家，根据未成年人保护规则，您只能于节假日、周五、六、日的20点-21点登录游戏。您今日无法继续体验游戏，请合理安排时间";
    /**
     * Holds a %s placeholder, as does healthTimeoutHints, so it takes one argument when passed to
     * String.format; the other hints have none.
     */
    @SerializedName("health_force_exit_hints")
    public String healthForceExitHints = "亲爱的玩家，您今日的累积时长已超过%s小时，根据未成年人保护规则，您今日无法继续体验游戏。请合理安排游戏时间，享受健康生活";
    @SerializedName("health_timeout_hints")
    public String healthTimeoutHints = "您的累计试玩时间已达到%s小时，由于您未完成实名认证，您将无法继续体验游戏。";
    @SerializedName("login_cancel_hints")
    public String loginCancelHints = "取消登录";
    @SerializedName("login_fail_hints")
    public String loginFailHints = "登陆失败";
    @SerializedName("login_fail_style")
    public int loginFailStyle = -1;
    @SerializedName("not_login_hints")
    public String notLoginHints = "请先登录";
    @SerializedName("offline_notice_device")
    public String offlineNoticeDevice = "亲爱的玩家，根据法律规定，试玩用户只能体验1小时，您即将下线休息。去升级帐号";
    @SerializedName("offline_notice_juveniles")
    public String offlineNoticeJuveniles = "亲爱的玩家，由于您未达到法定年龄，游戏时间受到限制，5分钟后即将下线休息。";
    @SerializedName("offline_notice_not_real_name")
    public String offlineNoticeNotRealName = "亲爱的玩家，根据法律规定，未进行实名认证的用户只能试玩1小时，您即将下线休息。去实名认证";
    /**
     * No initializer, so it stays null unless the entry supplies an object under
     * one_key_login_config.
     */
    @SerializedName("one_key_login_config")
    public JsonObject oneKeyLoginConfig;
    @SerializedName("phone_login_hints")
    public String phoneLoginHints = "亲爱的用户，根据国家相关政策，您需要登录后才能继续游戏";
    @SerializedName("real_name_fail_hints")
    public String realNameFailHints = "无法验证实名信息，请检查网络是否正常";
    @SerializedName("refresh_user_info_delay")
    public int refreshUserInfoDelay;
    /**
     * Arrays.asList gives a fixed-size list, so adding to or removing from this default throws
     * UnsupportedOperationException.
     */
    @SerializedName("show_panel_code_list")
    public List<Integer> showPanelCodeList = Arrays.asList(new Integer[]{101101});
    @SerializedName("under_age_warning_hints")
    public String underAgeWarningHints = "检测到您为未成年用户。\n根据未成年人保护规则，为了保护您的身心健康，您只能于节假日、周五、六、日的20点-21点登录游戏。\n请注意劳逸结合，合理安排时间！";
    @SerializedName("under_age_warning_switch")
    public int underAgeWarningSwitch = 1;

    public static AccountConfig load() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1745700976c7a6fc2ae037083b7409b8");
        if (proxy != null) {
            return (AccountConfig) proxy.result;
        }
        // When the parse yields null the caller still gets an object, built from the initializers
        // above.
        AccountConfig accountConfig = (AccountConfig) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(AccountConfig.class, CONFIG_KEY), AccountConfig.class, "jaldalix.plugin.union");
        return accountConfig == null ? new AccountConfig() : accountConfig;
    }
}
