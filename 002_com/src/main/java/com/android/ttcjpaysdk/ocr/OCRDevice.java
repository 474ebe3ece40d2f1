package com.android.ttcjpaysdk.ocr;

import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;

/**
 * What one scan was started with: the caller's result callback, the length rule of the number,
 * the log params merged into every event and the risk info sent with each recognition request.
 */
public class OCRDevice {
    private static final OCRDevice INSTANCE = new OCRDevice();

    private ICJPayServiceRetCallBack callBack;
    private String rule;
    private String params;
    private String riskInfo;

    public static OCRDevice getInstance() {
        return INSTANCE;
    }

    public void init(String rule, String params, String riskInfo, ICJPayServiceRetCallBack callBack) {
        this.rule = rule;
        this.params = params;
        this.riskInfo = riskInfo;
        this.callBack = callBack;
    }

    public void release() {
        init(null, null, null, null);
    }

    public ICJPayServiceRetCallBack getCallBack() {
        return callBack;
    }

    public String getRule() {
        return rule;
    }

    public String getParams() {
        return params;
    }

    public String getRiskInfo() {
        return riskInfo;
    }
}
