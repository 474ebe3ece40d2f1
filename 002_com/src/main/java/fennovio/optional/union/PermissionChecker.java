/*
 * Checks runtime permissions against one application context held in a static field. setContext
 * must be called before any check. Until then hasPermission, and every named wrapper that
 * delegates to it, returns false. Each wrapper just checks a single manifest permission by name.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;

public class PermissionChecker {
    /**
     * Shared by every check, and set only by setContext. A later call replaces it.
     */
    private static Context appContext;
    public static ChangeQuickRedirect patchRedirect;

    public static void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "493e1430d5580af15060b24cd95242f4") != null) {
            return;
        }
        // Stores the application context rather than the one passed in, so a short-lived activity
        // is not kept alive by the static field.
        appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")).getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    }

    public static boolean hasStoragePermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "268f0cf43a84a15471bb2a7b477e09c3");
        // Only READ_EXTERNAL_STORAGE is checked, not write access.
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : hasPermission("android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Delegates to the support-library ContextCompat.checkSelfPermission, which returns a
     * PackageManager result code for the held context.
     */
    public static boolean hasPermission(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, null, patchRedirect, true, "8f65443c92e8f358c6fa2c9a824f69e0");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Context context = appContext;
        // Any result other than PERMISSION_DENIED counts as granted.
        return context != null && PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean hasWifiStatePermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "642c6f1171634f138da99e86f7338067");
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : hasPermission("android.permission.ACCESS_WIFI_STATE");
    }

    public static boolean hasPhoneStatePermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "47406fb1eda2e6337cf062b700841428");
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : hasPermission("android.permission.READ_PHONE_STATE");
    }

    public static boolean hasLocationPermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a3bd602ef9fcd4754aacca7ad5e4a0d8");
        // Checks fine location only. A grant limited to coarse location makes this return false.
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : hasPermission("android.permission.ACCESS_FINE_LOCATION");
    }
}
