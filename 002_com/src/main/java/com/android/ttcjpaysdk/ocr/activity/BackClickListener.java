/*
 * Back icon tap: closes the activity, then doCancel reports code "1" to the host callback and logs
 * a scanning result of "0".
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class BackClickListener implements View.OnClickListener {
    final OCRScanActivity host;


    BackClickListener(OCRScanActivity _act) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onClick(View v) {
        host.finish();
        host.doCancel();
    }
}
