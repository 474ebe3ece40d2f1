/*
 * Keeps one static callback for a later permission result. setCallback stores it, wrapped for the
 * plugin, and replaces any earlier callback. dispatchResult delivers a result once and then clears
 * the callback.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PrivacyCallbackHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ResultCallback callback;

    public static void setCallback(ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, "7aa82ac03a2e1ff601d56c67ccc3c798") != null) {
            return;
        }
        PrivacyCallbackHolder.callback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback.class, "jaldalix.plugin.union");
    }

    // 回调一次结果后清空
    public static void dispatchResult(boolean granted) {
        if (PatchProxy.proxy(new Object[]{new Byte(granted ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "88997f0aa983550657e143a3c79714ff") != null) {
            return;
        }
        // With no callback set, the result is dropped. Clearing afterwards means a second dispatch
        // reaches nobody until setCallback is called again.
        if (callback != null) {
            callback.onResult(granted);
        }
        callback = null;
    }

    // 结果回调
    public interface ResultCallback {
        void onResult(boolean hasPermission);
    }
}
