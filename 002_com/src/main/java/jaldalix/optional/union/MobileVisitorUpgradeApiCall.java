/*
 * Builds a POST request for the mobile visitor upgrade endpoint and logs its reply. create wraps
 * the context and extra map, buildParams encodes the mobile, type and code fields and adds fixed
 * config values, and the instance is constructed around the request and callback. When the reply
 * comes back, handleResult casts it to PassportResponse and passes it to reportAuth. The class
 * keeps no reply state of its own and reports a constant plugin id through getPluginId. All
 * methods except the constructor and getPluginId return a PatchProxy redirect result when one
 * exists.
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

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

public class MobileVisitorUpgradeApiCall extends BaseUnionAuth {

    /**
     * Hook read by every PatchProxy call here. Static methods pass a null receiver and true.
     */
    public static ChangeQuickRedirect redirectTarget;

    @Override
    public void handleResult(PassportBaseResponse baseResponse2) {
        if (PatchProxy.proxy(new Object[]{baseResponse2}, this, redirectTarget, false, "f34320e0ba7e66427fe1dbc371a36233") != null) {
            return;
        }
        // The reply is cast through preCheckCast with the plugin name, then only logged.
        PassportResponse realModel = (PassportResponse) ZeusTransformUtils.preCheckCast(baseResponse2, PassportResponse.class, "jaldalix.plugin.union");
        reportAuth(realModel);
    }

    public MobileVisitorUpgradeApiCall(Context context, Request request, CancellableCallback cancellableCallback) {
        // Wraps the context for the plugin before handing it, the request and the callback to
        // BaseUnionAuth.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), request, cancellableCallback);
    }

    public static MobileVisitorUpgradeApiCall create(Context context, String appId, int mobileAuthType, String authorizeCode, String scope,
                               String platformAccessToken, Map<String, String> extra,
                               CancellableCallback<PassportResponse> accountActionHandler) {

        // The int is boxed as an Integer for the argument array. A non-null result is cast and
        // returned in place of a new call.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appId, new Integer(mobileAuthType), authorizeCode, scope, platformAccessToken, extra, accountActionHandler}, null, redirectTarget, true, "766b1aed84daab68993fc421433b14ef");
        if (result != null) {
            return (MobileVisitorUpgradeApiCall) result.result;
        }
        Context contextParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // extra is wrapped here and again within buildParams.
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");
        // The request combines the form map, the mobile visitor upgrade URL and POST.
        Request request = new Request.RequestBuilder().addParams(buildParams(appId, mobileAuthType, authorizeCode, scope, platformAccessToken, extraParams)).setUrl(PassportUrls.AuthUrls.getMobileVisitorUpgradeUrl()).buildPost();
        return new MobileVisitorUpgradeApiCall(contextParams, request, accountActionHandler);
    }

    private static Map<String, String> buildParams(String appId, int mobileAuthType, String authorizeCode, String scope,
                                                   String platformAccessToken, Map<String, String> extra) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, new Integer(mobileAuthType), authorizeCode, scope, platformAccessToken, extra}, null, redirectTarget, true, "af80789e4dfa20c7d838592b8b4add1e");
        if (result != null) {
            return (Map) result.result;
        }
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");

        // The config supplies bd_did, open_aid and client_key; mix_mode is fixed at 1.
        Map<String, String> data = new HashMap<>();
        TTAccountConfig config = SdkRegistry.getConfig();
        data.put("bd_did", config.getAppId());
        data.put("open_aid", config.getVersionName());
        data.put("client_key", config.getChannel());
        data.put("mix_mode", "1");
        // appId, the auth type and the code each go through encryptWithXor, while scope and token
        // are sent as given. For example, mobileAuthType 3 is first turned into the string "3".
        data.put("mobile", StringUtils.encryptWithXor(appId));
        data.put("type", StringUtils.encryptWithXor(String.valueOf(mobileAuthType)));
        data.put("code", StringUtils.encryptWithXor(authorizeCode));
        data.put("scope", scope);
        data.put("token", platformAccessToken);
        data.put("response_type", "code");
        data.put("device_platform", "android");

        // Extras are merged last, so a key such as "scope" in extra replaces the argument value. A
        // null or empty map is ignored.
        if (extraParams != null && !extraParams.isEmpty()) {
            data.putAll(extraParams);
        }
        return data;
    }

    public void reportAuth(PassportResponse authorizeResponse) {
        if (PatchProxy.proxy(new Object[]{authorizeResponse}, this, redirectTarget, false, "a8e485c70bf6674053575a47c1ce1320") != null) {
            return;
        }
        // Uses a fixed event name, the response and the inherited extras, with null for the two
        // middle arguments.
        LoginEventReporter.reportResponse("bytedance_open_mobile_visitor_upgrade", null, null, authorizeResponse, extras);
    }

    @Override
    public int getPluginId() {
        // Returns the same constant on every call; no state affects it.
        return 10060;
    }
}
