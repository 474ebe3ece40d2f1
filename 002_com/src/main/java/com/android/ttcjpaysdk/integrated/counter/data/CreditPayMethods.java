package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** One credit pay instalment plan. */
public class CreditPayMethods implements CJPayObject, Serializable {
    public String installment = "";
    public String title = "";
    public String sub_title = "";
    public String status = "";
    public String msg = "";
    public boolean choose;
    public VoucherInfo voucher_info = new VoucherInfo();
}
