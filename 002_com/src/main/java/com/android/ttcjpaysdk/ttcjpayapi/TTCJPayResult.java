package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/**
 * A payment's result: its code (0 paid, 101 failed, 102/104 cancelled, 103 timed out, 105
 * processing, 106 network error, ...) and the data handed back with it.
 */
public class TTCJPayResult {
    public static final int PAY_RESULT_SUCCESS = 0;
    public static final int PAY_RESULT_FAIL = 101;
    public static final int PAY_RESULT_CANCEL = 104;

    private int code;
    private Map<String, String> callBackInfo;

    public int getCode() {
        return code;
    }

    public TTCJPayResult setCode(int code) {
        this.code = code;
        return this;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public TTCJPayResult setCallBackInfo(Map<String, String> callBackInfo) {
        this.callBackInfo = callBackInfo;
        return this;
    }
}
