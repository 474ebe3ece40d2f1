package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** The credit plan a credit pay uses. */
public class CreditItem implements CJPayObject, Serializable {
    public String credit_pay_installment;
    public String decision_id;
}
