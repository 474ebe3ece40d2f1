/*
 * Builds a POST request for the SMS authorize endpoint and logs the reply. create wraps the
 * context and extra map, buildParams encodes the code, the optional mobile and the type through
 * encryptWithXor and adds config and fixed fields, and the call object is built around the request
 * and callback. handleResult casts the reply to PassportResponse and passes it to reportAuth.
 * Every method except the constructor and getPluginId first returns any PatchProxy redirect
 * result.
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
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

public class SmsAuthorizeApiCall extends BaseUnionAuth {

    /**
     * Hook consulted by each proxy call. Static methods pass null as the receiver and true.
     */
    public static ChangeQuickRedirect redirectTarget;

    @Override
    public void handleResult(PassportBaseResponse baseResponse) {
        if (PatchProxy.proxy(new Object[]{baseResponse}, this, redirectTarget, false, "7d148c7d776d3ae2cbd98a84e0063058") != null) {
            return;
        }
        // The reply is cast via preCheckCast with the plugin name and only logged.
        PassportResponse realModel = (PassportResponse) ZeusTransformUtils.preCheckCast(baseResponse, PassportResponse.class, "jaldalix.plugin.union");
        reportAuth(realModel);
    }

    public SmsAuthorizeApiCall(Context context, Request request, CancellableCallback cancellableCallback) {
        // The context is wrapped for the plugin; the request and the callback pass through
        // unchanged.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), request, cancellableCallback);
    }

    public static SmsAuthorizeApiCall create(Context context, String appId, int mobileAuthType, String authorizeCode, String scope,
                               Map<String, String> extra,
                               CancellableCallback<PassportResponse> accountActionHandler) {

        // mobileAuthType is boxed into the argument array. A non-null proxy result is returned as
        // the call.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appId, new Integer(mobileAuthType), authorizeCode, scope, extra, accountActionHandler}, null, redirectTarget, true, "62d87818c46f72b46b3d221b0cdbe055");
        if (result != null) {
            return (SmsAuthorizeApiCall) result.result;
        }
        Context contextParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // extra is wrapped now and again inside buildParams.
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");
        // The request holds the form map, the SMS authorize URL and POST.
        Request request = new Request.RequestBuilder().addParams(buildParams(appId, mobileAuthType, authorizeCode, scope, extraParams)).setUrl(PassportUrls.AuthUrls.getSmsAuthorizeUrl()).buildPost();
        return new SmsAuthorizeApiCall(contextParams, request, accountActionHandler);
    }

    private static Map<String, String> buildParams(String appId, int mobileAuthType, String authorizeCode, String scope,
                                                   Map<String, String> extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, new Integer(mobileAuthType), authorizeCode, scope, extra}, null, redirectTarget, true, "b7a0d72e224890fb359598608349869e");
        if (result != null) {
            return (Map) result.result;
        }
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");

        Map<String, String> data = new HashMap<>();
        TTAccountConfig config = SdkRegistry.getConfig();
        data.put("bd_did", config.getAppId());
        data.put("client_key", config.getChannel());
        data.put("open_aid", config.getVersionName());
        // String.valueOf turns a null authorizeCode into the text "null", so the code field is
        // never built from a null reference.
        data.put("code", StringUtils.encryptWithXor(String.valueOf(authorizeCode)));
        // The mobile field is sent only when appId is neither null nor empty. Both cases omit the
        // key entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(appId)) {
            data.put("mobile", StringUtils.encryptWithXor(appId));
        }
        // The type is sent as text before encoding. For example, mobileAuthType 2 becomes "2".
        data.put("type", StringUtils.encryptWithXor(String.valueOf(mobileAuthType)));
        data.put("mix_mode", "1");
        data.put("scope", scope);
        data.put("from", "opensdk");
        data.put("response_type", "code");
        data.put("device_platform", "android");

        // Extras are merged last and override matching keys. For example, {"mobile":"m"} sends m
        // unencoded. A null or empty map is skipped.
        if (extraParams != null && !extraParams.isEmpty()) {
            data.putAll(extraParams);
        }
        return data;
    }

    public void reportAuth(PassportResponse authorizeResponse) {
        if (PatchProxy.proxy(new Object[]{authorizeResponse}, this, redirectTarget, false, "f469a6bb1aca54f00ff208c4924c6d2d") != null) {
            return;
        }
        // Reports under a fixed event name, passing the response and the inherited extras with two
        // null arguments.
        LoginEventReporter.reportResponse("bytedance_open_sms_authorize", null, null, authorizeResponse, extras);
    }

    @Override
    public int getPluginId() {
        // Always returns this constant.
        return 10054;
    }
}
