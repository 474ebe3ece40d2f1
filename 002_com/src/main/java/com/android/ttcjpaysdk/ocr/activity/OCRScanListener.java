/*
 * Receives the scanner's callbacks for both live and album scans. A result that passes the
 * activity's length rule goes to the host callback, after which the screen closes and a success is
 * logged. A confident result that fails the rule, or a reported error, shows the album failure
 * dialog, and a camera error closes the screen with a toast.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.ocr.OCRDevice;
import com.android.ttcjpaysdk.ocr.OCRScanCode;
import com.android.ttcjpaysdk.ocr.OCRScanResult;
import com.android.ttcjpaysdk.ocr.utils.OCRCodeUtil;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class OCRScanListener implements OCRScanCode.IOCRCodeScanListener {
    final OCRScanActivity host;


    OCRScanListener(OCRScanActivity _act) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onScanOCRCode(OCRScanResult result, boolean isConfidence) {
        host.showLoading(false);
        host.mCardInputType = result.cardInputType;
        // Spaces are removed only for the rule check: "6222 0000 1111 2222" is checked as 16
        // characters, while the callback still receives the original text.
        String ocrResult = TextUtils.isEmpty(result.text) ? "" : result.text.replaceAll(" ", "");
        boolean checkResult = host.checkOCRule(ocrResult);
        if (checkResult) {
            ICJPayServiceRetCallBack callBack = OCRDevice.getInstance().getCallBack();
            if (callBack != null) {
                callBack.onResult(OCRCodeUtil.createResult("0", result.text, result.croppedImage, host.mCardInputType), result.data);
            }
            host.finish();
            host.uploadOcrScanningResult("1");
        } else if (isConfidence) {
            onScanOCRError();
        }
    }

    @Override
    public void onScanOCRError() {
        host.showLoading(false);
        host.mOCRScanCode.stopSpot();
        host.showOCRErrorDialog();
        // Set after the dialog is shown but before the fail-pop log, so that log carries 2.
        host.mCardInputType = 2;
        host.walletAddbcardOrcScanningFailPopImp();
    }

    @Override
    public void onCameraError() {
        host.showLoading(false);
        host.finish();
        Toast.makeText(host, ZeusTransformUtils.mapRes(R.string.cj_pay_error_toast, "string", "cj_pay_error_toast"), Toast.LENGTH_SHORT).show();
    }
}
