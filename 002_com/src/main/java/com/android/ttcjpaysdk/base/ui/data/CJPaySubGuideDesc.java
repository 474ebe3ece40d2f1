package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * One line of a guide's sub description.
 */
public class CJPaySubGuideDesc implements CJPayObject {
    public String desc = "";
    public String icon_url = "";
}
