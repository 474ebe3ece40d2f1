/*
 * Exposes a synchronous "setClipboardData" bridge call that copies the given text to the system
 * clipboard through the caller's activity. A patch hook may supply the whole result. Otherwise the
 * context is wrapped and checked with BridgeEventHandler, and the outcome is returned as a JSON
 * object whose "code" is 1 when text was written and 0 when it was not.
 */
package fennovio.optional.union;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipboardBridgeModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "aepl";

    public ClipboardBridgeModule() {
    }

    @BridgeMethod(
            value = "setClipboardData",
            threadMode = "SYNC"
    )
    public BridgeResult setClipboardDataBridge(@ParamMarker BridgeContext bridgeContext, @BridgeParam(value = "content") String content, @BridgeParam(value = "__all_params__") JSONObject params) {
        // When a hot patch takes over this method, PatchProxy returns a non-null result; its value
        // is returned as is and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bridgeContext, content, params}, this, changeQuickRedirect, false, "c9daa66074d379a5e12f821fc3353dd6");
        if (result != null) {
            return (BridgeResult) result.result;
        }
        bridgeContext = (BridgeContext)ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        // A rejected caller gets an "unavailable" result with reason "noPrivilege", and the
        // clipboard is not touched.
        if (!BridgeEventHandler.instance.canHandle(bridgeContext)) {
            return ResultFactory.unavailable("noPrivilege");
        } else {
            JSONObject data = new JSONObject();
            // Code stays 0 unless setText runs. A null activity, empty or null content, or a
            // RuntimeException still produce a "success" result, but with code 0.
            int code = 0;

            try {
                Activity act = (Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
                if (act != null && !StringUtils.isEmpty(content)) {
                    ClipboardCompat.setText(act, "", content);
                    code = 1;
                }
            } catch (RuntimeException e) {
            }

            try {
                data.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return BridgeResult.Builder.create(data, "success");
        }
    }
}
