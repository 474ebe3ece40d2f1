package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardBaseBean;

import org.json.JSONObject;

/**
 * The face check's result for a one-step sign: passed or to retry, the face data and masked name,
 * and the bank page to go on to.
 */
public class CJPayVerifyLiveDetectBean extends CJPayBindCardBaseBean {
    public String verify_result = "";
    public String face_content = "";
    public String face_recognition_type = "";
    public String name_mask = "";
    public String bank_url = "";
    public String post_data = "";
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
