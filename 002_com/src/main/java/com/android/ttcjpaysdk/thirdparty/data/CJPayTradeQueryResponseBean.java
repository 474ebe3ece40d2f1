package com.android.ttcjpaysdk.thirdparty.data;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * A trade query answer: the trade and how each part of it was paid.
 */
public class CJPayTradeQueryResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public CJPayTradeInfo trade_info = new CJPayTradeInfo();
    public ArrayList<PayInfo> pay_info = new ArrayList<>();

    /** One paid part as the result page shows it. */
    public static class PayInfo implements CJPayObject {
        public String name = "";
        public String half_screen_desc = "";
        public String type_mark = "";
        public String desc = "";
        public String color_type = "";
    }
}
