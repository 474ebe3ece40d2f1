package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** The promotion being applied, handed back with the confirm. */
public class PromotionProcessInfo implements CJPayObject, Serializable {
    public String process_id = "";
    public String process_info = "";
}
