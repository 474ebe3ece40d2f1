package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import org.json.JSONObject;

/**
 * The bank's one-step sign page (after a face check): its URL and the form to post, or whether
 * the check failed and may be retried.
 */
public class CJPayOneKeySignBankUrlResponseBean extends CJPayBindCardBaseBean {
    public String bank_url = "";
    public String post_data = "";
    public String verify_result = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();

    public boolean isVerifySuccess() {
        return "success".equalsIgnoreCase(verify_result) || "1".equals(verify_result);
    }

    public boolean isNeedRetry() {
        return "retry".equalsIgnoreCase(verify_result) || "2".equals(verify_result);
    }

    public JSONObject toJSON() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
