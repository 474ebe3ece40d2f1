package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;

import java.io.Serializable;

/**
 * The bind order (card_add / create_biz_order answer) the bind-card pages work on: the order and
 * what the account already has (url_params), the merchant's authorization, the password texts,
 * and the flow's own flags.
 */
public class CJPayCardAddBean extends CJPayBindCardBaseBean {
    public UrlParams url_params = new UrlParams();
    public CJPayBusiAuthorizeInfo busi_authorize_info = new CJPayBusiAuthorizeInfo();
    public String busi_authorize_info_str = "";
    public CopywritingInfo verify_pwd_copywriting_info = new CopywritingInfo();
    public UserInfo user_info = new UserInfo();
    public PassParams pass_params = new PassParams();
    /** The trade's process (JSON) the order was made for. */
    public String processInfo = "";
    public transient ICJPayBindCardService.SourceType sourceType;
    public boolean goSetPwd;
    public boolean isNeedCardInfo;
    public boolean hideOneKeyBindCards;
    public boolean authorizeClicked;
    public boolean forceUseOldTypeCardBinPage;

    /** The order and the account: masked name, identity and phones, password and auth state. */
    public static class UrlParams implements CJPayObject, Serializable {
        public String sign_order_no = "";
        public String smch_id = "";
        public String pay_uid = "";
        public String id_name_mask = "";
        public String id_code_mask = "";
        public String id_type = "";
        public String mobile_mask = "";
        public String uid_mobile_mask = "";
        public String is_authed = "";
        public String is_set_pwd = "";
        public String skip_pwd = "";
        public String allow_trans_card_type = "";
        public CJPaySupportBankBean.CopywritingInfo card_copywriting_info;

        public boolean isAuth() {
            return TextUtils.equals("1", is_authed);
        }

        public boolean isSetPwd() {
            return TextUtils.equals("1", is_set_pwd);
        }
    }

    /** Title, subtitle and description of the password page. */
    public static class CopywritingInfo implements CJPayObject, Serializable {
        public String title = "";
        public String sub_title = "";
        public String display_desc = "";
    }

    public static class UserInfo implements CJPayObject, Serializable {
        public String uid = "";
        public boolean need_auth_guide;
    }

    /** Whether the account must sign in through the union pass first, and where. */
    public static class PassParams implements CJPayObject, Serializable {
        public boolean is_need_union_pass;
        public String url = "";
    }
}
