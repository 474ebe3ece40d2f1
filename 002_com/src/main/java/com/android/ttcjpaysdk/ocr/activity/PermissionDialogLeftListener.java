/*
 * Left button of the camera permission dialog: dismisses it and closes the scan screen, without
 * sending any result to the host callback.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PermissionDialogLeftListener implements View.OnClickListener {
    final OCRScanActivity host;

    PermissionDialogLeftListener(OCRScanActivity _act) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onClick(View v) {
        host.mConformDialog.dismiss();
        host.finish();
    }
}
