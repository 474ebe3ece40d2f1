/*
 * Turns the raw permission callback into a call to onGranted or onDenied, both empty by default so
 * subclasses override only what they need.
 */
package fennovio.optional.union;

import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PermissionResultAdapter implements CJPermissionManager.PermissionCallback {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onPermissionCheckCallback(int requestCode, String[] permissionNames, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissionNames, grantResults}, this, patchRedirect, false, "8680312c307171fb05da4217b98c6c24") != null) {
            return;
        }
        // Names are checked only for being present; their count is not compared with the length of
        // grantResults.
        if (permissionNames == null || permissionNames.length == 0
                || grantResults == null || grantResults.length == 0) {
            //没有通过
            onDenied();
            return;
        }
        // Any single PERMISSION_DENIED entry decides the outcome: {0, 0} gives onGranted, {0, -1}
        // gives onDenied; values other than -1 are treated as granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                onDenied();
                return;
            }
        }
        onGranted();
    }

    public void onGranted() {
    }

    public void onDenied() {
    }
}
