package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** An error dialog with one button. */
public class SingleBtnBox implements CJPayObject, Serializable {
    public String body_text = "";
    public String btn_text = "";
}
