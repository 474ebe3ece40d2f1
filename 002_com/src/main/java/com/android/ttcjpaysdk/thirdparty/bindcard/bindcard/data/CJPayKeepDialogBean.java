package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * What the "don't leave yet" dialog of the bind-card pages shows: title, message, its colour,
 * the picture and its words, the bank icons ("url,url,...") and whether its box starts checked.
 */
public class CJPayKeepDialogBean implements CJPayObject, Serializable {
    public String title = "";
    public String msg = "";
    public String color = "";
    public String pic_url = "";
    public String pic_title = "";
    public String pic_msg = "";
    public String icon_urls = "";
    public String default_checked = "";
}
