/*
 * Answers the storage permission request made in checkReadPermission. A grant opens the image
 * picker, and a denial shows a short toast with the storage-permission title text.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.CJPermissionManager;
import jaldalix.plugin.union.R;

public class StoragePermissionListener implements CJPermissionManager.PermissionCallback {
    final OCRScanActivity host;

    final String[] neededPermissions;

    StoragePermissionListener(OCRScanActivity _act, String[] neededPermissions) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
        this.neededPermissions = neededPermissions;
    }

    @Override
    public void onPermissionCheckCallback(int requestCode, String[] permissions, int[] grantResults) {
        // The loop runs for the length of the requested permissions but reads permissions and
        // grantResults at each index, so both must be at least that long; only
        // READ_EXTERNAL_STORAGE entries act.
        for (int i = 0; i < neededPermissions.length; i++) {
            int result = grantResults[i];
            if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permissions[i])) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    host.gotoAlbum();
                } else {
                    Toast.makeText(host, ZeusTransformUtils.getResources(host, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_permission_storage_title, "string", "cj_pay_permission_storage_title")), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
