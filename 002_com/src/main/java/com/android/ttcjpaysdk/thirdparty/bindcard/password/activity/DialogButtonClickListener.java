/*
 * Closes the activity's common dialog on any button tap and then runs the optional callback.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.activity;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
    final CJPayPasswordBaseActivity activity;
    final CJPayPasswordBaseActivity.DialogCallback callback;

    DialogButtonClickListener(CJPayPasswordBaseActivity activity, CJPayPasswordBaseActivity.DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Dismisses before the callback so the callback never runs with the dialog still shown.
        activity.dismissCommonDialog();
        if (callback != null) {
            callback.dialogAction();
        }
    }
}
