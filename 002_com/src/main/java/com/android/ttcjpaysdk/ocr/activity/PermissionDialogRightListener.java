/*
 * Right button of the camera permission dialog: dismisses it, opens the app's system settings page
 * through OCRCodeUtil, and then closes the scan screen.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.view.View;

import com.android.ttcjpaysdk.ocr.utils.OCRCodeUtil;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PermissionDialogRightListener implements View.OnClickListener {
    final OCRScanActivity host;

    PermissionDialogRightListener(OCRScanActivity _act) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onClick(View v) {
        host.mConformDialog.dismiss();
        OCRCodeUtil.startAppDetailSetting(host);
        host.finish();
    }
}
