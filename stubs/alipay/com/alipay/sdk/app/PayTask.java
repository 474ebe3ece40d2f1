// Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk): no Alipay client or cashier
// here, so every payment ends unpaid, as a user who leaves the cashier (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static final String UNPAID_STATUS = "6001";
    static final String UNPAID_MEMO = "no Alipay cashier here; the order stays unpaid";

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    /** The raw result string: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + UNPAID_STATUS + "};memo={" + UNPAID_MEMO + "};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID_STATUS);
        result.put("memo", UNPAID_MEMO);
        result.put("result", "");
        return result;
    }
}
