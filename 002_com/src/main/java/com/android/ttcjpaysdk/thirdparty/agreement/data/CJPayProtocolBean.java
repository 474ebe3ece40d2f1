/*
 * Holds one agreement entry: display name, detail URL, default selection flag, protocol number and
 * group, with empty or false defaults.
 */
package com.android.ttcjpaysdk.thirdparty.agreement.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class CJPayProtocolBean implements CJPayObject, Serializable {
    public String name = "";
    public String template_url = "";
    public boolean default_choose = false;
    public String protocol_no = "";
    public String group = "";
}
