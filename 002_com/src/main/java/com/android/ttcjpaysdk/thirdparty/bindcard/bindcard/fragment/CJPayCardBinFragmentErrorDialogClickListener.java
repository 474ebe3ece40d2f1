/*
 * Handles a click on the card bin error dialog: it closes the fragment's mErrorDialog, runs an
 * optional follow-up listener with the same view, and then reports the bank type and name through
 * logPageErrorClick.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCardBinFragmentErrorDialogClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCardBinFragment outer;
    /**
     * May be null, in which case onClick goes straight from dismissing to logging.
     */
    final View.OnClickListener actionAfterDismissAcknowledgement;
    final String bankName;
    final String bankType;

    /**
     * The arguments arrive as bankType then bankName and reach logPageErrorClick in that same
     * order.
     */
    CJPayCardBinFragmentErrorDialogClickListener(CJPayCardBinFragment outer, View.OnClickListener onClickListener, String bankType, String bankName) {
        this.actionAfterDismissAcknowledgement = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(onClickListener, View.OnClickListener.class, "jaldalix.plugin.union");
        this.outer = outer;
        this.bankType = bankType;
        this.bankName = bankName;
    }

    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "6db6f7f54291a1d68f3004899698b718") != null) {
            return;
        }
        // The dialog is dismissed before the optional follow-up action runs. logPageErrorClick then runs
        // with the bank type and name even when no action was given.
        this.outer.mErrorDialog.dismiss();
        if (this.actionAfterDismissAcknowledgement != null) {
            this.actionAfterDismissAcknowledgement.onClick(view);
        }
        this.outer.logPageErrorClick(this.bankType, this.bankName);
    }
}
