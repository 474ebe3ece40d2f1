/*
 * Requests runtime permissions until a request has been marked as handled, and after that reports
 * granted without asking. The first check goes through PermissionController. Its listener either
 * reports false, when the environment-safety switch from PrivacySettingsCache is on and
 * permissions were not granted, or stores has_handled_permissions in CachedDataUtils and reports
 * true. The activity and the callback are wrapped for the plugin before use.
 */
package fennovio.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 权限请求工具类
 */
public class PermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface PermissionCallback {
        void onResult(boolean hasPermission);
    }

    /**
     * 已处理过权限时直接回调成功，否则申请权限
     */
    public static void requestPermissions(Activity activity, final String[] permissions, final PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, callback}, null, changeQuickRedirect, true, "ae7d733fd452cc430f0970b0b200357d") != null) {
            return;
        }

        final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        final PermissionCallback wrappedCallback = (PermissionCallback) ZeusTransformUtils.wrapperContextForParams(callback, PermissionCallback.class, "jaldalix.plugin.union");

        // The stored flag defaults to false, so on a fresh install the call goes on to the
        // permission check.
        boolean hasRequestedPermissions = CachedDataUtils.getBoolean("has_handled_permissions", false);
        if (hasRequestedPermissions) {
            // 只请求一次系统权限弹窗
            wrappedCallback.onResult(true);
            return;
        }

        // Read once before the request and captured by the listener, so a change to the switch
        // while the dialog is open is not seen.
        final boolean securityBoxEnable = PrivacySettingsCache.getEnvSafetyEnabled();
        PermissionController.checkPermission(wrappedActivity, permissions, new IPermissionReqListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            final PermissionCallback listenerCallback = (PermissionCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, PermissionCallback.class, "jaldalix.plugin.union");

            @Override
            public void onPermissionRequest(boolean hasPermissions, String[] deniedPermissions, int[] grantedResults) {
                if (PatchProxy.proxy(new Object[]{new Byte(hasPermissions ? (byte) 1 : (byte) 0), deniedPermissions, grantedResults}, this, changeQuickRedirect, false, "d2a63b17af7135708dc7ccbe04bebab1") != null) {
                    return;
                }

                // This is the only path that leaves the flag unset, so the next call asks again.
                // With the switch off, a denial still counts as handled and reports true.
                if (securityBoxEnable && !hasPermissions) {
                    listenerCallback.onResult(false);
                    return;
                }

                CachedDataUtils.putBoolean("has_handled_permissions", true);

                listenerCallback.onResult(true);
            }
        });
    }
}
