/*
 * Builds a POST request for the one-authorize endpoint and logs the reply. create wraps the
 * context and extra map, buildParams lays the caller's four strings onto fixed form keys beside
 * config values, and the instance is built around the request and callback. handleResult casts the
 * reply to PassportResponse and passes it to reportAuth, and getPluginId returns a constant. No
 * reply state is stored. Every method except the constructor and getPluginId first gives
 * PatchProxy the chance to return a redirect result.
 */
package jaldalix.optional.union;
import fennovio.optional.union.SdkRegistry;
import fennovio.optional.union.PassportResponse;
import fennovio.optional.union.BaseUnionAuth;
import fennovio.optional.union.PassportUrls;
import fennovio.optional.union.Request;
import fennovio.optional.union.PassportBaseResponse;
import fennovio.optional.union.CancellableCallback;
import fennovio.optional.union.TTAccountConfig;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

public class OneAuthorizeApiCall extends BaseUnionAuth {

    /**
     * Redirect hook used by every proxy check. Static calls pass null and true.
     */
    public static ChangeQuickRedirect redirectTarget;

    @Override
    public void handleResult(PassportBaseResponse baseResponse2) {
        if (PatchProxy.proxy(new Object[]{baseResponse2}, this, redirectTarget, false, "dfe6ca7ca186d6d94b5d4ad4f5ebdf88") != null) {
            return;
        }
        // The reply is checked against PassportResponse under the plugin name, then only reported.
        PassportResponse realModel = (PassportResponse) ZeusTransformUtils.preCheckCast(baseResponse2, PassportResponse.class, "jaldalix.plugin.union");
        reportAuth(realModel);
    }

    public OneAuthorizeApiCall(Context context, Request request, CancellableCallback cancellableCallback) {
        // Only the context is wrapped before the superclass call.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), request, cancellableCallback);
    }

    public static OneAuthorizeApiCall create(Context context, String platform, String appId, String passportFetchTicket,
                               String channel, Map<String, String> extra,
                               CancellableCallback<PassportResponse> accountActionHandler) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, platform, appId, passportFetchTicket, channel, extra, accountActionHandler}, null, redirectTarget, true, "4fbb227d9c739dc64894c603801f334f");
        if (result != null) {
            return (OneAuthorizeApiCall) result.result;
        }
        Context contextParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // extra is wrapped here and again in buildParams.
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");
        // The form map, the one-authorize URL and POST make up the request that the new instance
        // carries.
        Request request = new Request.RequestBuilder().addParams(buildParams(platform, appId, passportFetchTicket, channel, extraParams)).setUrl(PassportUrls.AuthUrls.getOneAuthorizeUrl()).buildPost();
        return new OneAuthorizeApiCall(contextParams, request, accountActionHandler);
    }

    private static Map<String, String> buildParams(String platform, String appId, String passportFetchTicket,
                                                   String channel, Map<String, String> extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{platform, appId, passportFetchTicket, channel, extra}, null, redirectTarget, true, "0a36daefc08d101517580becf05b6c06");
        if (result != null) {
            return (Map) result.result;
        }
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");

        // The argument order does not match the key names: platform goes to from, appId to token,
        // passportFetchTicket to channel, and channel to scope. Swapping arguments at a call site
        // changes which key each value reaches.
        Map<String, String> data = new HashMap<>();
        TTAccountConfig config = SdkRegistry.getConfig();
        data.put("bd_did", config.getAppId());
        data.put("client_key", config.getChannel());
        data.put("open_aid", config.getVersionName());
        data.put("from", platform);
        data.put("token", appId);
        data.put("channel", passportFetchTicket);
        data.put("scope", channel);
        // The fixed source marker uses open_from here; from is already taken by platform.
        data.put("open_from", "opensdk");
        data.put("response_type", "code");
        data.put("device_platform", "android");

        // Extras can override any key written above. For example, {"scope":"s"} replaces the
        // channel argument's value. A null or empty map is skipped.
        if (extraParams != null && !extraParams.isEmpty()) {
            data.putAll(extraParams);
        }
        return data;
    }

    public void reportAuth(PassportResponse authorizeResponse) {
        if (PatchProxy.proxy(new Object[]{authorizeResponse}, this, redirectTarget, false, "144b3f8d15707aa933ebbb52edd620aa") != null) {
            return;
        }
        // Logs the response under a fixed event name with the inherited extras and two null middle
        // arguments.
        LoginEventReporter.reportResponse("bytedance_open_one_authorize", null, null, authorizeResponse, extras);
    }

    @Override
    public int getPluginId() {
        // Constant id, independent of any state.
        return 10057;
    }
}
