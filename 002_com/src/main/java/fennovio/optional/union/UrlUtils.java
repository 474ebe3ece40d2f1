/*
 * Converts a String-keyed map of parameters into a URL query, a JSON request body or a map of
 * strings, and checks through WebViewRouter whether a URL may use the bridge. Each map helper
 * first passes the map through ZeusTransformUtils.wrapperContextForParams and checks each entry
 * with preCheckCast. appendQuery and toJsonBytes rethrow checked exceptions such as
 * UnsupportedEncodingException unchanged through sneakyThrow.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UrlUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * True when the url's host may use the bridge's protected methods.
     */
    public static boolean isBridgeUrl(String url) {
        // A null url is rejected without consulting WebViewRouter.
        return url != null && WebViewRouter.getInstance().isSafeUrl(url);
    }

    static String appendQuery(String url, Map<String, Object> map) {
        try {
            // patch_code
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, map}, null, patchRedirect, true, "dc1a77cc3205ec91267ae0bed4d87033");
            if (proxy == null) {
                Map params = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
                // A null url, or a null or empty map, returns the url unchanged.
                if (url != null && params != null && params.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Pairs follow the map's iteration order; a key "a b" with value 1 becomes
                    // "a+b=1", since URLEncoder encodes spaces as '+'.
                    Iterator it = params.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(it.next(), Map.Entry.class,
                                "jaldalix.plugin.union");
                        sb.append(URLEncoder.encode((String) ZeusTransformUtils.preCheckCast(entry.getKey(),
                                String.class, "jaldalix.plugin.union"), "UTF-8"));
                        sb.append("=");
                        // A null value throws NullPointerException here, which is rethrown to the
                        // caller.
                        sb.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                        if (it.hasNext()) {
                            sb.append("&");
                        }
                    }
                    url = url + "?" + sb.toString();
                }
                return url;
            }
            return (String) proxy.result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static byte[] toJsonBytes(Map<String, Object> map) {
        try {
            // patch_code
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, "6b3b2e0904c54ec266f20b83affe2e84");
            if (proxy == null) {
                Map params = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
                // A null or empty map gives null, not an empty JSON body.
                if (params != null && params.size() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    for (Object item : params.entrySet()) {
                        Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class,
                                "jaldalix.plugin.union");
                        // Values are stored as given; a null value removes or omits that key
                        // instead of writing JSON null.
                        jsonObject.put((String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class,
                                "jaldalix.plugin.union"), entry.getValue());
                    }
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    return jsonObject.toString().getBytes();
                }
                return null;
            }
            return (byte[]) proxy.result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static Map<String, String> toStringMap(Map<String, Object> map) {
        // patch_code
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, "4b786bd92caa679ad68cddbc8215f219");
        if (proxy != null) {
            return (Map) proxy.result;
        }
        Map params = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        // A null map gives a new empty HashMap, unlike toJsonBytes, which gives null.
        if (params == null) {
            return new HashMap<>();
        }
        Map resultMap = new HashMap<>(params.size());
        for (Object item : params.entrySet()) {
            Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class, "jaldalix.plugin.union");
            // Values are converted with toString, so a null value throws; this method has no
            // catch, and the exception propagates directly.
            resultMap.put(entry.getKey(), entry.getValue().toString());
        }
        return resultMap;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
