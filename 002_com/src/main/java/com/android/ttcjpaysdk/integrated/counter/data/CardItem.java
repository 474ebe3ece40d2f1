package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** The card a quick pay uses. */
public class CardItem implements CJPayObject, Serializable {
    public String bank_card_id;
    public String card_no;
    public String certificate_num;
    public String certificate_type;
    public String true_name;
}
