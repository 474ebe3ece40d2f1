/*
 * Offers a chained way to collect request settings and turn them into a CJPayHSINetRequest.
 * newHttpRequest returns a fresh RequestBuilder, and callers chain its setters. They finish with
 * build for a POST or buildGetRequest for a GET, then call execute or executeGetRequest on the
 * result. build prefers a JSON body whenever one was set and otherwise uses the form data.
 * buildGetRequest uses only the URL, query parameters, callback and headers. Every request object
 * comes from createRequest, which is therefore the single place that picks the concrete type. Each
 * method first asks PatchProxy and returns its result when it gives one.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONObject;

public class CJPayHSHttpService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A new builder on each call, so settings from one request never carry over into the next.
     */
    public static RequestBuilder newHttpRequest(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "96f09e8c8cc6237b878e3c81e651d7f2");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return new RequestBuilder();
    }
    /**
     * The setters return this for chaining and only store values; nothing is checked until a
     * request is built.
     */
    public static class RequestBuilder{
        public static ChangeQuickRedirect changeQuickRedirect;
        private String mUrl;
        private Map<String,String> mData;
        private Map<String,String> mGetParams;
        private Map<String,String> mHeaderParams;
        private CJPayHSINetCallback mResponse;
        private JSONObject mJsonData;
        private boolean mIsBatchRun=false;
        public RequestBuilder setUrl(String url){
            mUrl=url;
            return this;
        }
        public RequestBuilder batchRun(boolean isSync){
            mIsBatchRun=isSync;
            return this;
        }
        public RequestBuilder setResponse(CJPayHSINetCallback response) {
            mResponse = response;
            return this;
        }

        public RequestBuilder setData(Map<String, String> data) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                    "95eb54f7da6300f5a57bed5da0935820");
            if (result != null) {
                return (RequestBuilder) result.result;
            }
            // The map passes through ZeusTransformUtils.wrapperContextForParams before it is
            // stored, as in setHeaderParams and setGetParams.
            mData = (Map) ZeusTransformUtils.wrapperContextForParams(data, Map.class, "jaldalix.plugin.union");
            return this;
        }

        public RequestBuilder setJsonData(JSONObject jsonData) {
            mJsonData = jsonData;
            return this;
        }

        public RequestBuilder setHeaderParams(Map<String, String> headerParams) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{headerParams}, this, changeQuickRedirect, false,
                    "26fc51ed589e6e11e94a5c39301b2d5b");
            if (result != null) {
                return (RequestBuilder) result.result;
            }
            mHeaderParams = (Map) ZeusTransformUtils.wrapperContextForParams(headerParams, Map.class,
                    "jaldalix.plugin.union");
            return this;
        }

        public RequestBuilder setGetParams(Map<String, String> getParams) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{getParams}, this, changeQuickRedirect, false,
                    "67c3c3450b99c910421e49ba652daa49");
            if (result != null) {
                return (RequestBuilder) result.result;
            }
            mGetParams = (Map) ZeusTransformUtils.wrapperContextForParams(getParams, Map.class, "jaldalix.plugin.union");
            return this;
        }

        /**
         * The form overload can also be called directly without the builder fields; params becomes
         * the form data that getRequest encodes.
         */
        public CJPayHSINetRequest buildRequest(String url, Map<String, String> params, CJPayHSINetCallback response, Map<String, String> headers) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params, response, headers}, this,
                    changeQuickRedirect, false, "ee107021774b93970ff8e2f0ef2a4dd4");
            if (result != null) {
                return (CJPayHSINetRequest) result.result;
            }
            Map<String, String> wrappedParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class,
                    "jaldalix.plugin.union");
            Map<String, String> wrappedHeaders = (Map) ZeusTransformUtils.wrapperContextForParams(headers, Map.class,
                    "jaldalix.plugin.union");
            // This overload sets no query parameters and no JSON body on the new request.
            CJPayHSINetRequest request = createRequest();
            request.setUrl(url);
            request.setData(wrappedParams);
            request.setResponse(response);
            request.setHeaderParams(wrappedHeaders);
            return request;
        }

        /**
         * The JSON overload sets the JSON object but never the form data, so a request built here
         * has null data.
         */
        public CJPayHSINetRequest buildRequest(String url, JSONObject jsonData, CJPayHSINetCallback response, Map<String, String> headers) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url, jsonData, response, headers}, this,
                    changeQuickRedirect, false, "47b7691cdfefcd74edf047f5d9a6e6da");
            if (result != null) {
                return (CJPayHSINetRequest) result.result;
            }
            Map<String, String> wrappedHeaders = (Map) ZeusTransformUtils.wrapperContextForParams(headers, Map.class,
                    "jaldalix.plugin.union");
            CJPayHSINetRequest request = createRequest();
            request.setUrl(url);
            request.setJSONData(jsonData);
            request.setResponse(response);
            request.setHeaderParams(wrappedHeaders);
            return request;
        }

        /**
         * The shared factory behind both buildRequest overloads and buildGetRequest; a patched
         * result here changes the concrete type that all of them return.
         */
        public CJPayHSINetRequest createRequest() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "5e8c83a88f3fef4174df29baf43eb37f");
            if (result != null) {
                return (CJPayHSINetRequest) result.result;
            }
            return new CJPayHSHttpRequest();
        }

        public CJPayHSINetRequest build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "da1ab00c48f7f2306749d7a3c7c1f5bb");
            if (result != null) {
                return (CJPayHSINetRequest) result.result;
            }
            // A JSON body wins: if both are set, mData is dropped. If neither is set, the form
            // overload runs with a null map and getRequest later sends an empty form.
            if (mJsonData != null) {
                return this.buildRequest(mUrl, mJsonData, mResponse, mHeaderParams);
            } else {
                return this.buildRequest(mUrl, mData, mResponse, mHeaderParams);
            }
        }


        public CJPayHSINetRequest buildGetRequest() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "f074584817b96d2c11cb7bee1311675a");
            if (result != null) {
                return (CJPayHSINetRequest) result.result;
            }
            // mData and mJsonData are ignored here, just as build ignores mGetParams, so each
            // group of settings only reaches its own kind of request.
            CJPayHSINetRequest request = createRequest();
            request.setUrl(mUrl);
            request.setGetParams(mGetParams);
            request.setResponse(mResponse);
            request.setHeaderParams(mHeaderParams);
            return request;
        }
    }
}
