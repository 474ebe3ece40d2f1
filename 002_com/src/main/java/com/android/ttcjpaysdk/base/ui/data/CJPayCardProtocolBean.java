package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One agreement of a group: its name and page.
 */
public class CJPayCardProtocolBean implements CJPayObject, Serializable {
    public String group = "";
    public String name = "";
    public String protocol_name = "";
    public String template_url = "";
}
