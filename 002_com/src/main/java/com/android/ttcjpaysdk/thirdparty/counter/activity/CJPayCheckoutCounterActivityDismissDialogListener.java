/*
 * Click listener that closes the checkout counter activity's common dialog whenever it fires,
 * whichever view was clicked.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivityDismissDialogListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;

    CJPayCheckoutCounterActivityDismissDialogListener(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onClick(View v) {
        // A non-null PatchProxy result skips the dismissal. Otherwise every click reaches
        // dismissCommonDialog on the stored activity.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "839e5246a19253def0c59ca7ae67e8a0") != null) {
            return;
        }
        this.counterActivity.dismissCommonDialog();
    }
}
