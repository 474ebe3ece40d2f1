/*
 * Holds WebView settings parsed from the "webview_config" settings entry through
 * SettingsJsonParser, with JSON keys mapped by @SerializedName. load returns the parsed object, or
 * a new instance with built-in defaults when parsing yields null: a fixed domain list, a 60000 ms
 * timeout and a maximum of 3 WebViews.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;
import java.util.List;

public class WebViewConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CONFIG_KEY = "webview_config";
    public static final int DEFAULT_MAX_WEBVIEW_COUNT = 3;
    public static final long DEFAULT_OVERTIME_MS = 60000L;
    /**
     * The default comes from Arrays.asList, which is fixed in size, so adding or removing entries
     * throws UnsupportedOperationException.
     */
    @SerializedName("safe_domain")
    public List<String> safeDomains = Arrays.asList(new String[]{"https://site01.example", "https://site02.example", "https://site03.example", "http://site04.example", "https://site05.example", "http://site06.example/", "https://site06.example/", "http://site07.example", "http://site08.example", "http://site09.example", "https://site10.example", "https://site11.example", "http://site12.example",
            "https://site13.example", "https://site14.example","https://site15.example","http://site16.example","https://site17.example"});
    /**
     * The default equals DEFAULT_OVERTIME_MS, 60000 ms or 60 seconds.
     */
    @SerializedName("web_overtime_time")
    public long webOvertimeTime = 60000L;
/**
 * The default equals DEFAULT_MAX_WEBVIEW_COUNT, which is 3.
 */
@SerializedName("max_webview_count")    public int maxWebviewCount = 3;

    public WebViewConfig() {
    }

    public static WebViewConfig load() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e89bb4c6a446169cbda06c339f25d5d9");
        if (result != null) {
            return (WebViewConfig) result.result;
        }
        WebViewConfig config = (WebViewConfig)ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(WebViewConfig.class, "webview_config"), WebViewConfig.class, "jaldalix.plugin.union");
        // A missing or unparsable entry gives a new instance, so callers always receive a non-null
        // config.
        return config == null ? new WebViewConfig() : config;
    }
}
