/*
 * Carries a display description and display URL for a business brief, both starting as empty
 * strings rather than null.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class CJPayBusinessBriefInfo implements CJPayObject, Serializable {

    public String display_desc;
    public String display_url;

    public CJPayBusinessBriefInfo() {
        display_desc = "";
        display_url = "";
    }
}
