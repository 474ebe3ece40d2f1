/*
 * Collects query parameters in insertion order and joins them onto an optional base URL. The put
 * methods turn each value into a string and store it in the params map. buildUrl, and toString
 * through it, encodes that map as UTF-8 with encodeParams. It then appends the result after '?' or
 * '&', depending on whether the base already has a query. encodeParams form-encodes keys and
 * values with URLEncoder and then rewrites '+' in values to %20.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlBuilder {
    public static ChangeQuickRedirect patchRedirect;
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static final String ENCODING_UTF8 = "UTF-8";
    public static final String ENCODING_UTF16 = "UTF-16";
    public static final String ENCODING_US_ASCII = "US-ASCII";
    public static final String ENCODING_ASCII = "ASCII";
    public static final String ENCODING_LATIN1 = "ISO-8859-1";
    public static final String DEFAULT_ENCODING = "ISO-8859-1";
    public static final String US_ASCII_ENCODING = "US-ASCII";
    private static final String PARAM_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";
    /**
     * LinkedHashMap keeps first-insertion order: putting an existing key replaces its value but
     * keeps its place in the query.
     */
    private final Map<String, String> params;
    private String baseUrl;

    public UrlBuilder() {
        this.params = new LinkedHashMap();
        this.baseUrl = null;
    }

    public UrlBuilder(String baseUrl) {
        this.params = new LinkedHashMap();
        this.baseUrl = baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public void putInt(String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, Integer.valueOf(value)}, this, patchRedirect, false, "07d7ab715699485d9cfda69e8ecd32b9") != null) {
            return;
        }
        // Numbers go in as String.valueOf text; for example putDouble("r", 0.5) stores "0.5", and
        // putDouble with 1e7 stores "1.0E7".
        this.params.put(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        if (PatchProxy.proxy(new Object[]{key, Long.valueOf(value)}, this, patchRedirect, false, "e27a44743dc45071cb55f20823423d98") != null) {
            return;
        }
        this.params.put(key, String.valueOf(value));
    }

    public void putDouble(String key, double value) {
        if (PatchProxy.proxy(new Object[]{key, Double.valueOf(value)}, this, patchRedirect, false, "438217caaa15a7782e5dad3386aea1d5") != null) {
            return;
        }
        this.params.put(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "54a77eb6852033deb9bbc87b0a1d9c23") != null) {
            return;
        }
        // A null value is kept and later encodes as an empty value, "key=".
        this.params.put(key, value);
    }

    /**
     * Returns the live map, so changes made through it show up in later buildUrl calls.
     */
    public Map<String, String> getParams() {
        return this.params;
    }

    public String buildUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ae5c897288e4170a1c8ebcdcfad6ea6a");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // With no params the base comes back untouched, and it may be null.
        if (this.params.isEmpty()) {
            return this.baseUrl;
        }
        String query = encodeParams(this.params, "UTF-8");
        String base = this.baseUrl;
        // With no base the result is the query alone, such as "a=1&b=2".
        if (base == null || base.length() == 0) {
            return query;
        }
        // 63 is '?': base "/list" with {a: "x y"} gives "/list?a=x%20y", and base "/list?p=1"
        // gives "/list?p=1&a=x%20y".
        if (this.baseUrl.indexOf(63) < 0) {
            query = this.baseUrl + "?" + query;
        } else {
            query = this.baseUrl + "&" + query;
        }
        return query;
    }

    /**
     * Works on any map and charset, not just this builder's; pairs are joined with '&' in the
     * map's iteration order, and an empty map yields an empty string.
     */
    public static String encodeParams(Map<String, String> map, String charset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map, charset}, null, patchRedirect, true, "4d24b92eefdc2f2f2e280a804d7db0d3");
        if (proxy != null) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : ((Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union")).entrySet()) {
            Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class, "jaldalix.plugin.union");
            String encodedKey = urlEncode((String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union"), charset);
            String value = (String) ZeusTransformUtils.preCheckCast(entry.getValue(), String.class, "jaldalix.plugin.union");
            // A null value becomes the empty string, so the pair still appears as "key=".
            if (value != null) {
                value = urlEncode(value, charset);
            } else {
                value = "";
            }
            if (!TextUtils.isEmpty(value)) {
                // URLEncoder writes a space as '+' and a literal plus as %2B, so this turns only
                // former spaces into %20: "a b+c" becomes "a%20b%2Bc". Keys are not rewritten and
                // keep '+' for spaces.
                value = value.replace("+", "%20");
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(encodedKey);
            sb.append("=");
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * A null charset falls back to ISO-8859-1; an unsupported charset name is rethrown as
     * IllegalArgumentException.
     */
    private static String urlDecode(String value, String charset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, charset}, null, patchRedirect, true, "e01601226f40c147478764e95fcc2201");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            if (charset == null) {
                charset = "ISO-8859-1";
            }
            return URLDecoder.decode(value, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Same fallback and exception rule as urlDecode; buildUrl always reaches it with UTF-8 through
     * encodeParams.
     */
    private static String urlEncode(String value, String charset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, charset}, null, patchRedirect, true, "e2be3b807a3977c65a87c0227dc123ce");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            if (charset == null) {
                charset = "ISO-8859-1";
            }
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns the same string as buildUrl(), so it is null when there are no params and no base.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7308a0165af1069a93d94d9cc32af2c8");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return buildUrl();
    }
}
