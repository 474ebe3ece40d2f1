package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.data.CJPayVoucherInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A bank as the card-bin and bank-list answers give it: name, code, icon, card type, the card
 * number it was looked up by, and its vouchers keyed by card type.
 */
public class CJPayBankInfoBean implements CJPayObject, Serializable {
    public String bank_name = "";
    public String bank_code = "";
    public String icon_url = "";
    public String icon_background = "";
    public String card_type = "";
    public String bankCardNum = "";
    public String card_bin_info = "";
    public HashMap<String, CJPayVoucherInfo> voucher_info_map = new HashMap<>();

    public String getCardBinInfo(Context context) {
        return card_bin_info;
    }

    /** The card type as shown: debit, credit, or both for ALL. */
    public String getCardTypeStr(Context context) {
        if (TextUtils.equals(CJPayBindCardType.DEBIT.mType, card_type)) {
            return CJPayBindCardType.DEBIT.mDesc;
        }
        if (TextUtils.equals(CJPayBindCardType.CREDIT.mType, card_type)) {
            return CJPayBindCardType.CREDIT.mDesc;
        }
        return CJPayBindCardType.ALL.mDesc;
    }

    public HashMap<String, CJPayVoucherInfo> getVoucherInfoMap() {
        return voucher_info_map == null ? new HashMap<String, CJPayVoucherInfo>() : voucher_info_map;
    }

    /** Makes sure the map is there (an answer may leave it out). */
    public void setVoucherInfoMap() {
        if (voucher_info_map == null) {
            voucher_info_map = new HashMap<>();
        }
    }

    /** The voucher message of this bank's own card type. */
    public String getVoucher() {
        CJPayVoucherInfo info = getVoucherInfoMap().get(card_type);
        return info == null ? "" : info.voucher_msg;
    }

    public String getDebitVoucher() {
        CJPayVoucherInfo info = getVoucherInfoMap().get(CJPayBindCardType.DEBIT.mType);
        return info == null ? "" : info.voucher_msg;
    }

    public String getCreditVoucher() {
        CJPayVoucherInfo info = getVoucherInfoMap().get(CJPayBindCardType.CREDIT.mType);
        return info == null ? "" : info.voucher_msg;
    }
}
