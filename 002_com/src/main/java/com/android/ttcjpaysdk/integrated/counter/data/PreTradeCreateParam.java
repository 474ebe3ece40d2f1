package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** The pay type info sent with a confirm (as ptcode_info). */
public class PreTradeCreateParam implements CJPayObject, Serializable {
    public String bank_card_id;
    public String business_scene;
    public String credit_pay_installment;
    public String combine_type;
    public PromotionProcessInfo promotion_process;
}
