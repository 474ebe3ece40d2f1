/*
 * Login settings mapped by Gson from config JSON, with each field bound to the snake_case key in
 * its SerializedName.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.google.gson.annotations.SerializedName;

public class LoginConfig extends CommonConfig {
    @SerializedName("ct_app_id")
    public String ctAppId;
    @SerializedName("ct_app_secret")
    public String ctAppSecret;
    @SerializedName("cu_app_id")
    public String cuAppId;
    @SerializedName("cu_app_secret")
    public String cuAppSecret;
    @SerializedName("cm_app_id")
    public String cmAppId;
    @SerializedName("cm_app_key")
    public String cmAppKey;
    @SerializedName("login_fail_style")
    public int loginFailStyle = 0;
    @SerializedName("default_login_style")
    public int defaultLoginStyle;
    @SerializedName("game_type")
    public int gameType;
    /**
     * Stays true when the JSON lacks this key, because Gson fills an instance made through the
     * no-argument constructor, which runs this initialiser.
     */
    @SerializedName("is_necessary_permission")
    public boolean isNecessaryPermission = true;
    @SerializedName("disable_health_service")
    public boolean disableHealthService;
}
