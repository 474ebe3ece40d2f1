package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

/**
 * Asks for runtime permissions on behalf of an activity. Permissions already held are answered at
 * once; otherwise the game's handler (PermissionInterceptor) answers when one is set, else the
 * system prompt does, through a headless fragment added to the activity.
 */
public final class PermissionController {
    private static final String TAG = "gsdk_permission_request";

    private PermissionController() {
    }

    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (activity == null || permissions == null || listener == null) {
            return;
        }
        int[] results = new int[permissions.length];
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = activity.checkSelfPermission(permissions[i]);
            granted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionRequest(true, permissions, results);
            return;
        }
        IPermissionRequestHandler handler = PermissionInterceptor.getPermissionRequestHandler();
        if (handler != null && handler.requestPermission(permissions, listener)) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Shows the system prompt once it is attached and hands the answer on. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        IPermissionReqListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (listener != null) {
                listener.onPermissionRequest(granted, asked, grantResults);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
