/*
 * Answers the "config" and "app.config" bridge calls from a web page with the bridge method lists
 * its client id may use on that page. config checks that the host is a WebViewHost and calls
 * handleConfig, which fills respJson and returns true when a reply can be sent now. When cache.get
 * yields no rule, handleConfig returns false, config sends nothing, and a reply can come later
 * from the ConfigCallback passed to cache.get, whose onResult calls deliver. Replies carry "code"
 * 1 with "call", "info" and "event" arrays, or "code" 0 when the request lacks a client id, a
 * usable URL or an http(s) address.
 */
package fennovio.optional.union;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigBridge extends CacheHandler<String, AuthRule> {
    public static ChangeQuickRedirect redirect;
    public static final String codeKey = "code";

    public ConfigBridge() {
        super(new ConfigFetcher());
    }

    public ConfigBridge(ExpiringCache<String, AuthRule> cache) {
        super(cache);
    }

    @Override
    @BridgeMethod(name = "config", access = AccessLevel.publicAccess)
    public void config(@ParamMarker BridgeHost hostContext, @ParamSpec(name = "__all_params__") JSONObject jo) {
        if (PatchProxy.proxy(new Object[]{hostContext, jo}, this,
            redirect, false, "ee50e5bd39a206ea56dc6e832064c60a") != null) {
            return;
        }
        BridgeHost host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(hostContext, BridgeHost.class,
            "jaldalix.plugin.union");
        JSONObject respJson = new JSONObject();
        // A host that is not a WebViewHost gets no callback at all.
        if (host == null || !ZeusTransformUtils.instanceOf(host, WebViewHost.class)) {
            return;
        }
        try {
            // A false result means no reply is ready yet, so nothing is sent from here.
            if (handleConfig((WebViewHost) ZeusTransformUtils.preCheckCast(host, WebViewHost.class, "jaldalix.plugin.union"), jo,
                respJson)) {
                host.setBridgeCallback(BridgeResult.builder.build(respJson, "success"));
            }
        } catch (Exception e) {
            // Any exception from handleConfig, such as a JSONException from put, sends an error
            // result carrying whatever respJson holds so far.
            host.setBridgeCallback(BridgeResult.builder.build("error", respJson));
        }
    }

    @BridgeMethod(name = "app.config", access = AccessLevel.publicAccess)
    public void appConfig(@ParamMarker BridgeHost context, @ParamSpec(name = "__all_params__") JSONObject jo) {
        if (PatchProxy.proxy(new Object[]{context, jo}, this,
            redirect, false, "f962b5fed6977d9a0e2033971a0a7058") != null) {
            return;
        }
        // Delegates to config, so both bridge names reply through the same logic.
        config((BridgeHost) ZeusTransformUtils.wrapperContextForParams(context, BridgeHost.class, "jaldalix.plugin.union"), jo);
    }

    private boolean handleConfig(WebViewHost page, JSONObject jo, JSONObject respJson) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{page, jo, respJson}, this, redirect, false,
            "7322bc467f6540d2ae7b256efc8d8f84");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // client_id wins when present; otherwise clientID is read, and optString gives an empty
        // string when that is missing too, so a request with neither key, or a null jo, gets code
        // 0.
        String clientId = null;
        if (jo != null) {
            if (jo.has("client_id")) {
                clientId = jo.optString("client_id");
            } else {
                clientId = jo.optString("clientID");
            }
        }
        if (TextUtils.isEmpty(clientId)) {
            respJson.put(codeKey, 0);
            return true;
        }
        String url = page.getUrl();
        if (TextUtils.isEmpty(url)) {
            respJson.put(codeKey, 0);
            return true;
        }
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception ex) {
            respJson.put(codeKey, 0);
            return true;
        }
        // A URL the recorder already holds gets code 1 at once, without the call, info and event
        // arrays.
        BaseAuthChecker recorder = UrlRecorder.INSTANCE.getRecorder();
        if (recorder != null && recorder.contains(url)) {
            respJson.put(codeKey, 1);
            return true;
        }
        // Non-http URLs, or a null cache, get code 0. Otherwise cache.get receives the full URL, a
        // two-entry map of partner_domain (the page host, which can be null) and client_id, and a
        // ConfigCallback for this page.
        if (StringUtils.isHttpUrl(url) && cache != null) {
            Map<String, String> mp = new HashMap<>(2);
            mp.put("partner_domain", host);
            mp.put("client_id", clientId);
            AuthRule methodRules = (AuthRule) ZeusTransformUtils.preCheckCast(cache.get(url,
                mp, new ConfigCallback(page)), AuthRule.class, "jaldalix.plugin.union");
            // 规则尚未缓存时由 ConfigCallback 异步回调结果
            if (methodRules == null && ZeusTransformUtils.getActivity(page,
                "jaldalix.plugin.union") != null) {
                // A null rule ends in false whether or not an activity is found, since the check
                // below fails too; config then sends no reply itself.
                return false;
            }
            if (methodRules != null) {
                // call holds wildcardMethods, info holds excludedMethods and event holds
                // exactMethods; ConfigCallback.deliver writes the same shape.
                respJson.put("call", new JSONArray(methodRules.wildcardMethods));
                respJson.put("info", new JSONArray(methodRules.excludedMethods));
                respJson.put("event", new JSONArray(methodRules.exactMethods));
                respJson.put(codeKey, 1);
                return true;
            }
        } else {
            respJson.put(codeKey, 0);
            return true;
        }
        return false;
    }

    /**
     * Cache loader bound to one page: onResult casts the entry to AuthRule, and deliver completes
     * the load and then replies to that page.
     */
    public static class ConfigCallback extends ExpiringCache.CacheLoader {
        public static ChangeQuickRedirect redirect;

        @Override
        public void onResult(CacheEntry e) {
            if (PatchProxy.proxy(new Object[]{e}, this, redirect, false, "ecaa959840e1bb5214ac29fc0b02bca6") != null) {
                return;
            }
            deliver((AuthRule) ZeusTransformUtils.preCheckCast(e, AuthRule.class, "jaldalix.plugin.union"));
        }

        private BridgeHost context;

        public ConfigCallback(BridgeHost page) {
            super();
            context = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(page, BridgeHost.class,
                "jaldalix.plugin.union");
        }

        public void deliver(AuthRule methodRules) {
            if (PatchProxy.proxy(new Object[]{methodRules}, this, redirect, false,
                "876bcfa5568c5ebbc3bf5c847c09d913") != null) {
                return;
            }
            // complete runs before the page callback, and runs even when context or the rule is
            // null.
            super.complete(methodRules);
            if (context != null) {
                // A null rule gives an error result with an empty JSON object.
                if (methodRules == null) {
                    context.setBridgeCallback(BridgeResult.builder.build("error", new JSONObject()));
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("call", new JSONArray(methodRules.wildcardMethods));
                    jsonObject.put("info", new JSONArray(methodRules.excludedMethods));
                    jsonObject.put("event", new JSONArray(methodRules.exactMethods));
                    jsonObject.put(codeKey, 1);
                } catch (JSONException ignored) {
                    // ignored
                }
                // A failed put is ignored above, so the page still gets "success" with whatever
                // keys were written.
                context.setBridgeCallback(BridgeResult.builder.build(jsonObject, "success"));
            }
        }
    }
}
