package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** The integrated counter's confirm request: the trade and the pay type chosen. */
public class CounterTradeConfirmBizContentParams implements CJPayObject, Serializable {
    public String trade_no = "";
    public String ptcode;
    public String ptcode_info = "";
}
