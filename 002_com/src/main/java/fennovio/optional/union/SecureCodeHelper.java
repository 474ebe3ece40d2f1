/*
 * Shows and closes a check-code popup through the ISecureService fetched from ServiceManager.
 * showCheckCode gives the service the activity, a null second argument, the session value from
 * UnionManager, the scene and a listener. The listener forwards only onResult to CheckCodeCallback
 * and ignores dismiss, state and message events. hideCheckCode asks the same service to close the
 * popup and needs no activity.
 */
package fennovio.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SecureCodeHelper {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Receives the success flag and message exactly as the service's onResult gives them.
     */
    public interface CheckCodeCallback {
        void onCheckCodeResult(boolean success, String message);
    }

    public static void showCheckCode(Activity activity, int scene, CheckCodeCallback callback) {
        // Static method, so the proxy is called with a null target, the static flag set, and the
        // scene boxed as an Integer.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Integer(scene), callback}, null, patchRedirect, true, "2770fc910b6cbfdae96b6172fab46a67");
        if (proxy != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (CheckCodeCallback) ZeusTransformUtils.wrapperContextForParams(callback, CheckCodeCallback.class, "jaldalix.plugin.union");

        // A missing or finishing activity returns before the service is reached, and the callback
        // is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A final copy is needed so the anonymous listener below can capture the callback.
        final CheckCodeCallback resultCallback = callback;

        ISecureService secureService = (ISecureService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService.class), ISecureService.class, "jaldalix.plugin.union");
        secureService.popCheckCode(activity, null, UnionManager.getInstance().getSessionValue(), scene, new UnionEventListener() {
            public static ChangeQuickRedirect patchRedirect;

            final CheckCodeCallback target = (CheckCodeCallback) ZeusTransformUtils.wrapperContextForParams(resultCallback, CheckCodeCallback.class, "jaldalix.plugin.union");

            @Override
            public void onResult(boolean success, String msg) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), msg}, this, patchRedirect, false, "dba353e2cf2ae67fe92e05da44573952");
                if (proxy != null) {
                    return;
                }

                // A null callback means the result is dropped without error.
                if (target != null) {
                    target.onCheckCodeResult(success, msg);
                }
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onMessage(String msg) {
            }
        });
    }

    public static void hideCheckCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "6aceed97530f25e8293d0add0bbef4c0");
        if (proxy != null) {
            return;
        }

        // The service is looked up again here rather than kept from showCheckCode.
        ISecureService secureService = (ISecureService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService.class), ISecureService.class, "jaldalix.plugin.union");
        secureService.closeCheckCode();
    }
}
