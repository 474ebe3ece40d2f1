package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs on the UI thread for showLoading in CJPayCheckoutCounterActivityNewCardCallback; show selects the branch.
 */
public class CJPayCheckoutCounterActivityNewCardLoadingTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivityNewCardCallback newCardCallback;
    final boolean show;

    CJPayCheckoutCounterActivityNewCardLoadingTask(CJPayCheckoutCounterActivityNewCardCallback newCardCallback, boolean show) {
        this.newCardCallback = newCardCallback;
        this.show = show;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0d5e91916c544aea0e46b960adfc6c19") != null) {
            return;
        }
        // true calls showFragmentLoading with false; false calls hideFragmentLoading, which is the
        // same call CJPayCheckoutCounterActivityHideLoadingTask makes.
        if (this.show) {
            this.newCardCallback.counterActivity.showFragmentLoading(false);
        } else {
            this.newCardCallback.counterActivity.hideFragmentLoading();
        }
    }
}
