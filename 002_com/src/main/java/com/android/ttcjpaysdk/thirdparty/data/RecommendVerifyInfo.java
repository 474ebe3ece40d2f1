package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * After wrong passwords, the other verification the confirm recommends: its text, icon and
 * button texts.
 */
public class RecommendVerifyInfo implements CJPayObject {
    public String recommend_desc = "";
    public String icon_url = "";
    public String button_desc = "";
    public String cancel_desc = "";
}
