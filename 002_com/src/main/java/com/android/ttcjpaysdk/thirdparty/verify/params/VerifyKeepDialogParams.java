package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;

/**
 * Gives the verify steps what the keep (retain) dialog shows when the user backs out.
 */
public interface VerifyKeepDialogParams {
    CJPayKeepDialogInfo getKeepDialog();
}
