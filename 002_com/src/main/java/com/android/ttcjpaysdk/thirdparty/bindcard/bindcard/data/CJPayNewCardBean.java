package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The answer to paying with a newly bound card: its code, pay type, the hint or button to show,
 * the face check asked for, and the pay parameters handed on.
 */
public class CJPayNewCardBean extends CJPayBindCardBaseBean {
    public String pay_type = "";
    public HintInfo hint_info = new HintInfo();
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
    public CJPayFaceVerifyInfo face_verify_info = new CJPayFaceVerifyInfo();
    public transient JSONObject payParams;

    public JSONObject getPayParams() {
        return payParams == null ? new JSONObject() : payParams;
    }

    /** A line telling why the payment was not made. */
    public static class HintInfo implements CJPayObject, Serializable {
        public String msg = "";
    }
}
