// Stand-in for the common utility library's NetworkUtils: form-encodes name/value pairs.
package com.bytedance.common.utility;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** "name=value&..." with both sides URL-encoded in the given charset; null values become "". */
    public static String format(List<Pair<String, String>> params, String encoding) {
        StringBuilder out = new StringBuilder();
        for (Pair<String, String> p : params) {
            if (p == null || p.first == null) {
                continue;
            }
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(encode(p.first, encoding)).append('=').append(encode(p.second == null ? "" : p.second, encoding));
        }
        return out.toString();
    }

    private static String encode(String s, String encoding) {
        try {
            return URLEncoder.encode(s, encoding == null ? "ISO-8859-1" : encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
