package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The keep dialog shown in a trade, stored to tell the trade query.
 */
public class RetainInfoSp implements CJPayObject {
    public String hashedTradeNo = "";
    public String retain_type = "";
    public String position = "";
}
