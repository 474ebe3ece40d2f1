package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The confirm answer: a code, its message, and what to do next (button, face check, password tries).
 */
public class CJPayTradeConfirmResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
    public CJPayFaceVerifyInfo face_verify_info = new CJPayFaceVerifyInfo();
    public ForgetPwdInfo forget_pwd_info = new ForgetPwdInfo();
    public RecommendVerifyInfo recommend_verify_info = new RecommendVerifyInfo();
    public CJPayTradeInfo trade_info = new CJPayTradeInfo();
    public String remain_retry_count = "";
    public String out_trade_no = "";
    /** The phone number the SMS code went to, when the confirm asks for one. */
    public String mobile = "";
    public String jump_url = "";
    public CJPayInsufficientBalanceHintInfo hint_info = new CJPayInsufficientBalanceHintInfo();
    public Exts exts = new Exts();

    /** Extra data the confirm hands on (to the insufficient-balance page). */
    public static class Exts implements CJPayObject {
        public String ext_param = "";
        public String pay_after_use_open_status = "";
        public String activity_id = "";
        public String bill_page_display_text = "";
    }

    public boolean isResponseOK() {
        return "CD000000".equals(code);
    }
}
