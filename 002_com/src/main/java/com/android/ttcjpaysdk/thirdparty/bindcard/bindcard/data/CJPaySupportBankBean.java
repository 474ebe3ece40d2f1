package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bank list: banks that bind in one step, the words shown over them and over the card-number
 * entry, and the card-bin vouchers.
 */
public class CJPaySupportBankBean extends CJPayBindCardBaseBean {
    public ArrayList<CJPayBankInfoBean> one_key_banks = new ArrayList<>();
    public int one_key_banks_lenth;
    public CopywritingInfo one_key_copywriting_info = new CopywritingInfo();
    public CopywritingInfo card_bind_copywriting_info = new CopywritingInfo();
    public ArrayList<String> card_bin_vouchers = new ArrayList<>();
    public String voucher_msg = "";
    public String voucher_bank = "";
    public CJPayKeepDialogBean retention_msg = new CJPayKeepDialogBean();
    public String result = "";

    /** A title, subtitle, description and icon shown over a part of the page. */
    public static class CopywritingInfo implements CJPayObject, Serializable {
        public String title = "";
        public String sub_title = "";
        public String display_desc = "";
        public String display_icon = "";
    }
}
