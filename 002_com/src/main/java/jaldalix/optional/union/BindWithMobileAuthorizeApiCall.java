/*
 * Builds a POST request for the bind-with-mobile authorize endpoint and converts the reply into a
 * PassportResponse. create wraps the context and extra map, buildParams assembles the form fields,
 * including a flag that asks for the mobile number, and the instance is built around the resulting
 * request and callback. The reply handlers applyProfile and applyAuthInfo keep profile and auth
 * values in fields. createModel reaches buildModel, which copies those fields into the response,
 * and handleResult passes the response to reportAuth. Every method except the constructor returns
 * a PatchProxy redirect result when one is present.
 */
package jaldalix.optional.union;
import fennovio.optional.union.PassportResponse;
import fennovio.optional.union.PassportUrls;
import fennovio.optional.union.SdkRegistry;
import fennovio.optional.union.Request;
import fennovio.optional.union.PassportBaseResponse;
import fennovio.optional.union.CancellableCallback;
import fennovio.optional.union.PendingRequest;
import fennovio.optional.union.TTAccountConfig;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindWithMobileAuthorizeApiCall extends AccountApiCall {

    /**
     * Redirect hook shared by all proxy checks here. Static methods pass null as the receiver and
     * true as the static flag.
     */
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Per-call reply state. It is filled by applyProfile and applyAuthInfo and copied out by
     * buildModel; until then it holds null or false.
     */
    private String profileKey;
    private String authCode;
    private boolean newUser;
    /**
     * Set by whichever of the two apply methods ran most recently, even to null.
     */
    private JSONObject extraData;

    @Override
    public PassportBaseResponse createModel(boolean isVerify, PendingRequest pendingRequest) {
        // isVerify travels as Byte 1 or 0 inside the argument array. A non-null proxy result is
        // returned as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isVerify ? (byte) 1 : (byte) 0), pendingRequest}, this, redirectTarget, false, "18037cda39fad53070b66cf170f41746");
        if (result != null) {
            return (PassportBaseResponse) result.result;
        }
        // Without a redirect, the model always comes from buildModel.
        return buildModel(isVerify, pendingRequest);
    }

    @Override
    public void handleResult(PassportBaseResponse baseResponse2) {
        if (PatchProxy.proxy(new Object[]{baseResponse2}, this, redirectTarget, false, "4f8fb3393cb36cc7d4b4013d0be71312") != null) {
            return;
        }
        // The base response is checked against PassportResponse under the plugin name, then
        // reported without further use.
        PassportResponse realModel = (PassportResponse) ZeusTransformUtils.preCheckCast(baseResponse2, PassportResponse.class, "jaldalix.plugin.union");
        reportAuth(realModel);
    }

    public BindWithMobileAuthorizeApiCall(Context context, Request request, CancellableCallback cancellableCallback) {
        // The plugin context wrapper is applied before the superclass sees the context.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), request, cancellableCallback);
    }

    public static BindWithMobileAuthorizeApiCall create(Context context, String platform, String openId,
                              String platformAuthCode, String bindName,
                              Map<String, String> extra,
                              CancellableCallback<PassportResponse> accountActionHandler) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, platform, openId, platformAuthCode, bindName, extra, accountActionHandler}, null, redirectTarget, true, "913aa7999fc6c7c308b7b04f5b447dde");
        if (result != null) {
            return (BindWithMobileAuthorizeApiCall) result.result;
        }
        Context contextParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The extra map is wrapped once here and once more inside buildParams.
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");
        // The request gets the built form map, the bind-with-mobile URL and the POST method.
        Request request = new Request.RequestBuilder().addParams(buildParams(platform, openId, platformAuthCode, bindName, extraParams)).setUrl(PassportUrls.AuthUrls.getBindWithMobileAuthorizeUrl()).buildPost();
        return new BindWithMobileAuthorizeApiCall(contextParams, request, accountActionHandler);
    }

    private static Map<String, String> buildParams(String platform, String openId,
                                                   String platformAuthCode, String bindName,
                                                   Map<String, String> extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{platform, openId, platformAuthCode, bindName, extra}, null, redirectTarget, true, "c4c3c99148c696721982208d6b0b4980");
        if (result != null) {
            return (Map) result.result;
        }
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");

        // The fixed fields match the authorize-only call, plus need_mobile=1. For example, openId
        // is sent as platform_app_id and bindName as scope.
        Map<String, String> data = new HashMap<>();
        TTAccountConfig config = SdkRegistry.getConfig();
        data.put("bd_did", config.getAppId());
        data.put("client_key", config.getChannel());
        data.put("open_aid", config.getVersionName());
        data.put("code", platformAuthCode);
        data.put("platform", platform);
        data.put("platform_app_id", openId);
        data.put("scope", bindName);
        data.put("from", "opensdk");
        data.put("response_type", "code");
        data.put("device_platform", "android");
        data.put("need_mobile", "1");

        // Extras are applied after the fixed keys and can replace them. For example,
        // {"need_mobile":"0"} sends 0. A null or empty map adds nothing.
        if (extraParams != null && !extraParams.isEmpty()) {
            data.putAll(extraParams);
        }
        return data;
    }

    public PassportResponse buildModel(boolean isVerify, PendingRequest pendingRequest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isVerify ? (byte) 1 : (byte) 0), pendingRequest}, this, redirectTarget, false, "18037cda39fad53070b66cf170f41746");
        if (result != null) {
            return (PassportResponse) result.result;
        }
        // A verify model takes authCode and newUser. Any other model takes the retry count and URL
        // from pendingRequest, plus profileKey.
        PassportResponse model = new PassportResponse(isVerify, 10062);
        if (isVerify) {
            model.authCode = authCode;
            model.newUser = newUser;
        } else {
            // pendingRequest is read only here, so it must not be null when isVerify is false.
            model.retryCount = pendingRequest.retryCount;
            model.url = pendingRequest.url;
            model.profileKey = profileKey;
        }
        // extraData is attached regardless of the branch.
        model.extraData = extraData;
        return model;
    }

    @Override
    public void applyProfile(JSONObject profile, JSONObject authInfo) {
        if (PatchProxy.proxy(new Object[]{profile, authInfo}, this, redirectTarget, false, "ea84fae52bd4a63caaecce107c432d8a") != null) {
            return;
        }
        if (profile != null) {
            // A missing profile_key yields "", not null. A null profile leaves the earlier
            // profileKey in place.
            profileKey = profile.optString("profile_key");
        }
        // extraData is overwritten even when profile is null. If applyAuthInfo runs afterwards,
        // its object replaces this one.
        this.extraData = profile;
    }

    @Override
    public void applyAuthInfo(JSONObject profile, JSONObject authInfo) {
        if (PatchProxy.proxy(new Object[]{profile, authInfo}, this, redirectTarget, false, "f13e79dfcc23854eb81716e3d99367b5") != null) {
            return;
        }
        if (authInfo != null) {
            // optString and optBoolean default to "" and false. For example, {"new_user":true}
            // sets newUser to true and authCode to "".
            authCode = authInfo.optString("code");
            newUser = authInfo.optBoolean("new_user");
        }
        this.extraData = authInfo;
    }

    public void reportAuth(PassportResponse authorizeResponse) {
        if (PatchProxy.proxy(new Object[]{authorizeResponse}, this, redirectTarget, false, "7e901bc6ffbc46605e169916abfdff85") != null) {
            return;
        }
        // Logs under this class's fixed event name, passing the response and the inherited extras,
        // with null for the two middle arguments.
        LoginEventReporter.reportResponse("bytedance_open_bind_with_mobile_authorize", null, null, authorizeResponse, extras);
    }
}
