/*
 * Builds a POST request for the authorize-only endpoint and turns the reply into a
 * PassportResponse. The static create wraps the context and extra map for the plugin, has
 * buildParams assemble the form fields, and constructs the call around that request and callback.
 * When the reply arrives, applyProfile and applyAuthInfo store values from its JSON in instance
 * fields. createModel then goes through buildModel to copy those fields into a PassportResponse,
 * and handleResult hands the response to reportAuth for logging. Every method except the
 * constructor first asks PatchProxy for a redirect result and returns that result instead of
 * running its own body.
 */
package jaldalix.optional.union;
import fennovio.optional.union.SdkRegistry;
import fennovio.optional.union.PassportResponse;
import fennovio.optional.union.PassportUrls;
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

public class AuthorizeOnlyApiCall extends AccountApiCall {

    /**
     * Static hook read by every PatchProxy.proxy call in this class. The static methods pass a
     * null receiver and true; the instance methods pass this and false.
     */
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Reply state written by applyProfile and applyAuthInfo and read by buildModel. Each field
     * keeps its Java default (null or false) if the method that sets it never ran.
     */
    private String profileKey;
    private String authCode;
    private boolean newUser;
    /**
     * Holds the JSON object from whichever of applyProfile or applyAuthInfo ran last, null
     * included.
     */
    private JSONObject extraData;

    @Override
    public PassportBaseResponse createModel(boolean isVerify, PendingRequest pendingRequest) {
        // The boolean is packed as a Byte, 1 or 0, because the proxy takes an Object array. A
        // non-null result replaces the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isVerify ? (byte) 1 : (byte) 0), pendingRequest}, this, redirectTarget, false, "ce91b2c38339bdcefd3b5f634f702062");
        if (result != null) {
            return (PassportBaseResponse) result.result;
        }
        // Without a redirect, the result comes from buildModel, so it is a PassportResponse.
        return buildModel(isVerify, pendingRequest);
    }

    @Override
    public void handleResult(PassportBaseResponse baseResponse2) {
        if (PatchProxy.proxy(new Object[]{baseResponse2}, this, redirectTarget, false, "8fd4ff38fdc0d18a6ef442f171d17f2f") != null) {
            return;
        }
        // preCheckCast receives the target class and the plugin name before the cast. The reply is
        // only logged here, not inspected.
        PassportResponse realModel = (PassportResponse) ZeusTransformUtils.preCheckCast(baseResponse2, PassportResponse.class, "jaldalix.plugin.union");
        reportAuth(realModel);
    }

    public AuthorizeOnlyApiCall(Context context, Request request, CancellableCallback cancellableCallback) {
        // Only the context is wrapped for the plugin; the request and the callback reach the
        // superclass unchanged.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), request, cancellableCallback);
    }

    public static AuthorizeOnlyApiCall create(Context context, String platform, String openId,
                              String platformAuthCode, String bindName,
                              Map<String, String> extra,
                              CancellableCallback<PassportResponse> accountActionHandler) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, platform, openId, platformAuthCode, bindName, extra, accountActionHandler}, null, redirectTarget, true, "4292b5cb78433340feed5b93afa3d081");
        if (result != null) {
            return (AuthorizeOnlyApiCall) result.result;
        }
        // extra is wrapped here, and buildParams wraps it again.
        Context contextParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");
        // The form map from buildParams is added, the authorize-only URL is set, and buildPost
        // produces the POST request that the new instance carries.
        Request request = new Request.RequestBuilder().addParams(buildParams(platform, openId, platformAuthCode, bindName, extraParams)).setUrl(PassportUrls.AuthUrls.getAuthAuthorizeOnlyUrl()).buildPost();
        return new AuthorizeOnlyApiCall(contextParams, request, accountActionHandler);
    }

    private static Map<String, String> buildParams(String platform, String openId,
                                                   String platformAuthCode, String bindName,
                                                   Map<String, String> extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{platform, openId, platformAuthCode, bindName, extra}, null, redirectTarget, true, "fd33f8680cf33c739ee2989ba2872152");
        if (result != null) {
            return (Map) result.result;
        }
        Map<String, String> extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");

        // Fixed keys are written first, taking their values from the config and the arguments. For
        // example, the config channel goes to client_key, the config version name to open_aid,
        // openId to platform_app_id and bindName to scope.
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

        // Caller extras are copied last, so they override fixed keys. For example, extra
        // {"from":"x"} sends from=x instead of opensdk. A null or empty map is skipped.
        if (extraParams != null && !extraParams.isEmpty()) {
            data.putAll(extraParams);
        }
        return data;
    }

    public PassportResponse buildModel(boolean isVerify, PendingRequest pendingRequest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isVerify ? (byte) 1 : (byte) 0), pendingRequest}, this, redirectTarget, false, "ce91b2c38339bdcefd3b5f634f702062");
        if (result != null) {
            return (PassportResponse) result.result;
        }
        // isVerify decides which fields are copied. A verify model gets authCode and newUser; any
        // other model gets the retry count, the URL and profileKey.
        PassportResponse model = new PassportResponse(isVerify, 10055);
        if (isVerify) {
            model.authCode = authCode;
            model.newUser = newUser;
        } else {
            // pendingRequest is read only on this branch, so it must be non-null whenever isVerify
            // is false.
            model.retryCount = pendingRequest.retryCount;
            model.url = pendingRequest.url;
            model.profileKey = profileKey;
        }
        // extraData is copied on both branches.
        model.extraData = extraData;
        return model;
    }

    @Override
    public void applyProfile(JSONObject profile, JSONObject authInfo) {
        if (PatchProxy.proxy(new Object[]{profile, authInfo}, this, redirectTarget, false, "09e9ac97e908749eb92c4a08570bb63d") != null) {
            return;
        }
        if (profile != null) {
            // optString gives an empty string when profile_key is absent, so profileKey becomes ""
            // rather than null. If profile is null, profileKey keeps its earlier value.
            profileKey = profile.optString("profile_key");
        }
        // This runs even when profile is null, so it can clear extraData. A later applyAuthInfo
        // call overwrites it again.
        this.extraData = profile;
    }

    @Override
    public void applyAuthInfo(JSONObject profile, JSONObject authInfo) {
        if (PatchProxy.proxy(new Object[]{profile, authInfo}, this, redirectTarget, false, "b6fcd27b96c471a3e324b003306b2d89") != null) {
            return;
        }
        if (authInfo != null) {
            // Missing keys give "" and false. For example, {"code":"abc"} sets authCode to "abc"
            // and newUser to false.
            authCode = authInfo.optString("code");
            newUser = authInfo.optBoolean("new_user");
        }
        this.extraData = authInfo;
    }

    public void reportAuth(PassportResponse authorizeResponse) {
        if (PatchProxy.proxy(new Object[]{authorizeResponse}, this, redirectTarget, false, "d7f8c22a698c2f74340c524cce90f184") != null) {
            return;
        }
        // The event name is fixed for this class. The response and the inherited extras go to
        // LoginEventReporter, with the two middle arguments null.
        LoginEventReporter.reportResponse("bytedance_open_auth_authorize_only", null, null, authorizeResponse, extras);
    }
}
