package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import org.json.JSONObject;

/** The wallet's pay type: its channels (balance, cards, credit), the user and the promotion in process. */
public class PayTypeItemInfo implements CJPayObject, Serializable {
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public UserInfo user_info = new UserInfo();
    public PromotionProcessInfo promotion_process;
    public JSONObject retain_info;
}
