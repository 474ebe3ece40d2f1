/*
 * Shows a loading root view from construction until the first updateView call, then hides it for
 * good; initActions does nothing.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.view.View;
import android.widget.LinearLayout;

import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CompleteDialogWrapper extends BaseCompleteWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root LinearLayout of the inflated dialog layout; its visibility is the only state this
     * wrapper changes.
     */
    private LinearLayout mLoadingDialogRootView;

    public void initActions() {
    }

    public CompleteDialogWrapper(View view, int layoutId) {
        super(view, layoutId);
        // This lookup must follow super(...), because the layout is inflated there; if the id were
        // missing, findViewById would give null and the next line would throw.
        this.mLoadingDialogRootView = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_view_payment_complete_dialog_root_view, "id", "cj_pay_view_payment_complete_dialog_root_view")), LinearLayout.class, "jaldalix.plugin.union");
        // Loading shows as soon as the wrapper is built.
        this.mLoadingDialogRootView.setVisibility(View.VISIBLE);
    }

    public void updateView(int code, boolean firstFlag, boolean secondFlag, CJPayCounterTradeQueryResponseBean cJPayCounterTradeQueryResponseBean) {
        // The booleans are passed to the proxy as bytes 1 or 0; a non-null proxy result skips
        // hiding the loading view.
        if (PatchProxy.proxy(new Object[]{new Integer(code), new Byte(firstFlag ? (byte) 1 : 0), new Byte(secondFlag ? (byte) 1 : 0), cJPayCounterTradeQueryResponseBean}, this, changeQuickRedirect, false, "be1e22bb6a6363c69a9b0998e98a3547") != null) {
            return;
        }
        // Any query result hides the loading view, whatever the code, flags or bean.
        this.mLoadingDialogRootView.setVisibility(View.GONE);
    }
}
