// Stand-in for the carriers' one-click login SDK: its settings, each carrier's app id and key (China Telecom's secret signs its SDK's requests) and the event callback.
package fennovio.optional.union;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OneKeyLoginSdkConfig {
    final ConfigCallback callback;
    /** App id by carrier ("mobile", "unicom", "telecom_v2"); a carrier without one is not served. */
    final Map<String, String> appIds = new HashMap<>();
    /** The app key (or secret) by carrier, kept with its app id. */
    final Map<String, String> appKeys = new HashMap<>();

    public OneKeyLoginSdkConfig(ConfigCallback callback) {
        this.callback = callback;
    }

    public OneKeyLoginSdkConfig setCmConfig(String appId, String appKey) {
        return put(LoginKeys.MOBILE, appId, appKey);
    }

    public OneKeyLoginSdkConfig setCuConfig(String appId, String appKey) {
        return put(LoginKeys.UNICOM, appId, appKey);
    }

    public OneKeyLoginSdkConfig setCtConfig(String appId, String appSecret) {
        return put(LoginKeys.TELECOM_V2, appId, appSecret);
    }

    private OneKeyLoginSdkConfig put(String carrier, String appId, String key) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(key)) {
            appIds.put(carrier, appId);
            appKeys.put(carrier, key);
        }
        return this;
    }
}
