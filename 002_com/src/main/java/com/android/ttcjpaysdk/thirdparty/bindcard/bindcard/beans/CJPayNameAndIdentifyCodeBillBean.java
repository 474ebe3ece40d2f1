package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans;

import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardBaseBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBusiAuthorizeInfo;

/**
 * The bind order made from a name and identity number: its number, the account facts it found
 * (sign_card_map) and the merchant's authorization.
 */
public class CJPayNameAndIdentifyCodeBillBean extends CJPayBindCardBaseBean {
    public String member_biz_order_no = "";
    public SignCardMap sign_card_map = new SignCardMap();
    public CJPayBusiAuthorizeInfo busi_authorize_info = new CJPayBusiAuthorizeInfo();

    /** The account facts plus the words of the button and the agreement line. */
    public static class SignCardMap extends SignCardMapBean {
        public String smch_id = "";
        public String button_description = "";
        public String protocol_description = "";
    }
}
