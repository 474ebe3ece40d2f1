package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

/** Discounts offered with a pay type. */
public class VoucherInfo implements CJPayObject, Serializable {
    public ArrayList<Voucher> vouchers = new ArrayList<>();
    public String vouchers_label = "";
    public String voucher_msg = "";

    /** One discount. */
    public static class Voucher implements CJPayObject, Serializable {
        public String voucher_no = "";
        public String voucher_type = "";
        public String reduce_amount = "";
        public String label = "";
        public String front_bank_code = "";
    }
}
