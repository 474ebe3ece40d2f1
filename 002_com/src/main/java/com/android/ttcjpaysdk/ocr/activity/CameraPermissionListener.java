/*
 * Receives the answer to the camera permission request made in requestPermission. A grant starts
 * the scan countdown and a denial shows the permission dialog, and each answer is logged as "0" or
 * "1" respectively.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.CJPermissionManager;

public class CameraPermissionListener implements CJPermissionManager.PermissionCallback {

    final OCRScanActivity host;

    CameraPermissionListener(OCRScanActivity _act) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onPermissionCheckCallback(int requestCode, String[] permissions, int[] grantResults) {
        // Only CAMERA entries act and the rest are ignored; grantResults is read at the same
        // index, so it must be at least as long as permissions.
        for (int i = 0; i < permissions.length; i++) {
            int result = grantResults[i];
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    host.doPermissionGranted();
                    host.uploadOcrAuthPageClick("0");
                } else {
                    host.showPermissionDialog();
                    host.uploadOcrAuthPageClick("1");
                }
            }
        }
    }
}
