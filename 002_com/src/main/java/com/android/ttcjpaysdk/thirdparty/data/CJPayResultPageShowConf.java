package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * How the result page shows, and how often the trade is queried for it.
 */
public class CJPayResultPageShowConf implements CJPayObject {
    public int query_result_times;
    public int remain_time;
    public String show_style = "";
}
