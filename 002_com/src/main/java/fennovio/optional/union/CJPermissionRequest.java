/*
 * Holds one runtime permission request. The builder checks the callback, the permission names and
 * the rationales. The request then keeps a map from each distinct name to a grant result, which
 * starts as PERMISSION_DENIED. Callers update entries with putResult, then call notifyResult to
 * send the names and results to the callback, or notifyGranted to report every name as granted.
 * getPermissionNames and getPermissionResults both read the same map, so they agree in order as
 * long as the map is not changed between the two calls. Each guarded method first calls
 * PatchProxy.proxy, and a non-null answer replaces the rest of that method.
 */
package fennovio.optional.union;

import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CJPermissionRequest {

    /**
     * Read by PatchProxy.proxy in each guarded method of this class; the Builder has its own field
     * of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    private CJPermissionManager.PermissionCallback callback;
    private int requestCode;
    /**
     * Keys are the distinct names from permissions; values start at PERMISSION_DENIED and change
     * only through putResult.
     */
    private Map<String, Integer> resultMap;
    private String[] permissions;
    private String[] rationales;
    /**
     * Number of distinct names that initResultMap put in resultMap; it sizes the arrays handed to
     * the callback.
     */
    private int permissionCount;

    /**
     * The callback is passed through ZeusTransformUtils for "jaldalix.plugin.union", as
     * Builder.setCallback already did.
     */
    private CJPermissionRequest(CJPermissionManager.PermissionCallback callback, int requestCode, String[] permissions, String[] rationales) {
        this.callback = (CJPermissionManager.PermissionCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPermissionManager.PermissionCallback.class, "jaldalix.plugin.union");
        this.permissionCount = 0;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.rationales = rationales;
        initResultMap();
    }

    private void initResultMap() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4ffd31e51201d16fd86c8312ae4fdf10") != null) {
            return;
        }
        // The map is created even for a null or empty list, so putResult and the getters find a
        // non-null map and return empty arrays with a count of 0.
        resultMap = new HashMap<>();
        if (permissions == null || permissions.length == 0) {
            return;
        }
        for (String permission : permissions) {
            //默认都没有权限
            // This counts distinct names only, matching the one key per name that the map keeps.
            if (resultMap.put(permission, PackageManager.PERMISSION_DENIED) == null) {
                permissionCount++;
            }
        }
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * Replaces only the array; resultMap and permissionCount keep the names given at construction.
     */
    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getRationales() {
        return rationales;
    }

    public void setRationales(String[] rationales) {
        this.rationales = rationales;
    }

    /**
     * 修改权限对应的结果。
     */
    public void putResult(String permission, int result) {
        if (PatchProxy.proxy(new Object[]{permission, new Integer(result)}, this, patchRedirect, false, "53b8e7cdd1874ee14045a5968c4f76e6") != null) {
            return;
        }
        if (resultMap == null) {
            return;
        }

        resultMap.put(permission, result);
    }

    /**
     * 返回记录的全部 permission。
     */
    public String[] getPermissionNames() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "83430aa8b57e8370ab8af6fa7a6e898d");
        if (proxy != null) {
            return (String[]) proxy.result;
        }
        // Sized by permissionCount, so for permissions {A, A, B} the result has two entries, in
        // the map's own iteration order rather than the order given.
        String[] permissionNames = new String[permissionCount];
        if (resultMap == null || permissionCount <= 0) {
            return permissionNames;
        }
        String[] strings = resultMap.keySet().toArray(new String[permissionCount]);
        return strings;
    }

    /**
     * 返回记录的全部 permission 结果，顺序与 getPermissionNames 一致。
     */
    public int[] getPermissionResults() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0ff41bc64ae96c3a4fd272979ba3e996");
        if (proxy != null) {
            return (int[]) proxy.result;
        }
        int[] grantResults = new int[permissionCount];
        if (resultMap == null || permissionCount <= 0) {
            return grantResults;
        }
        // values() iterates in the same bucket order as keySet(), which keeps index i here matched
        // to name i from getPermissionNames; each Integer is unboxed into the int array.
        Integer[] objects = resultMap.values().toArray(new Integer[permissionCount]);
        for (int i = 0; i < permissionCount; i++) {
            grantResults[i] = objects[i];
        }
        return grantResults;
    }

    /**
     * 按记录的 permission 结果回调。
     */
    public void notifyResult() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9aa67df31092f4f6e3756c86c46b6612") != null) {
            return;
        }
        if (callback == null) {
            return;
        }
        // Both arrays are built at call time from resultMap, so results put after an earlier
        // notify are included.
        callback.onPermissionCheckCallback(requestCode, getPermissionNames(), getPermissionResults());
    }

    /**
     * 无论记录的结果如何，全部以 PERMISSION_GRANTED 回调。
     */
    public void notifyGranted() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1cffa0a7f8f1135f2b1f2ff4d1442f62") != null) {
            return;
        }
        if (callback == null) {
            return;
        }
        // The names still come from resultMap, so the callback gets the same name order that
        // notifyResult would send.
        int[] grantResults = new int[permissionCount];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        callback.onPermissionCheckCallback(requestCode, getPermissionNames(), grantResults);
    }

    /**
     * Collects the constructor arguments; each setter returns this for chaining, and build
     * validates the values before creating the request.
     */
    public static class Builder {

        public static ChangeQuickRedirect patchRedirect;
        private CJPermissionManager.PermissionCallback callback;
        private int requestCode;
        private String[] permissions;
        private String[] rationales;

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setRationales(String... rationales) {
            this.rationales = rationales;
            return this;
        }

        public Builder setCallback(CJPermissionManager.PermissionCallback callback) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "f573b1380a5729303e94858d6bcf0986");
            if (proxy != null) {
                return (Builder) proxy.result;
            }
            this.callback = (CJPermissionManager.PermissionCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPermissionManager.PermissionCallback.class, "jaldalix.plugin.union");
            return this;
        }

        public CJPermissionRequest build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d7da40d9dba7b34672bbdf7951aa58b4");
            if (proxy != null) {
                return (CJPermissionRequest) proxy.result;
            }
            // Any one of these fails the whole build: no callback, no permissions, no rationales,
            // or a count mismatch such as two permissions with one rationale; requestCode is not
            // checked and defaults to 0.
            if (callback == null || this.permissions == null || this.permissions.length == 0 || this.rationales == null || this.permissions.length != this.rationales.length) {
                throw new IllegalArgumentException("permission request build failed: params error");
            }
            return new CJPermissionRequest(callback, requestCode, permissions, rationales);
        }
    }
}
