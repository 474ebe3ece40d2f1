/*
 * Holds the customer-service contact settings, read from the settings entry stored under the key
 * customer_config. Gson fills the three fields by their serialized names, and the field
 * initializers are the fallback values.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CustomerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CONFIG_KEY = "customer_config";
    @SerializedName("contact_phone")
    public String contactPhone = "000-0000-000";
    @SerializedName("contact_email")
    public String contactEmail = "service@mail.example";
    @SerializedName("online_service_time")
    public String onlineServiceTime = "8:00-24:00";

    public static CustomerConfig load() {
        // PatchProxy returns a non-null result only when a Robust patch handles this call, and
        // that result is returned in place of running the body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "f15baa904f809d30c1b18ad0693f2dd5");
        if (proxyResult != null) {
            return (CustomerConfig) proxyResult.result;
        }
        CustomerConfig config = (CustomerConfig) ZeusTransformUtils.preCheckCast(
                SettingsJsonParser.parse(CustomerConfig.class, CONFIG_KEY), CustomerConfig.class, "jaldalix.plugin.union");
        // When the parser finds no usable entry and returns null, callers still get an object, one
        // that carries the default phone, email and service hours.
        return config == null ? new CustomerConfig() : config;
    }
}
