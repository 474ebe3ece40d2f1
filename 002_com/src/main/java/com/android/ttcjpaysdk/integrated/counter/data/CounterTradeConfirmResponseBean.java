package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** The integrated counter's confirm answer: the pay type's params (its channel data as JSON) or an error to show. */
public class CounterTradeConfirmResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public Error error = new Error();
    public Data data = new Data();
    public boolean isResponseOk() {
        return "CD000000".equals(code);
    }

    /** How an error is shown (type single_btn_box: type_cnt holds the dialog). */
    public static class Error implements CJPayObject, Serializable {
        public String code = "";
        public String msg = "";
        public String type = "";
        public String type_cnt = "";
    }

    /** The answer's body. */
    public static class Data implements CJPayObject, Serializable {
        public PayParams pay_params = new PayParams();
    }

    /** The chosen pay type's params. */
    public static class PayParams implements CJPayObject, Serializable {
        public String ptcode = "";
        public String trade_type = "";
        public String data = "";
        public ChannelData channel_data = new ChannelData();
    }
}
