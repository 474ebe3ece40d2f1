/*
 * Sends a POST that checks whether a visitor account can be upgraded, and turns the reply into a
 * result. create wraps the context and params for the union plugin, merges the params with config
 * defaults in buildParams, and builds the call. applyAuthInfo stores the is_visitor flag and the
 * raw reply, and applyProfile stores only JSON. createModel turns that state into a result through
 * buildResult, and handleResult casts it and passes it to reportVisitorUpgrade. The two static
 * methods give the patch hook a null target and a static flag of true.
 */
package fennovio.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import jaldalix.optional.union.AccountApiCall;

/**
 * Checks whether a visitor account can be upgraded. Its results are always DeviceUpgradeResponse
 * with the fixed id 10061.
 */
public class VisitorUnionAuth extends AccountApiCall {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Starts false and keeps its previous value when applyAuthInfo receives null data.
     */
    private boolean isVisitor;
    /**
     * Attached to every result built here. It holds whatever applyProfile or applyAuthInfo stored
     * last, and may be null.
     */
    private JSONObject extraJson;


    @Override
    public PassportBaseResponse createModel(boolean success, PendingRequest pendingRequest) {
        // Hotfix patch dispatch: a non-null result replaces the original body
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), pendingRequest}, this, patchRedirect, false, "a722fd5377dda45eeae05d2234666ac5");
        if (patchResult != null) {
            return (PassportBaseResponse) patchResult.result;
        }
        return buildResult(success, pendingRequest);
    }

    @Override
    public void handleResult(PassportBaseResponse resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, patchRedirect, false, "62aeb6e34411bdc6f0a0c8013f2794ba") != null) {
            return;
        }
        // The cast holds because createModel returns buildResult's DeviceUpgradeResponse.
        DeviceUpgradeResponse result = (DeviceUpgradeResponse) ZeusTransformUtils.preCheckCast(resp, DeviceUpgradeResponse.class, "jaldalix.plugin.union");
        reportVisitorUpgrade(result);
    }


    public VisitorUnionAuth(Context context, Request request, CancellableCallback callback) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), request, callback);
    }


    /**
     * The params map is wrapped here and again inside buildParams. The returned call gets the
     * wrapped context, and its constructor wraps that context once more.
     */
    public static VisitorUnionAuth create(Context context, Map<String, String> params,
                                          CancellableCallback<DeviceUpgradeResponse> asyncHandler) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, params, asyncHandler}, null, patchRedirect, true, "0481c7e763a25ba23b67f26199aa983d");
        if (patchResult != null) {
            return (VisitorUnionAuth) patchResult.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Map<String, String> params2 = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        // Every call made through create targets the same check-visitor-upgrade URL as a POST. The
        // params are fully merged before the builder receives them.
        Request request = new Request.RequestBuilder().addParams(buildParams(params2)).setUrl(PassportUrls.AuthUrls.getCheckVisitorUpgradeUrl()).buildPost();
        return new VisitorUnionAuth(wrappedContext, request, asyncHandler);
    }


    private static Map<String, String> buildParams(Map<String, String> params) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, "1fbfeca95d8aaa4299c5e524664200e6");
        if (patchResult != null) {
            return (Map) patchResult.result;
        }
        Map<String, String> params2 = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        Map<String, String> resultParams = new HashMap<>();
        // bd_did takes the config's app id and open_aid takes its version name. For example,
        // caller params {"open_aid":"x","k":"v"} yield bd_did from the config, open_aid "x", and k
        // "v".
        TTAccountConfig config = SdkRegistry.getConfig();
        resultParams.put("bd_did", config.getAppId());
        resultParams.put("open_aid", config.getVersionName());
        // caller-supplied params override the defaults
        if (params2 != null && !params2.isEmpty()) {
            resultParams.putAll(params2);
        }
        return resultParams;
    }

    /**
     * On success, pendingRequest is not read and only isVisitor is copied. On failure, its
     * retryCount and url are read, so it must be non-null. The stored JSON is attached either way.
     */
    public DeviceUpgradeResponse buildResult(boolean success, PendingRequest pendingRequest) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), pendingRequest}, this, patchRedirect, false, "a722fd5377dda45eeae05d2234666ac5");
        if (patchResult != null) {
            return (DeviceUpgradeResponse) patchResult.result;
        }
        DeviceUpgradeResponse result = new DeviceUpgradeResponse(success, 10061);
        if (success) {
            result.isVisitor = this.isVisitor;
        } else {
            result.retryCount = pendingRequest.retryCount;
            result.url = pendingRequest.url;
        }
        result.rawJson = this.extraJson;
        return result;
    }

    @Override
    public void applyProfile(JSONObject json, JSONObject json2) {
        this.extraJson = json;
    }

    @Override
    public void applyAuthInfo(JSONObject json, JSONObject json2) {
        if (PatchProxy.proxy(new Object[]{json, json2}, this, patchRedirect, false, "666694a34f1382e292bfb5b25e67bb13") != null) {
            return;
        }
        // Only the second argument is read. If is_visitor is missing, optBoolean yields false.
        if (json2 != null) {
            this.isVisitor = json2.optBoolean("is_visitor");
        }
        this.extraJson = json2;
    }

    /**
     * Called from handleResult after the cast. A non-null patch result skips the report entirely.
     */
    public void reportVisitorUpgrade(DeviceUpgradeResponse upgradeResult) {
        if (PatchProxy.proxy(new Object[]{upgradeResult}, this, patchRedirect, false, "e60fab74f146a2035d44c4c49772de2e") != null) {
            return;
        }
        // Platform and scene are passed as null. The event carries the full result and this call's extras.
        jaldalix.optional.union.LoginEventReporter.reportResponse("bytedance_open_check_visitor_upgrade", null, null, upgradeResult, extras);
    }
}
