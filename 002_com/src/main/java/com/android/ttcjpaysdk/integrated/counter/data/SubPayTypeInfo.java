package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** One sub pay type (balance, a card, credit, income, new card) with its data. */
public class SubPayTypeInfo implements CJPayObject, Serializable {
    public String sub_pay_type = "";
    public String status = "";
    public String title = "";
    public String sub_title = "";
    public String icon_url = "";
    public String mark = "";
    public String msg = "";
    public boolean home_page_show;
    public boolean choose;
    public int index;
    public PayTypeData pay_type_data = new PayTypeData();
    public String identity_verify_way = "";
}
