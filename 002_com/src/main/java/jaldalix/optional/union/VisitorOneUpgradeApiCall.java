/*
 * Builds a POST request for the visitor one-upgrade endpoint and logs the reply. create wraps the
 * context and extra map, buildParams places the five caller strings on form keys beside config
 * values, and the instance is built around the request and callback. handleResult casts the reply
 * to PassportResponse and passes it to reportAuth, and getPluginId returns a constant. The class
 * holds no state of its own. All methods except the constructor and getPluginId return a
 * PatchProxy redirect result when one is present.
 */
package jaldalix.optional.union;
import fennovio.optional.union.PassportResponse;
import fennovio.optional.union.BaseUnionAuth;
import fennovio.optional.union.PassportUrls;
import fennovio.optional.union.SdkRegistry;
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

public class VisitorOneUpgradeApiCall extends BaseUnionAuth {

    /**
     * Redirect hook read by every proxy check here. Static methods pass a null receiver and true.
     */
    public static ChangeQuickRedirect redirectTarget;

    @Override
    public void handleResult(PassportBaseResponse baseResponse2) {
        if (PatchProxy.proxy(new Object[]{baseResponse2}, this, redirectTarget, false, "b62709568fa6678d171a980e809019a7") != null) {
            return;
        }
        // The reply goes through preCheckCast with the plugin name and is then only reported.
        PassportResponse realModel = (PassportResponse) ZeusTransformUtils.preCheckCast(baseResponse2, PassportResponse.class, "jaldalix.plugin.union");
        reportAuth(realModel);
    }

    public VisitorOneUpgradeApiCall(Context context, Request request, CancellableCallback cancellableCallback) {
        // Wraps the context for the plugin before the BaseUnionAuth constructor.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), request, cancellableCallback);
    }

    public static VisitorOneUpgradeApiCall create(Context context, String visitorAccessToken, String platformAccessToken,
                               String mobileTicket, String authorizeCode, String ssoTokenFetchTicket,
                               Map<String, String> extra,
                               CancellableCallback<PassportResponse> accountActionHandler) {

        // A non-null proxy result replaces the whole factory.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, visitorAccessToken, platformAccessToken, mobileTicket, authorizeCode, ssoTokenFetchTicket, extra, accountActionHandler}, null, redirectTarget, true, "02ad904f249ac59b03d00fbe794287e2");
        if (result != null) {
            return (VisitorOneUpgradeApiCall) result.result;
        }
        Context contextParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // extra is wrapped here, and buildParams wraps it again.
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");
        // The request combines the form map, the visitor one-upgrade URL and POST. Argument order
        // into buildParams matches create's own order.
        Request request = new Request.RequestBuilder().addParams(buildParams(visitorAccessToken, platformAccessToken, mobileTicket, authorizeCode, ssoTokenFetchTicket, extraParams)).setUrl(PassportUrls.AuthUrls.getVisitorOneUpgradeUrl()).buildPost();
        return new VisitorOneUpgradeApiCall(contextParams, request, accountActionHandler);
    }

    private static Map<String, String> buildParams(String visitorAccessToken, String platformAccessToken,
                                                   String mobileTicket, String authorizeCode, String ssoTokenFetchTicket,
                                                   Map<String, String> extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{visitorAccessToken, platformAccessToken, mobileTicket, authorizeCode, ssoTokenFetchTicket, extra}, null, redirectTarget, true, "1dddeff6cfde833092f1809318d8761d");
        if (result != null) {
            return (Map) result.result;
        }
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");

        // Values do not follow the key names: platformAccessToken goes to token,
        // ssoTokenFetchTicket to visitor_token, authorizeCode to scope, visitorAccessToken to
        // from, and mobileTicket to channel. Reordering arguments at a call site changes which key
        // each value reaches.
        Map<String, String> data = new HashMap<>();
        TTAccountConfig config = SdkRegistry.getConfig();
        data.put("bd_did", config.getAppId());
        data.put("open_aid", config.getVersionName());
        data.put("client_key", config.getChannel());
        data.put("token", platformAccessToken);
        data.put("visitor_token", ssoTokenFetchTicket);
        data.put("scope", authorizeCode);
        data.put("from", visitorAccessToken);
        data.put("channel", mobileTicket);
        data.put("device_platform", "android");
        // Unlike the SMS and one-authorize calls, no fixed from value is written, so from carries
        // only visitorAccessToken unless extras replace it.
        data.put("response_type", "code");

        // Extras override earlier keys. For example, {"channel":"c"} replaces mobileTicket's
        // value. A null or empty map adds nothing.
        if (extraParams != null && !extraParams.isEmpty()) {
            data.putAll(extraParams);
        }
        return data;
    }

    public void reportAuth(PassportResponse authorizeResponse) {
        if (PatchProxy.proxy(new Object[]{authorizeResponse}, this, redirectTarget, false, "170cfee9fac5e0cf985af177b0d6938b") != null) {
            return;
        }
        // Logs under a fixed event name with the response, the inherited extras and two null
        // arguments.
        LoginEventReporter.reportResponse("bytedance_open_mobile_visitor_one_upgrade", null, null, authorizeResponse, extras);
    }

    @Override
    public int getPluginId() {
        // Constant id returned on every call.
        return 10059;
    }
}
