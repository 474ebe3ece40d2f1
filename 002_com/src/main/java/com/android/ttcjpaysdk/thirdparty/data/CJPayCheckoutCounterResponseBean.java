package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The checkout counter's trade: what it shows (amount, theme, time left), the merchant, user, pay methods, process and result-page settings.
 */
public class CJPayCheckoutCounterResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public CashdeskShowConf cashdesk_show_conf = new CashdeskShowConf();
    public CJPayMerchantInfo merchant_info = new CJPayMerchantInfo();
    public CJPayPayTypeInfo paytype_info = new CJPayPayTypeInfo();
    public CJPayProcessInfo process_info = new CJPayProcessInfo();
    public CJPayTradeInfo trade_info = new CJPayTradeInfo();
    public CJPayUserInfo user_info = new CJPayUserInfo();
    public CJPayResultPageShowConf result_page_show_conf = new CJPayResultPageShowConf();
    public CJPayUnionPassParams pass_params;
    public CJPayPayInfo pay_info = new CJPayPayInfo();
    public CJPayPreBioGuideInfo pre_bio_guide_info;
    public CJPayProtocolGroupContentsBean nopwd_guide_info = new CJPayProtocolGroupContentsBean();
    public VerifyInfo verify_info = new VerifyInfo();
    public boolean need_resign_card;
    /** How the password-free offer shows before paying: 1 the dialog, 2 the simplified dialog. */
    public int show_no_pwd_button;

    /** The union page to pass through first, or "" when none is needed. */
    public String getUnionPassUrl() {
        return pass_params != null && pass_params.is_need_union_pass ? pass_params.url : "";
    }

    /** How the counter looks: confirm button text, layout style, time left and theme colours. */
    public static class CashdeskShowConf implements CJPayObject {
        public String confirm_btn_desc = "";
        public boolean whether_show_left_time;
        public long left_time;
        public int show_style;
        public CJPayUserAgreement user_agreement = new CJPayUserAgreement();
        public CJPayBioOpenGuide bio_open_guide;
        public Theme theme = new Theme();
    }

    /** The merchant's colours and shapes for the counter. */
    public static class Theme implements CJPayObject {
        public String button_color = "";
        public String font_color = "";
        public String button_shape = "";
        public String amount_color = "";
        public String pay_type_msg_color = "";
        public String pay_type_mark_style = "";
        public String pay_type_mark_color = "";
        public String pay_type_mark_shape = "";
        public String trade_name_color = "";
    }

    /** How the SMS step looks. */
    public static class VerifyInfo implements CJPayObject {
        public String sms_style = "";
    }
}
