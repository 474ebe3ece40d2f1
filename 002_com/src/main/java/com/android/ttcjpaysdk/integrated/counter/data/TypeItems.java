package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

/** One pay type the cashier offers (ptcode: bytepay, wx, alipay, ...), its look and, for bytepay, its item info. */
public class TypeItems implements CJPayObject, Serializable {
    public String ptcode = "";
    public String paytype_item_info = "";
    public PayTypeItemInfo paytype_item = new PayTypeItemInfo();
    public int status;
    public String title = "";
    public String sub_title = "";
    public String sub_title_color = "";
    public String icon_url = "";
    public String mark = "";
    public String msg = "";
    public String need_pwd = "";
    public ArrayList<String> mark_array = new ArrayList<>();
}
