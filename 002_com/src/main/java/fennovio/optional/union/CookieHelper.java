/*
 * Two string helpers: joinPath appends a path segment followed by a trailing slash, and
 * getCookieValue pulls one named value out of the WebView cookie store for a URL, returning an
 * empty string when nothing matches or the lookup fails.
 */
package fennovio.optional.union;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CookieHelper {
    public static ChangeQuickRedirect patchRedirect;
    public static final String CSRF_TOKEN_COOKIE = "passport_csrf_token";

    /**
     * Adds no separator between base and segment, only after the segment: joinPath("api/", "v1")
     * gives "api/v1/", while an empty or null segment returns base unchanged.
     */
    public static String joinPath(String base, String segment) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{base, segment}, null, patchRedirect, true, "81fefa548526ce63c1059ad233a5fcd4");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(segment)) {
            return base;
        }
        StringBuilder sb = new StringBuilder(base);
        sb.append(segment);
        sb.append("/");
        return sb.toString();
    }

    public static String getCookieValue(String url, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, name}, null, patchRedirect, true, "d1865ac10c0d9bcec4c9e7a9f583d8df");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            // CookieManager returns the cookies for this URL as one "a=1; b=2" string, or null
            // when there are none.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (!TextUtils.isEmpty(cookie)) {
                for (String part : cookie.split(";")) {
                    if (!TextUtils.isEmpty(part)) {
                        // The limit of 2 keeps any later '=' in the value, so "t=ab=c" yields
                        // "ab=c".
                        String[] split = part.split("=", 2);
                        // Names match after trimming and ignoring case; the value comes back
                        // untrimmed. "name=" has an empty value and is skipped.
                        if (split.length >= 2 && !split[1].isEmpty() && split[0] != null && split[0].trim().equalsIgnoreCase(name)) {
                            return split[1];
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
