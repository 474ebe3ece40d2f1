package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * Tells the counter to pass through the union (H5) page first.
 */
public class CJPayUnionPassParams implements CJPayObject {
    public boolean is_need_union_pass;
    public String url = "";
}
