/*
 * Holds the downloader settings that SettingsJsonParser reads under the download_config key, with
 * Gson names mapping downloader_exp_switch and downloader_settings to the two fields. load
 * substitutes an empty config when parsing yields null. toJsonObject turns the settings text into
 * JSON, or into null.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloaderConfig {
    public static ChangeQuickRedirect patchRedirect;

    public static final String CONFIG_KEY = "download_config";

    @SerializedName("downloader_exp_switch")
    public int expSwitch;

    @SerializedName("downloader_settings")
    public String settingsJson;

    /**
     * Null, empty or invalid text each give null, while text such as "{}" gives an empty object.
     */
    public JSONObject toJsonObject() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7712807cf9a21639a632a2f99d29ec58");
        if (result != null) {
            return (JSONObject) result.result;
        }
        if (TextUtils.isEmpty(settingsJson)) {
            return null;
        }
        try {
            return new JSONObject(settingsJson);
        } catch (JSONException e) {
            return null;
        }
    }

    public static DownloaderConfig load() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a31d3eff9d8ff77be28c4b8af8c74bfe");
        if (result != null) {
            return (DownloaderConfig) result.result;
        }
        DownloaderConfig config = (DownloaderConfig) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(DownloaderConfig.class, CONFIG_KEY), DownloaderConfig.class, "jaldalix.plugin.union");
        // Fall back to an empty config when no settings are available
        return config == null ? new DownloaderConfig() : config;
    }
}
