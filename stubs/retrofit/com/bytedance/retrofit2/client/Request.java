// Stand-in for TTNet Retrofit's client.Request: what the stand-in Retrofit builds from an API
// method call (method, absolute URL, headers, body), plus the call's TTNet options.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;
    private final boolean addCommonParams;
    private final int maxLength;
    private final Object extraInfo;

    public Request(String method, String url, List<Header> headers, TypedOutput body,
                   boolean addCommonParams, int maxLength, Object extraInfo) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
        this.addCommonParams = addCommonParams;
        this.maxLength = maxLength;
        this.extraInfo = extraInfo;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public TypedOutput getBody() {
        return body;
    }

    /** True when the API method's {@code @AddCommonParam} argument asked for the common parameters. */
    public boolean isAddCommonParam() {
        return addCommonParams;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    /** The same request sent to another URL (an interceptor adding query parameters uses it). */
    public Request withUrl(String newUrl) {
        return new Request(method, newUrl, headers, body, addCommonParams, maxLength, extraInfo);
    }

    /** The same request with the given headers. */
    public Request withHeaders(List<Header> newHeaders) {
        return new Request(method, url, newHeaders, body, addCommonParams, maxLength, extraInfo);
    }
}
