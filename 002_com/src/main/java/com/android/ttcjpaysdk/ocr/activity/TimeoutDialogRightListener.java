/*
 * Right button of the timeout dialog: dismisses it, closes the screen, has doManual report code
 * "2" to the host callback and logs the click with the button's label.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class TimeoutDialogRightListener implements View.OnClickListener {
    final OCRScanActivity host;

    TimeoutDialogRightListener(OCRScanActivity _act) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }


    @Override
    public void onClick(View v) {
        host.mConformDialog.dismiss();
        host.finish();
        host.doManual();
        host.walletAddbcardOrcScanningFailPopClick(host.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ocr_error_rightbtn, "string", "cj_pay_ocr_error_rightbtn")));
    }
}
