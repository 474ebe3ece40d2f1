package fennovio.optional.union;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for runtime permissions from a page and tells the caller's callback the result. The request
 * goes through a small headless fragment added to the page, which receives the system's answer.
 */
public class CJPermissionManager {
    private static final String FRAGMENT_TAG = "cj_permission_request";
    private static final CJPermissionManager INSTANCE = new CJPermissionManager();

    public interface PermissionCallback {
        void onPermissionCheckCallback(int requestCode, String[] permissions, int[] grantResults);
    }

    public static CJPermissionManager getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** permissionsDesc: a line for each permission, shown by the system dialog's caller if any. */
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, String[] permissionsDesc, PermissionCallback callback) {
        if (activity == null || permissions == null) {
            return;
        }
        int[] granted = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            granted[i] = hasPermission(activity, permissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            allGranted &= granted[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onPermissionCheckCallback(requestCode, permissions, granted);
            }
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.requestCode = requestCode;
        fragment.permissions = permissions;
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** The headless fragment that asks and hears the answer, then removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        int requestCode;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, requestCode);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (callback != null) {
                callback.onPermissionCheckCallback(requestCode, permissions, grantResults);
            }
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
