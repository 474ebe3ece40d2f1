package com.android.ttcjpaysdk.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.ocr.activity.OCRScanActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OCR provider CJPayServiceManager finds for ICJPayOCRService: keeps what the scan was started
 * with in OCRDevice and opens the scan page, which answers through the caller's callback.
 */
public class OCRService implements ICJPayOCRService {
    public static CJPayHostInfo hostInfo;

    @Override
    public void startOCR(Context context, String merchantId, String appId, String rule, String trackBaseParam, String riskInfo,
                         JSONObject hostInfo, final ICJPayOCRCallback callback) {
        startOCR(context, merchantId, appId, rule, trackBaseParam, riskInfo, hostInfo, new ICJPayServiceRetCallBack() {
            @Override
            public void onResult(String result, byte[] data) {
                if (callback == null) {
                    return;
                }
                try {
                    callback.onResult(new JSONObject(result));
                } catch (JSONException | NullPointerException e) {
                    callback.onResult(new JSONObject());
                }
            }
        });
    }

    @Override
    public void startOCR(Context context, String merchantId, String appId, String extra, String logExtra, String riskInfo,
                         JSONObject hostInfo, ICJPayServiceRetCallBack callback) {
        if (context == null) {
            return;
        }
        OCRService.hostInfo = CJPayHostInfo.toBean(hostInfo);
        if (OCRService.hostInfo != null) {
            OCRService.hostInfo.merchantId = merchantId;
            OCRService.hostInfo.appId = appId;
        }
        OCRDevice.getInstance().init(extra, logExtra, riskInfo, callback);
        Intent intent = new Intent(context, OCRScanActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation((Activity) context);
        }
    }

    @Override
    public void release() {
        OCRDevice.getInstance().release();
    }
}
