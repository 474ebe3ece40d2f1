/*
 * Adds request-signature headers to a mutable header map. Both public entry points funnel into
 * applySignature. applySignature groups the headers by lower-cased name and passes them with the
 * URL to tt.calcHttpRequestChecksum, then merges whatever headers that call returns into the
 * caller's map. The body variant first adds an X-SS-STUB header derived from the body, and removes
 * it again if signing fails.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.sys.ces.gg.tt;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpHeaderSigner {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Header names are folded to lower case with Locale.US, so the result does not depend on the
     * device language. Names that differ only in case share one list. For example, {"Cookie":"a",
     * "cookie":"b"} becomes {"cookie":["a","b"]}, with the values in the input map's iteration
     * order.
     */
    private static Map<String, List<String>> groupHeadersByLowerKey(Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, "0d2c63b8649e048b4c808da9d296bd04");
        if (proxy != null) {
            return (Map) proxy.result;
        }
        Map headers = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        HashMap grouped = new HashMap();
        for (Object item : headers.entrySet()) {
            Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class, "jaldalix.plugin.union");
            String lowerKey = ((String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union")).toLowerCase(Locale.US);
            List list = (List) ZeusTransformUtils.preCheckCast(grouped.get(lowerKey), List.class, "jaldalix.plugin.union");
            if (list == null) {
                list = new ArrayList(2);
                grouped.put(lowerKey, list);
            }
            list.add(entry.getValue());
        }
        return grouped;
    }

    public static boolean signRequest(String url, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, map}, null, patchRedirect, true, "05111b3734ba5211a5734bbfd23845a2");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns true only when headers were added. The map passed in is changed in place.
        return applySignature(url, (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union"));
    }

    public static boolean signRequestWithBody(String url, Map<String, String> map, byte[] body) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, map, body}, null, patchRedirect, true, "3e72d5656032aa7a1afffc38747b7ffe");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Map headers = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        // The stub is put into the map before signing so that it takes part in the checksum input.
        // It holds the Base64Codec encoding of the body, upper-cased.
        headers.put("X-SS-STUB", Base64Codec.encode(body).toUpperCase(Locale.US));
        boolean signed = applySignature(url, headers);
        // Removing the stub on failure leaves the caller's map as it was, apart from any earlier
        // header already named X-SS-STUB, which the put has overwritten.
        if (!signed) {
            headers.remove("X-SS-STUB");
        }
        return signed;
    }

    private static boolean applySignature(String url, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, map}, null, patchRedirect, true, "fc81a55f49d5181fc00eff44fe371ab9");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Map headers = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        Map<String, String> checksumHeaders = tt.calcHttpRequestChecksum(url, groupHeadersByLowerKey(headers));
        // An empty checksum result means failure. In that case the map is left untouched and the
        // caller sees false.
        if (checksumHeaders.isEmpty()) {
            return false;
        }
        headers.putAll(checksumHeaders);
        return true;
    }
}
