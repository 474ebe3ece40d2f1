package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

/** The integrated counter's trade-query answer: the trade's state and the payment lines shown on the result page. */
public class TradeQueryBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public Data data = new Data();
    public boolean isResponseOk() {
        return "CD000000".equals(code);
    }

    /** The answer's body. */
    public static class Data implements CJPayObject, Serializable {
        public CounterResponseBean.TradeInfo trade_info = new CounterResponseBean.TradeInfo();
        public ArrayList<PayInfo> payment_desc_infos = new ArrayList<>();
    }

    /** One payment line (name and amount). */
    public static class PayInfo implements CJPayObject, Serializable {
        public String name = "";
        public String desc = "";
        public String amount = "";
        /** "1": the amount shows in red. */
        public String color_type = "";
    }
}
