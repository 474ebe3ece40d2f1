package cn.com.chinatelecom.account.api.executor;

import android.net.Network;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public final class HttpRequestBuilder {
    private final HttpRequest request = new HttpRequest();

    public HttpRequestBuilder setUrl(String url) {
        request.url = url;
        return this;
    }

    public HttpRequestBuilder setAuthTypeName(String authTypeName) {
        request.authTypeName = authTypeName;
        return this;
    }

    public HttpRequestBuilder setSecurity(boolean trustAll, SSLSocketFactory socketFactory, String host) {
        request.trustAll = trustAll;
        request.socketFactory = socketFactory;
        request.host = host;
        return this;
    }

    public HttpRequestBuilder setReqId(String reqId) {
        request.reqId = reqId;
        return this;
    }

    /** A null network leaves the request on the default route. */
    public HttpRequestBuilder setNetwork(Network network) {
        request.network = network;
        return this;
    }

    public HttpRequestBuilder setConnectTimeout(int millis) {
        request.connectTimeout = millis;
        return this;
    }

    public HttpRequestBuilder setReadTimeout(int millis) {
        request.readTimeout = millis;
        return this;
    }

    public HttpRequestBuilder setHeaders(Map<String, String> headers) {
        request.headers = headers;
        return this;
    }

    public HttpRequest build() {
        return request;
    }
}
