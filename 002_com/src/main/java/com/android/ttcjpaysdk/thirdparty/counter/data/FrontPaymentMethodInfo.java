package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo;

/**
 * One row of the front counter's method list: a pay method as CJPayPaymentMethodInfo keeps it,
 * with the front list's place, card number or kind tag, bank code, discount and verification way.
 */
public class FrontPaymentMethodInfo extends CJPayPaymentMethodInfo {
    public int index;
    public String card_no = "";
    public String card_add_ext = "";
    public String front_bank_code = "";
    public String front_bank_code_name = "";
    public String identity_verify_way = "";
    public boolean show_combine_pay;
    public FrontSubPayTypeInfo.VoucherInfo voucher_info = new FrontSubPayTypeInfo.VoucherInfo();
}
