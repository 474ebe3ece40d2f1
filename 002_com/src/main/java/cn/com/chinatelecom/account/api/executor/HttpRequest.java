package cn.com.chinatelecom.account.api.executor;

import android.net.Network;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * The settings of one request, made by HttpRequestBuilder.
 */
public final class HttpRequest {
    String url;
    String authTypeName;
    String reqId;
    boolean trustAll;
    SSLSocketFactory socketFactory;
    String host;
    Network network;
    int connectTimeout;
    int readTimeout;
    Map<String, String> headers;
}
