// Url checks and query parsing for the url router (SmartRoute, RouteIntent).
package fennovio.optional.union;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

final class RouteUrlUtils {

    private RouteUrlUtils() {
    }

    /** A routable url has a scheme and a host, e.g. "sslocal://main/gifts". */
    static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }

    /** The url's query parameters in their order; the first value of a repeated name; empty for none. */
    static Map<String, String> getQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    static Map<String, String> parseQueryParams(String url) {
        return getQueryParams(url);
    }
}
