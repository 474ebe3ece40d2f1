package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * What the keep dialog says to hold the user back.
 */
public class RetainInfo implements CJPayObject {
    public boolean show_retain_window;
    public String title = "";
    public String retain_msg_text = "";
    public String retain_msg_bonus = "";
    public String retain_type = "";
}
