/*
 * Holds the settings for one HTTP call (URL, form fields, JSON body, query parameters, headers,
 * callback) and turns them into an OkHttp Request on demand. getRequest builds a form-encoded
 * POST, getJSONRequest builds a JSON POST and requestForGet builds a GET with query parameters.
 * All three copy any non-empty mHeaderParams onto the request. The execute methods and
 * executeGetRequest pass this object to CJPayHSHttpProvider, and setCall can store the resulting
 * Call. The builders read the fields at call time, so the setters must run first. Most methods
 * first ask PatchProxy, and a non-null answer ends the method early.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CJPayHSHttpRequest implements CJPayHSINetRequest {
    // Robust hot-patch hook; a non-null proxy result replaces the method body.
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Query parameters, read only by requestForGet and never by the two POST builders.
     */
    private Map<String, String> mGetParams;
    /**
     * Form fields for getRequest; getJSONRequest and requestForGet ignore them.
     */
    private Map<String, String> data;
    private Map<String, String> mHeaderParams;
    private CJPayHSINetCallback response;

    /**
     * Body for getJSONRequest; when it is null, the JSON POST is sent with an empty body.
     */
    private JSONObject mJsonData;

    /**
     * Filled only from outside through setCall; this class never creates or runs a Call itself.
     */
    private Call mCall;

    public CJPayHSHttpRequest() {
    }

    @Override
    public Request getRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "4664f3986ea42dcd75e8dab2c03d41f3");
        if (result != null) {
            return (Request) result.result;
        }
        // Each entry of data becomes one form field; a null or empty map still yields a POST, just
        // with an empty form body.
        FormBody.Builder builder = new FormBody.Builder();

        if (data != null) {
            // Fields follow the map's own iteration order, so a LinkedHashMap keeps the caller's
            // order and a HashMap does not.
            for (Object item : data.keySet()) {
                String key = (String) ZeusTransformUtils.preCheckCast(item, String.class, "jaldalix.plugin.union");
                builder.add(key,
                        (String) ZeusTransformUtils.preCheckCast(data.get(key), String.class, "jaldalix.plugin.union"));
            }
        }

        FormBody formBody = builder.build();
        // Tagging with this lets CJPayHSINetCallback.getRequest map the OkHttp response back to
        // this object.
        Request.Builder requestBuilder = new Request.Builder().url(url).post(formBody).tag(this);
        if (mHeaderParams != null && mHeaderParams.size() > 0) {
            // Map keys are unique, but two keys that differ only in letter case are both sent,
            // since OkHttp header names are case-insensitive and addHeader appends rather than
            // replaces.
            for (Object item : mHeaderParams.entrySet()) {
                Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class,
                        "jaldalix.plugin.union");
                requestBuilder.addHeader(
                        (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union"),
                        (String) ZeusTransformUtils.preCheckCast(entry.getValue(), String.class, "jaldalix.plugin.union"));
            }
        }
        return requestBuilder.build();
    }

    @Override
    public Request getJSONRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "a306fcf989144f30b50882e3d5bce6ba");
        if (result != null) {
            return (Request) result.result;
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // A null mJsonData becomes an empty string, so the POST still goes out with Content-Type
        // application/json but a zero-length body.
        RequestBody formBody = RequestBody.create(JSON, mJsonData != null ? mJsonData.toString() : "");
        Request.Builder requestBuilder = new Request.Builder().url(url).post(formBody).tag(this);
        if (mHeaderParams != null && mHeaderParams.size() > 0) {
            for (Object item : mHeaderParams.entrySet()) {
                Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class,
                        "jaldalix.plugin.union");
                requestBuilder.addHeader(
                        (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union"),
                        (String) ZeusTransformUtils.preCheckCast(entry.getValue(), String.class, "jaldalix.plugin.union"));
            }
        }
        return requestBuilder.build();
    }

    @Override
    public Request requestForGet() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "ea9667b3782470950f4e9b2415526b4c");
        if (result != null) {
            return (Request) result.result;
        }
        // Parameters are added onto the parsed URL, so any existing query is kept: a URL ending in
        // ?a=1 plus mGetParams {b=2} ends in ?a=1&b=2.
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
        if (mGetParams != null) {
            for (Object item : mGetParams.entrySet()) {
                Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class,
                        "jaldalix.plugin.union");
                // addQueryParameter percent-encodes the key and the value, so callers pass raw,
                // unencoded strings.
                httpBuilder.addQueryParameter(
                        (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union"),
                        (String) ZeusTransformUtils.preCheckCast(entry.getValue(), String.class, "jaldalix.plugin.union"));
            }
        }
        // No method or body is set, so the builder's default GET is used.
        Request.Builder requestBuilder = new Request.Builder().url(httpBuilder.build());
        if (mHeaderParams != null && mHeaderParams.size() > 0) {
            for (Object item : mHeaderParams.entrySet()) {
                Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class,
                        "jaldalix.plugin.union");
                requestBuilder.addHeader(
                        (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union"),
                        (String) ZeusTransformUtils.preCheckCast(entry.getValue(), String.class, "jaldalix.plugin.union"));
            }
        }
        return requestBuilder.build();
    }

    @Override
    public void setGetParams(Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                "8486017fa556623426ce4a5da2b2de86") != null) {
            return;
        }
        // The map passes through ZeusTransformUtils.wrapperContextForParams before it is stored;
        // setHeaderParams, setData and setCall do the same.
        this.mGetParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
    }

    @Override
    public Map<String, String> getParams() {
        return mGetParams;
    }

    @Override
    public void setHeaderParams(Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                "9165b890046effce47ca448bb217aa29") != null) {
            return;
        }
        this.mHeaderParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return mHeaderParams;
    }

    @Override
    public Map<String, String> getData() {
        return data;
    }

    @Override
    public void setData(Map<String, String> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                "487933ca87cbf2891a2382917c772659") != null) {
            return;
        }
        this.data = (Map) ZeusTransformUtils.wrapperContextForParams(data, Map.class, "jaldalix.plugin.union");
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public CJPayHSINetCallback getResponse() {
        return response;
    }

    @Override
    public void setResponse(CJPayHSINetCallback response) {
        this.response = response;
    }

    @Override
    public void execute(boolean isSync, boolean isJSONRequest) {
        // PatchProxy receives both flags boxed as bytes, 1 for true and 0 for false, so
        // execute(true, false) passes 1 and 0.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isSync ? (byte) 1 : (byte) 0),
                Byte.valueOf(isJSONRequest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "762b1de8fb5d65dfac4ca242bc87e9d8") != null) {
            return;
        }
        // Only hands this request and both flags, unchanged, to the shared CJPayHSHttpProvider;
        // nothing is sent from this class directly.
        CJPayHSHttpProvider.getInstance().addRequest(this, isSync, isJSONRequest);
    }

    @Override
    public void execute(boolean isSync) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "27660f42cf4ef1548c56d782290c1c5d") != null) {
            return;
        }
        // The one-argument form treats the request as form-encoded by passing false for
        // isJSONRequest.
        execute(isSync, false);
    }

    @Override
    public void executeGetRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "7f4a3e64fcda0f677b73eee8b0dfce08") != null) {
            return;
        }
        // GET requests use a separate provider entry point, addGetRequest, which takes no sync
        // flag.
        CJPayHSHttpProvider.getInstance().addGetRequest(this);
    }

    @Override
    public JSONObject getJSONData() {
        return mJsonData;
    }

    @Override
    public void setJSONData(JSONObject jsonObject) {
        // Stored by reference and turned into a string only when getJSONRequest runs, so edits
        // made to the object before that are still sent.
        this.mJsonData = jsonObject;
    }

    @Override
    public void setCall(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false,
                "f3da6d4fcc42e718737bc21c6f271458") != null) {
            return;
        }
        this.mCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
    }

    @Override
    public Call getCall() {
        return this.mCall;
    }
}
