package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One user agreement: its title and page.
 */
public class CJPayUserAgreement implements CJPayObject, Serializable {
    public String title = "";
    public String content_url = "";
    public boolean default_choose;
}
