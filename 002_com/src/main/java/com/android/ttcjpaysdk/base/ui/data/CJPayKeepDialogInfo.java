package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * What the keep dialog on back shows, for whose merchant.
 */
public class CJPayKeepDialogInfo implements CJPayObject {
    public String jh_merchant_id = "";
    public RetainInfo retain_info;
    /** The trade the dialog's first showing is remembered under ("" none). */
    public String tradeNoSp = "";
    /** Whether the page shows the dialog on back at all. */
    public boolean mShouldShow = true;
    /** Whether the dialog tells of a voucher the user would give up. */
    public boolean mHasVoucher;
}
