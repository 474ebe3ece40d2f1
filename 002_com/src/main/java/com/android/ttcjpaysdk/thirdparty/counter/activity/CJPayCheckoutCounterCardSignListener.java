/*
 * Relays card-signing and trade-confirm progress from the verification flow to the checkout
 * counter's presenter, turning each event into a loading or error state. Every callback first
 * offers its arguments to PatchProxy and returns early when that yields a result. Otherwise it
 * fetches the presenter through the static CJPayCheckoutCounterActivity.getCounterPresenter and
 * does nothing if that returns null. Start and success form a pair. Start raises the
 * query-connecting flag and shows loading, and success is the only callback here that clears the
 * flag and hides loading. Both failure paths hand the message to processRoutineErrorCode instead.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterCardSignListener implements VerifyBaseManager.OnCardSignListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity after passing through ZeusTransformUtils.wrapperContextForParams and being cast
     * back. In this class it serves only as the argument for presenter lookups.
     */
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterCardSignListener(CJPayCheckoutCounterActivity cJPayCheckoutCounterActivity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(cJPayCheckoutCounterActivity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager.OnCardSignListener
    public void onCardSignStart() {
        // A non-null PatchProxy result short-circuits the call, so the default body below runs
        // only when proxy returns null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4d6a5ddcf4ffe4cbdeb12bcc7da8b778") != null) {
            return;
        }
        // The presenter is looked up again for every step rather than cached, so each step acts on
        // whatever presenter the activity holds at that moment.
        if (CJPayCheckoutCounterActivity.getCounterPresenter(this.activity) != null) {
            // The flag is raised before loading is shown; onCardSignSuccess undoes both in the
            // same order.
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).setIsQueryConnecting(true);
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).showLoading(1);
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager.OnCardSignListener
    public void onCardSignFailed(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "509987bd5a1cc4f4516c3ea40e000424") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.getCounterPresenter(this.activity) != null) {
            // The message goes to routine error handling with false as the second argument. The
            // query-connecting flag set in onCardSignStart is not cleared on this path.
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).processRoutineErrorCode(msg, false);
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager.OnCardSignListener
    public void onCardSignSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "06f4d070e787123d264a036f69307c18") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.getCounterPresenter(this.activity) != null) {
            // Clearing the flag before hiding loading mirrors the order used in onCardSignStart.
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).setIsQueryConnecting(false);
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).hideLoading();
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager.OnCardSignListener
    public void onTradeConfirmStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "00bd864ea0f613794273d6dc58b7a896") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.getCounterPresenter(this.activity) != null) {
            // Trade confirmation shows its own confirm loading and leaves the query-connecting
            // flag unchanged.
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).showConfirmLoading();
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager.OnCardSignListener
    public void onTradeConfirmFailed(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "8196835c7301c4ffd32751d50658395e") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.getCounterPresenter(this.activity) != null) {
            // A trade-confirm failure takes exactly the same path as a card-sign failure.
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).processRoutineErrorCode(msg, false);
        }
    }
}
