/*
 * Builds a PassportResponse from an account API reply, for subclasses that supply only a plugin
 * id. applyAuthInfo and applyProfile store parts of the reply in instance fields, and createModel
 * later reads those fields through buildAuthResult. The result therefore carries the reply only if
 * those methods run before createModel. createModel, buildAuthResult and applyAuthInfo each
 * consult the PatchProxy hook before running their own body.
 */
package fennovio.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

import jaldalix.optional.union.AccountApiCall;

public abstract class BaseUnionAuth extends AccountApiCall {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds the auth code from the last applyAuthInfo call whose data was non-null. Only
     * successful results receive it.
     */
    protected String code;
    private JSONObject sourceJson;
    private boolean newUser;
    /**
     * The id that subclasses return here is passed into every PassportResponse that
     * buildAuthResult creates.
     */
    public abstract int getPluginId();

    public BaseUnionAuth(Context context, Request request, CancellableCallback callback) {
        // The context is wrapped for the "jaldalix.plugin.union" plugin before it reaches the
        // superclass.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), request, callback);
    }

    @Override
    public PassportBaseResponse createModel(boolean success, PendingRequest pendingRequest) {
        // Hotfix patch dispatch: a non-null result replaces the original body
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), pendingRequest}, this, patchRedirect, false, "563115571af11a7d33b9396e0464ea97");
        if (patchResult != null) {
            return (PassportBaseResponse) patchResult.result;
        }
        return buildAuthResult(success, pendingRequest);
    }

    /**
     * A successful result gets the code and the new-user flag. A failed result gets the retry
     * count and url from pendingRequest, so pendingRequest must be non-null on failure. sourceJson
     * is attached in both cases, so it holds whatever applyProfile or applyAuthInfo stored last.
     */
    public PassportResponse buildAuthResult(boolean success, PendingRequest pendingRequest) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), pendingRequest}, this, patchRedirect, false, "563115571af11a7d33b9396e0464ea97");
        if (patchResult != null) {
            return (PassportResponse) patchResult.result;
        }
        PassportResponse result = new PassportResponse(success, getPluginId());
        if (success) {
            result.authCode = this.code;
            result.newUser = this.newUser;
        } else {
            result.retryCount = pendingRequest.retryCount;
            result.url = pendingRequest.url;
        }
        result.extraData = this.sourceJson;
        return result;
    }

    @Override
    public void applyProfile(JSONObject data, JSONObject answer) {
        // This method has no patch hook and does not read data. It overwrites whatever JSON
        // applyAuthInfo stored, and a later applyAuthInfo call overwrites it in turn.
        this.sourceJson = data;
    }

    @Override
    public void applyAuthInfo(JSONObject answer, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{answer, data}, this, patchRedirect, false, "b420d3c0e79173fdc427c35221ee9d91") != null) {
            return;
        }
        // With a null data, code and newUser keep their earlier values but sourceJson becomes
        // null. A missing key gives an empty code and false.
        if (data != null) {
            this.code = data.optString("code");
            this.newUser = data.optBoolean("new_user");
        }
        this.sourceJson = data;
    }
}
