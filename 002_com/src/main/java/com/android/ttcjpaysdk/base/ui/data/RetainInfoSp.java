package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The keep dialog shown in a trade, stored to tell the trade query.
 */
public class RetainInfoSp implements CJPayObject {
    public String hashedTradeNo = "";
    public String retain_type = "";
    public String position = "";

    public RetainInfoSp() {
    }

    public RetainInfoSp(String hashedTradeNo, String retainType, String position) {
        this.hashedTradeNo = hashedTradeNo;
        this.retain_type = retainType;
        this.position = position;
    }
}
