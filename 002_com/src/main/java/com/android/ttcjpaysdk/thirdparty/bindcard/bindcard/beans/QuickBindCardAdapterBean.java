package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySupportBankBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayVoucherInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One bank of the one-step bind list as the list and the pages after it use it: the bank, its
 * card type and vouchers, and what the user already has (real name, password).
 */
public class QuickBindCardAdapterBean implements CJPayObject, Serializable {
    public String bankName = "";
    public String bankCode = "";
    public String bankIconUrl = "";
    public String iconBackground = "";
    public String cardType = "";
    public String descLable = "";
    public String debitVoucher = "";
    public String creditVoucher = "";
    public HashMap<String, CJPayVoucherInfo> voucher_info_map = new HashMap<>();
    public CJPaySupportBankBean.CopywritingInfo card_copywriting_info;
    public String smchId = "";
    public String mobileMask = "";
    public boolean isAuth;
    public boolean hasPassword;
    public boolean isNeedCardInfo;
    public boolean isNeedShowAuth;
    public boolean needAuthGuide;
    public boolean isLoading;

    public boolean hasVoucher() {
        return !TextUtils.isEmpty(debitVoucher) || !TextUtils.isEmpty(creditVoucher);
    }
}
