package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo;

/**
 * The one-step (bank page) sign order: its number and signature, the bank's page and the form to
 * post to it, and any check (password, face) needed first.
 */
public class CJPayOneKeySignOrderResponseBean extends CJPayBindCardBaseBean {
    public String member_biz_order_no = "";
    public String sign = "";
    public String bank_url = "";
    public String post_data = "";
    public String additional_verify_type = "";
    public CJPayFaceVerifyInfo face_verify_info = new CJPayFaceVerifyInfo();
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
}
