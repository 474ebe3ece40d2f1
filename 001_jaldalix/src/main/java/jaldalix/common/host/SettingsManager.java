/*
 * Fetches remote settings over HTTP and applies the performance part. fetchSettings queues a GET
 * on the AppExecutors network executor. On HTTP 200 the body is read into a string, kept in
 * settingsJson, and passed to applySettings. applySettings uses Gson to unwrap data, then
 * settings, then performance_config, and stores that in performanceConfig. It starts
 * PerformanceService when godzillaSwitch is on. PerformanceConfig.getSettings reads
 * performanceConfig before any local copy.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SettingsManager {
    /**
     * Last applied performance_config; null before a successful fetch or after a response that
     * lacks it.
     */
    public static PerformanceConfig performanceConfig;

    /**
     * Raw body of the last HTTP 200 response, stored before parsing, so it is kept even if parsing
     * then fails.
     */
    public static String settingsJson;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson target for {"data":{"settings":{"performance_config":{...}}},"message":...}; Gson can
     * use the private no-arg constructors.
     */
    public static class SettingsResponse {
        @SerializedName("data")
        public SettingsData data;

        @SerializedName("message")
        public String msg;

        private SettingsResponse() {}
    }

    public static class SettingsData {
        @SerializedName("settings")
        public SettingsContainer settings;

        private SettingsData() {}

        public static class SettingsContainer {
            @SerializedName(PerformanceConfig.SETTINGS_NAME)
            public PerformanceConfig performanceConfig;

            private SettingsContainer() {}
        }
    }

    public static void fetchSettings() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "f6a00e18ef7a47f0c65493cebeae4723") != null) {
            return;
        }
        // The request runs on the network executor, so fetchSettings returns at once and gives the
        // caller no result or callback.
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "b3e1197072486a7aa176ddb8977499ca") != null) {
                    return;
                }
                HttpURLConnection connection = null;
                try {
                    // host_version_code and version_code both carry the second element of the host
                    // version pair; the other values come from CommonCoreData's config and plugin
                    // version.
                    StringBuilder reqUrl = new StringBuilder("https://settings.example/service/settings/v3/?");
                    reqUrl.append("caller_name=game_tob_sdk")
                            .append("&aid=")
                            .append("YOUR_AID")
                            .append("&host_aid=")
                            .append(CommonCoreData.getInstance().getConfig().appId)
                            .append("&host_version_code=")
                            .append(CommonCoreData.getInstance().getHostVersion().second)
                            .append("&plugin_version_code=")
                            .append(CommonCoreData.getInstance().getPluginVersion().second)
                            .append("&version_code=")
                            .append(CommonCoreData.getInstance().getHostVersion().second)
                            .append("&device_id=")
                            .append(88888)
                            .append("&union_mode=")
                            .append(CommonCoreData.getInstance().getConfig().unionMode);

                    URL url = new URL(reqUrl.toString());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connecting and reading each time out after 10 * 1000 = 10000 ms; a timeout
                    // throws and is caught below.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.connect();

                    // Any other status leaves settingsJson and performanceConfig unchanged.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK ) {
                        InputStream inputStream = connection.getInputStream();
                        settingsJson = readStream(inputStream);
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        applySettings(settingsJson);
                    }
                } catch (Throwable e) {
                    // A failure in the request, reading or applySettings ends here and is only
                    // printed; fields already assigned before the failure keep their new values.
                    e.printStackTrace();
                } finally {
                    // connection is null only if building the URL or opening the connection
                    // failed; otherwise it is always disconnected.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public static void applySettings(String settingsJson) {
        if (PatchProxy.proxy(new Object[]{settingsJson}, null, changeQuickRedirect, true,
                "eaaf673edaafbc6c132ffbd1d76277a6") != null) {
            return;
        }
        // Malformed text makes fromJson throw, which the fetch's run method catches; a null or
        // empty string gives a null response, so nothing is applied.
        Gson gson = new Gson();
        SettingsResponse settingsResponse = gson.fromJson(settingsJson, SettingsResponse.class);
        if (settingsResponse != null && settingsResponse.data != null
                && settingsResponse.data.settings != null) {
            // Replaced whenever the response has a settings object, with null if
            // performance_config is absent.
            performanceConfig = settingsResponse.data.settings.performanceConfig;
            // PerformanceService is initialized with the app context each time a response with
            // godzillaSwitch on is applied.
            if (performanceConfig != null && performanceConfig.godzillaSwitch) {
                PerformanceService.INSTANCE.init(CommonCoreData.getInstance().getAppContext());
            }
        }
    }

    public static String readStream(InputStream inputStream) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true,
                "13311c84be519c60a7060731ce27aa33");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        if (inputStream == null) {
            return null;
        }

        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder result = new StringBuilder();
            String inputLine;
            // readLine drops line terminators and the lines are joined without them, so "a\nb"
            // becomes "ab"; in JSON those newlines are only whitespace between tokens.
            while (( inputLine=bf.readLine())!=null) {
                result.append(inputLine);
            }
            return result.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null after a read error; fetchSettings then stores null in settingsJson and
        // applySettings finds nothing to apply.
        return null;
    }
}
