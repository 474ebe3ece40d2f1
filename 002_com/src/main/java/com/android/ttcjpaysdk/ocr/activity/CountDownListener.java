/*
 * Countdown for the live scan whose ticks do nothing. When the full duration (15 s from
 * doPermissionGranted) elapses it stops spotting and, unless the activity is closing, shows the
 * timeout dialog and logs that it appeared.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.os.CountDownTimer;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CountDownListener extends CountDownTimer {
    final OCRScanActivity host;


    CountDownListener(OCRScanActivity _act, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        host.mOCRScanCode.stopSpot();
        if (host == null || host.isFinishing()) {
            return;
        }
        host.showTimeoutDialog();
        host.walletAddbcardOrcScanningFailPopImp();
    }
}
