package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The answer to signing fast pay (one-step payment) from the result page.
 */
public class FastPaySignBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public boolean onekeypay_open_status;
    public String onekeypay_open_msg = "";
}
