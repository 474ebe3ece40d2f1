package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.net.Uri;

/**
 * Query helpers for urls built as text: finding, removing and adding one query parameter.
 */
public class UriUtils {

    /**
     * Index in url of the first "key=" of the uri's query (at the start of the query or after a
     * '&'), or -1 when the uri has no such parameter.
     */
    public static int findQuery(Uri uri, StringBuilder url, String key) {
        if (uri == null || url == null || key == null || uri.getQueryParameter(key) == null) {
            return -1;
        }
        int query = url.indexOf("?");
        if (query < 0) {
            return -1;
        }
        String name = key + "=";
        int i = url.indexOf(name, query + 1);
        while (i >= 0) {
            char before = url.charAt(i - 1);
            if (before == '?' || before == '&') {
                return i;
            }
            i = url.indexOf(name, i + 1);
        }
        return -1;
    }

    /**
     * Removes every "key=value" of the query from url, with the '&' that follows it.
     */
    public static StringBuilder removeQuery(Uri uri, StringBuilder url, String key) {
        int start = findQuery(uri, url, key);
        while (start >= 0) {
            int end = url.indexOf("&", start);
            int fragment = url.indexOf("#", start);
            if (end < 0 || (fragment >= 0 && fragment < end)) {
                end = fragment >= 0 ? fragment : url.length();
            } else {
                end = end + 1;
            }
            url.delete(start, end);
            start = findQuery(uri, url, key);
        }
        return url;
    }

    public static Uri addUriParameter(Uri uri, String key, String value) {
        if (uri == null || key == null) {
            return uri;
        }
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }
}
