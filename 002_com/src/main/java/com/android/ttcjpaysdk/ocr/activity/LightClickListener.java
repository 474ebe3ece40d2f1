/*
 * Flash icon tap; the activity's setFlashlight holds all the state, flipping the torch and
 * swapping the icon on each press.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LightClickListener implements View.OnClickListener {
    final OCRScanActivity host;

    LightClickListener(OCRScanActivity _act) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onClick(View v) {
        host.setFlashlight();
    }
}
