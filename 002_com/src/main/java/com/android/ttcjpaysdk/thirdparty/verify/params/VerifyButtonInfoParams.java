package com.android.ttcjpaysdk.thirdparty.verify.params;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;

/**
 * Gives the verify steps the click handling of the error dialog's buttons.
 */
public interface VerifyButtonInfoParams {
    View.OnClickListener getErrorDialogClickListener(int btnCount, CJPayCommonDialog dialog, Activity activity,
                                                     String jsonData, String processInfo, String btnDesc,
                                                     View.OnClickListener onClickListener);
}
