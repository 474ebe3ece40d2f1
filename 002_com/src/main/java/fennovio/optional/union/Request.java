/*
 * Models a request as a URL, a lowercase method name, a string parameter map and an optional file
 * key and name, plus a fluent RequestBuilder that collects these values before the method is
 * fixed. Callers chain setUrl, setFile and the parameter methods on the builder, then call
 * buildGet, buildPost or buildPostFile, which sets the method constant and constructs the Request.
 * Most methods first call PatchProxy.proxy and return its result when it is non-null, running
 * their own body only otherwise. Parameter maps entering either class go through
 * ZeusTransformUtils.wrapperContextForParams with the same plugin tag.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Request {
    /**
     * Method values are lowercase strings; POST_FILE is the only method built with fileKey and
     * fileName.
     */
    public static final String GET = "get";
    public static final String POST = "post";
    public static final String POST_FILE = "post_file";
    public final String url;
    public final String method;
    public final Map<String, String> params;
    public final String fileKey;
    public final String fileName;

    /**
     * This form sets fileKey and fileName to null, so it never produces a file request.
     */
    public Request(String url, String method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        // The stored map is whatever the wrapper returns for the supplied params, tagged with the
        // plugin name.
        this.params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        this.fileKey = null;
        this.fileName = null;
    }

    public Request(String url, String method, Map<String, String> params, String fileKey, String fileName) {
        this.url = url;
        this.method = method;
        this.params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        this.fileKey = fileKey;
        this.fileName = fileName;
    }

    /**
     * Returns null when the request has no params; otherwise the looked-up value goes through
     * ZeusTransformUtils.preCheckCast before the String cast.
     */
    public String getParam(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "4b113a298645d7d7e31c871ac70c32bb");
        // A non-null patch result replaces the whole method body; the same guard opens every other
        // patched method here.
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (params == null) return null;
        return (java.lang.String) ZeusTransformUtils.preCheckCast(params.get(key), java.lang.String.class, "jaldalix.plugin.union");
    }

    public static class RequestBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;
        private String method;
        private Map<String, String> params;

        private String fileKey;
        private String fileName;

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Both arguments must be non-null; if either is null the call changes nothing, and any
         * file set earlier stays in place.
         */
        public RequestBuilder setFile(String fileKey, String fileName) {
            if (fileKey != null && fileName != null) {
                this.fileKey = fileKey;
                this.fileName = fileName;
            }
            return this;
        }

        /**
         * The map is created on the first add, and a repeated key overwrites its earlier value.
         */
        public RequestBuilder addParam(String key, String value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "576ce07d42f5e3d4ca76169b91baeac6");
            if (proxy != null) {
                return (RequestBuilder) proxy.result;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        /**
         * With no map yet, the builder adopts the map returned by the wrapper instead of creating
         * a new HashMap, and a null argument leaves params null. Otherwise entries are put one by
         * one, so incoming values win on shared keys.
         */
        public RequestBuilder addParams(Map<String, String> params) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "19ec3b7aefaf99dc3a91af90ace825c1");
            if (proxy != null) {
                return (RequestBuilder) proxy.result;
            }
            Map<String, String> deliveryParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
            if (this.params == null) {
                this.params = deliveryParams;
            } else if (deliveryParams != null) {
                for (Object entry : deliveryParams.entrySet()) {
                    Map.Entry<String, String> item = (Map.Entry<String, String>) ZeusTransformUtils.preCheckCast(entry, Map.Entry.class, "jaldalix.plugin.union");
                    this.params.put(item.getKey(), item.getValue());
                }
            }
            return this;
        }

        /**
         * Puts every map1 entry unfiltered, then layers map2 on top, skipping map2 keys that are
         * empty or null and map2 values that are null. Example: map1 {a=1, b=2} and map2 {b=3,
         * c=null} give a=1, b=3. Unlike addParams, this always leaves a non-null map.
         */
        public RequestBuilder mergeParams(Map<String, String> map1, Map<String, String> map2) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map1, map2}, this, changeQuickRedirect, false, "a67e468a8edb7b8ee58dfb3789e9d19f");
            if (proxy != null) {
                return (RequestBuilder) proxy.result;
            }
            Map<String, String> firstMap = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(map1, Map.class, "jaldalix.plugin.union");
            Map<String, String> secondMap = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(map2, Map.class, "jaldalix.plugin.union");
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            if (firstMap != null) {
                for (Object entry : firstMap.entrySet()) {
                    Map.Entry<String, String> item = (Map.Entry<String, String>) ZeusTransformUtils.preCheckCast(entry, Map.Entry.class, "jaldalix.plugin.union");
                    this.params.put(item.getKey(), item.getValue());
                }
            }
            if (secondMap != null && !secondMap.isEmpty()) {
                Set<String> set = secondMap.keySet();
                for (Object keyObject : set) {
                    String key = (String) ZeusTransformUtils.preCheckCast(keyObject, String.class, "jaldalix.plugin.union");
                    if (!TextUtils.isEmpty(key) && secondMap.get(key) != null) {
                        this.params.put(key, secondMap.get(key));
                    }
                }
            }
            return this;
        }

        /**
         * Creates the map even when the flag is off, so params is non-null after this call either
         * way.
         */
        public RequestBuilder enableMultiLogin() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eda8d88dd113f0d6469e03ffec3a4594");
            if (proxy != null) {
                return (RequestBuilder) proxy.result;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            // multi_login=1 is added only when the SdkRegistry config reports multi-login enabled.
            if (SdkRegistry.getConfig().isMultiLoginEnabled()) {
                params.put("multi_login", "1");
            }
            return this;
        }

        public Request buildGet() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "427a53cf380b4ad43025643b9e09403d");
            if (proxy != null) {
                return (Request) proxy.result;
            }
            // Each build method overwrites the builder's method field, so the last build call
            // decides the method recorded on the builder.
            method = Request.GET;
            // The builder's params map is passed to the constructor as it stands, null included.
            return new Request(url, method, params);
        }

        public Request buildPost() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5b17f3eb7966f91859e54645d1eb6649");
            if (proxy != null) {
                return (Request) proxy.result;
            }
            method = Request.POST;
            return new Request(url, method, params);
        }

        public Request buildPostFile() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9d68844966e824c06be80d5865f5b372");
            if (proxy != null) {
                return (Request) proxy.result;
            }
            // Only this build passes fileKey and fileName, which stay null if setFile was never
            // called or both times received a null.
            method = Request.POST_FILE;
            return new Request(url, method, params, fileKey, fileName);
        }
    }

    /**
     * Patch hook passed to PatchProxy by getParam; RequestBuilder declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
