/*
 * Handles a tap on the album icon by pausing the live scan and handing off to the activity's
 * storage-permission check, which opens the image picker, then logs the click.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.view.View;

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AlbumClickListener extends CJPayDebouncingOnClickListener {
    final OCRScanActivity host;


    AlbumClickListener(OCRScanActivity _act) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void doClick(View v) {
        // The countdown is cancelled so the timeout dialog cannot appear while the picker is open;
        // a cancelled pick makes onActivityResult start it again.
        if (host.mCountDownTimer != null) {
            host.mCountDownTimer.cancel();
        }
        host.mOCRScanCode.stopSpot();
        host.mOCRScanCode.showScanLine(false);
        host.checkReadPermission();
        host.walletAddbcardOrcScanningPageClick();
    }
}
