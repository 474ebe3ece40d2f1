package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The vouchers a bank offers for one card type, and the messages that tell of them.
 */
public class CJPayVoucherInfo implements CJPayObject, Serializable {
    public String voucher_msg = "";
    public String bin_voucher_msg = "";
    public ArrayList<Voucher> vouchers = new ArrayList<>();

    /** One voucher: its number, type ("discount_voucher" or another), amount off and label. */
    public static class Voucher implements CJPayObject, Serializable {
        public String voucher_no = "";
        public String voucher_type = "";
        public String reduce_amount = "";
        public String label = "";
        public String front_bank_code = "";
    }
}
