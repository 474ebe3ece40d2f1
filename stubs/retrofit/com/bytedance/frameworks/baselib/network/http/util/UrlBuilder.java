// Stand-in for the network base library's UrlBuilder: a URL with query parameters appended in order.
package com.bytedance.frameworks.baselib.network.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UrlBuilder {
    private final String url;
    private final List<String[]> params = new ArrayList<>();

    public UrlBuilder() {
        this(null);
    }

    public UrlBuilder(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void addParam(String name, int value) {
        addParam(name, String.valueOf(value));
    }

    public String build() {
        StringBuilder out = new StringBuilder(url == null ? "" : url);
        boolean first = url == null || url.indexOf('?') < 0;
        for (String[] p : params) {
            out.append(first ? (url == null ? "" : "?") : "&").append(encode(p[0])).append('=').append(encode(p[1]));
            first = false;
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
