/*
 * Routes plugin HTTP calls either to LocalUnionClient or to HttpHelper, depending on
 * RuntimeSwitch.isLocalEnabled(), which is checked on every call. The async variants report
 * results to native code through NativeBridge using the caller's eventId. The sync variants return
 * the response body directly.
 */
package fennovio.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

/**
 * HTTP entry points for the union plugin; requests are served by the local client when it is enabled.
 */
public class UnionHttpClient {
    /**
     * With the local client enabled, its result is returned. Otherwise the request starts and 0
     * returns at once, and NativeBridge later receives either the status code as a string with the
     * body bytes, or the exception text.
     */
    public static Object getAsync(long eventId, String url, Map<String, Object> headers, Map<String, Object> params){
        Map h = (Map) ZeusTransformUtils.wrapperContextForParams(headers,Map.class,"jaldalix.plugin.union");
        Map p = (Map) ZeusTransformUtils.wrapperContextForParams(params,Map.class,"jaldalix.plugin.union");
        Object result;
        if (RuntimeSwitch.getInstance().isLocalEnabled()) {
            result = LocalUnionClient.get(eventId, url, h, p);
        } else {
            HttpHelper.requestAsync("GET", url, h, null, null, p, new ResponseCallback() {
                @Override public void onResponse(ResponsePayload rp) { NativeBridge.sendBytes(eventId, String.valueOf(rp.getCode()), rp.getBody()); }
                @Override public void onError(Exception e) { NativeBridge.sendString(eventId, e.toString()); }
            });
            result = 0;
        }
        return result;
    }

    /**
     * Same flow as getAsync, but it uses POST and sends body as the request payload.
     */
    public static Object postAsync(long eventId, String url, byte[] body, Map<String, Object> headers, Map<String, Object> params){
        Map h = (Map) ZeusTransformUtils.wrapperContextForParams(headers,Map.class,"jaldalix.plugin.union");
        Map p = (Map) ZeusTransformUtils.wrapperContextForParams(params,Map.class,"jaldalix.plugin.union");
        Object result;
        if (RuntimeSwitch.getInstance().isLocalEnabled()) {
            result = LocalUnionClient.post(eventId, url, body, h, p);
        } else {
            HttpHelper.requestAsync("POST", url, h, body, null, p, new ResponseCallback() {
                @Override public void onResponse(ResponsePayload rp) { NativeBridge.sendBytes(eventId, String.valueOf(rp.getCode()), rp.getBody()); }
                @Override public void onError(Exception e) { NativeBridge.sendString(eventId, e.toString()); }
            });
            result = 0;
        }
        return result;
    }

    /**
     * The local client is given -1L where an event id would go. On the remote path, any exception
     * is caught and the string "Exception occurred" is returned in place of the body.
     */
    public static Object get(String url, Map<String, Object> headers, Map<String, Object> params){
        Map h = (Map) ZeusTransformUtils.wrapperContextForParams(headers,Map.class,"jaldalix.plugin.union");
        Map p = (Map) ZeusTransformUtils.wrapperContextForParams(params,Map.class,"jaldalix.plugin.union");
        Object result;
        if (RuntimeSwitch.getInstance().isLocalEnabled()) {
            result = LocalUnionClient.get(-1L, url, h, p);
        } else {
            try {
                result = HttpHelper.request("GET", url, h, null, null, p).getBody();
            } catch (Exception e) {
                result = "Exception occurred";
            }
        }
        return result;
    }

    /**
     * Same flow as get, but it uses POST with body. Failures on the remote path also return
     * "Exception occurred" instead of throwing.
     */
    public static Object post(String url, byte[] body, Map<String, Object> headers, Map<String, Object> params){
        Map h = (Map) ZeusTransformUtils.wrapperContextForParams(headers,Map.class,"jaldalix.plugin.union");
        Map p = (Map) ZeusTransformUtils.wrapperContextForParams(params,Map.class,"jaldalix.plugin.union");
        Object result;
        if (RuntimeSwitch.getInstance().isLocalEnabled()) {
            result = LocalUnionClient.post(-1L, url, body, h, p);
        } else {
            try {
                result = HttpHelper.request("POST", url, h, body, null, p).getBody();
            } catch (Exception e) {
                result = "Exception occurred";
            }
        }
        return result;
    }
}
