package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * What the keep dialog on back shows, for whose merchant.
 */
public class CJPayKeepDialogInfo implements CJPayObject {
    public String jh_merchant_id = "";
    public RetainInfo retain_info;
}
