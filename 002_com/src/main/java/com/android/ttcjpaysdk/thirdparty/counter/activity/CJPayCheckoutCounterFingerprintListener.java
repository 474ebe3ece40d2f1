/*
 * Relays fingerprint verification and trade-confirm progress to the checkout counter's presenter,
 * using the same gate-then-lookup pattern as the card-sign listener. PatchProxy is consulted
 * first, and then the presenter is fetched per step and skipped when null. Start raises the
 * query-connecting flag and shows loading. There is no success callback in this listener, so
 * cancel and confirm failure both end in processRoutineErrorCode.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterFingerprintListener implements VerifyBaseManager.OnFingerprintListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity as returned by ZeusTransformUtils.wrapperContextForParams, used only to look up the
     * presenter.
     */
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterFingerprintListener(CJPayCheckoutCounterActivity cJPayCheckoutCounterActivity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(cJPayCheckoutCounterActivity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager.OnFingerprintListener
    public void onFingerprintStart() {
        // A non-null patch result replaces the default body entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8050a36070e519d752f6cded44e5fbb1") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.getCounterPresenter(this.activity) != null) {
            // Same start sequence as onCardSignStart: the flag is raised first, then loading with
            // mode 1.
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).setIsQueryConnecting(true);
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).showLoading(1);
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager.OnFingerprintListener
    public void onFingerprintCancel(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "932df7f3109e8c06a09ab6b96cc8c26a") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.getCounterPresenter(this.activity) != null) {
            // A user cancel is treated like an error and routed through routine error handling
            // with false.
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).processRoutineErrorCode(msg, false);
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager.OnFingerprintListener
    public void onTradeConfirmStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "38c348c4a3a70bd1ee845311198fafa5") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.getCounterPresenter(this.activity) != null) {
            // Shows the confirm-specific loading; the query-connecting flag is left as it was.
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).showConfirmLoading();
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager.OnFingerprintListener
    public void onTradeConfirmFailed(String msg, String errorCode) {
        if (PatchProxy.proxy(new Object[]{msg, errorCode}, this, changeQuickRedirect, false, "22febfc8d5c112c1042b580f2ba7cfb7") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.getCounterPresenter(this.activity) != null) {
            // Only msg reaches the presenter, handled the same way as a cancel.
            CJPayCheckoutCounterActivity.getCounterPresenter(this.activity).processRoutineErrorCode(msg, false);
        }
    }
}
