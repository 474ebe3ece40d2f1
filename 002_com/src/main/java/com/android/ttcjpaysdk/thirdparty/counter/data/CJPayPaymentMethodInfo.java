/*
 * Holds one payment option in the checkout counter: card and account details, campaigns,
 * tt-prefixed display text, agreements, vouchers and row state flags. The constructor gives most
 * strings an empty value and the agreement list an empty list, so display code can read them
 * without null checks. Availability comes from status and inactivity from card_level, and the two
 * are checked separately.
 */
package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.thirdparty.data.CJPayCampaign;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class CJPayPaymentMethodInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String account;
    public String bank_card_id;
    public String bank_name;
    public CJPayCampaign campaign;
    public String card_no_mask;
    public String card_type_name;
    public CJPayCard card;
    public CJPayCampaign tt_campaign;
    /**
     * Left at 0 by the constructor; only the value 2 makes isCardInactive true.
     */
    public int card_level;
    public String credit_pay_installment;
    public String decision_id;
    public String icon_url;
    /**
     * Stored as strings, not booleans, and preset to empty.
     */
    public String need_pwd;
    public String need_send_sms;
    public String mark;
    public String mobile_mask;
    public String status;
    public String title;
    public String sub_title;
    public ArrayList<CJPayUserAgreement> user_agreement;
    public String sub_title_icon;
    public ArrayList<String> voucher_no_list;
    public String tt_mark;
    public String tt_title;
    public String tt_sub_title;
    public String tt_sub_title_icon;
    public String tt_icon_url;
    public String paymentType;

    /**
     * Marks the selected row.
     */
    public boolean isChecked;
    /** The row shows its spinner while the trade is created again for it. */
    public boolean isShowLoading;
    /**
     * Does not look at status, so a card can count as available and still be inactive.
     */
    public boolean isCardInactive() {
        return card_level == 2;
    }

    public boolean is_hide_merge_guide_section;

    public boolean isCardAvailable() {
        PatchProxyResult object = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "77096d9efe233668db8714457914a308");
        // Only a status of exactly "1" is available; the empty default makes a new instance
        // unavailable, and calling equals on the constant avoids a null-pointer error if status is
        // set to null.
        return (object != null) ? ((Boolean)object.result).booleanValue() : "1".equals(this.status);
    }

    /**
     * card, both campaigns, voucher_no_list and card_level keep their defaults (null or 0).
     */
    public CJPayPaymentMethodInfo() {
        this.icon_url = "";
        this.status = "";
        this.title = "";
        this.sub_title = "";
        this.sub_title_icon = "";
        this.mark = "";
        this.bank_card_id = "";
        this.bank_name = "";
        this.card_no_mask = "";
        this.isChecked = false;
        this.paymentType = "";
        this.need_pwd = "";
        this.need_send_sms = "";
        this.mobile_mask = "";
        this.tt_mark = "";
        this.tt_title = "";
        this.tt_sub_title = "";
        this.tt_sub_title_icon = "";
        this.tt_icon_url = "";
        this.is_hide_merge_guide_section = false;
        this.user_agreement = new ArrayList<>();
        this.account = "";
        this.card_type_name = "";
        this.credit_pay_installment = "";
        this.decision_id = "";
    }
}
