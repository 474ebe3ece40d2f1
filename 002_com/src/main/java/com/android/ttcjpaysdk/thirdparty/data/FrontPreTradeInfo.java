package com.android.ttcjpaysdk.thirdparty.data;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * The front counter's pay methods for a trade (the answer to querying them again).
 */
public class FrontPreTradeInfo implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public PreTradeInfo pre_trade_info = new PreTradeInfo();

    public static class PreTradeInfo implements CJPayObject, Serializable {
        public PayTypeInfo paytype_info = new PayTypeInfo();
    }

    public static class PayTypeInfo implements CJPayObject, Serializable {
        public SubPayTypeSumInfo sub_pay_type_sum_info = new SubPayTypeSumInfo();
    }

    public static class SubPayTypeSumInfo implements CJPayObject, Serializable {
        public ArrayList<FrontSubPayTypeInfo> sub_pay_type_info_list = new ArrayList<>();
    }
}
