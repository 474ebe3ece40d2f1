/*
 * Shows a fingerprint-payment confirmation screen with discount details inside a
 * FingerprintDiscountWrapper and passes the user's taps to an OnActionListener. setParams must run
 * before bindViews, because the wrapper is built with whatever mGetParams holds at that moment.
 * bindViews must run before initViews and initActions, because both use the wrapper without a null
 * check. Nothing is passed on, and back presses are not handled, until setCanAction(true) is
 * called. On back, the fragment either allows leaving directly or shows a keep dialog; that dialog
 * is built once and reused, and the voucher_type of the pay info picks its title and the
 * hasDiscount flag sent to the listener.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.FingerprintDiscountWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class VerifyFingerprintDiscountFragment extends VerifyBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by bindViews, initViews, the keep dialog and onBackPressed; onBackPressed calls
     * isCanBackDirectly on it without a null check, so it must be set before any back press once
     * canAction is true.
     */
    private VerifyFingerprintVM.GetParams mGetParams;
    private FingerprintDiscountWrapper fingerprintDiscountWrapper;
    private OnActionListener onActionListener;
    /**
     * Starts false, so every listener call and every back-press step is skipped until
     * setCanAction(true).
     */
    private boolean canAction = false;
    /**
     * Built the first time showExitKeepDialog runs and then reused, so its title is fixed from the
     * pay info present at that first build.
     */
    private CJPayCommonDialog exitDialog = null;

    public void setParams(VerifyFingerprintVM.GetParams getParams) {
        if (PatchProxy.proxy(new Object[]{getParams}, this, changeQuickRedirect, false, "1acd61d4c8bb530bb15281d48cc9c83f") != null) {
            return;
        }
        this.mGetParams = (VerifyFingerprintVM.GetParams) ZeusTransformUtils.wrapperContextForParams(getParams, VerifyFingerprintVM.GetParams.class, "jaldalix.plugin.union");
    }

    public void setOnActionListener(OnActionListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "22b67b0186e499bd18167da3d77a45ad") != null) {
            return;
        }
        this.onActionListener = (OnActionListener) ZeusTransformUtils.wrapperContextForParams(listener, OnActionListener.class, "jaldalix.plugin.union");
    }

    public void setCanAction(boolean canAction) {
        this.canAction = canAction;
    }

    public void initData() {
    }

    public int getContentViewLayoutId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2f5e2f98b13e996f915742d04b7b540d");
        // When PatchProxy.proxy returns a result, that result's Integer is used; otherwise the
        // layout id is resolved through ZeusTransformUtils.mapRes.
        return proxy != null ? ((Integer) proxy.result).intValue() : ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_front_brief_confirm_layout, "layout", "cj_pay_fragment_front_brief_confirm_layout");
    }

    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "d290a8755e25f7d98e662ef179fe6a28") != null) {
            return;
        }
        // The wrapper keeps the params it receives here, so calling setParams after bindViews does
        // not update the wrapper that already exists.
        this.fingerprintDiscountWrapper = new FingerprintDiscountWrapper(view, this.mGetParams);
    }

    public void initViews(View view, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, "4f27ef755dd936425f579b4b77e09b71") != null) {
            return;
        }
        // With null params no discount info is set, and the layout shows without it.
        if (this.mGetParams != null) {
            this.fingerprintDiscountWrapper.setDiscountInfo(this.mGetParams.getPayInfo());
        }
    }

    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "efd34bf3101d8b1edf34b8fda61feabe") != null) {
            return;
        }
        // One anonymous listener carries every wrapper event; each handler ends early while
        // canAction is false.
        this.fingerprintDiscountWrapper.setOnConfirmInstallmentPaymentListener(new FingerprintDiscountWrapper.OnConfirmInstallmentPaymentListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCheckBoxClick(boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "78670e9344e95d9dcf3d1128c9ac8f20") != null) {
                    return;
                }
                if (VerifyFingerprintDiscountFragment.this.onActionListener != null && VerifyFingerprintDiscountFragment.this.canAction) {
                    VerifyFingerprintDiscountFragment.this.onActionListener.onCheckedStatus(isChecked);
                }
            }

            public void onAgreementClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "73c93f5fa55caf4aba24d022cbf34e78") != null) {
                    return;
                }
                if (VerifyFingerprintDiscountFragment.this.onActionListener != null && VerifyFingerprintDiscountFragment.this.canAction) {
                    VerifyFingerprintDiscountFragment.this.onActionListener.onAgreementClicked();
                }
            }

            public void onCloseButtonClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "25dea0f4fc2467977364bb72098861f3") != null) {
                    return;
                }
                // Close and back both call onBackPressed on the host activity rather than the
                // listener, and only when that activity can be found.
                if (HostPartUtils.getFragmentActivity(VerifyFingerprintDiscountFragment.this, "jaldalix.plugin.union") != null && VerifyFingerprintDiscountFragment.this.canAction) {
                    HostPartUtils.getFragmentActivity(VerifyFingerprintDiscountFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }

            public void onBackPressed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f505f9adb364f0260c594d6b6cfe0f46") != null) {
                    return;
                }
                if (HostPartUtils.getFragmentActivity(VerifyFingerprintDiscountFragment.this, "jaldalix.plugin.union") != null && VerifyFingerprintDiscountFragment.this.canAction) {
                    HostPartUtils.getFragmentActivity(VerifyFingerprintDiscountFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }

            public void onConfirmPaymentClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "557b93bc20672cc1887334e06798b9e5") != null) {
                    return;
                }
                if (VerifyFingerprintDiscountFragment.this.onActionListener != null && VerifyFingerprintDiscountFragment.this.canAction) {
                    // The checkbox state is reported before onConfirm, so the listener already
                    // knows whether the agreement is ticked when it handles the confirm.
                    VerifyFingerprintDiscountFragment.this.onActionListener.onAgreementChecked(VerifyFingerprintDiscountFragment.this.fingerprintDiscountWrapper.getIsChecked());
                    VerifyFingerprintDiscountFragment.this.onActionListener.onConfirm();
                }
            }

            public void onPayWithPassword() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "987262a6f86f6f0ae0e5e2bd1cfd7b4e") != null) {
                    return;
                }
                if (VerifyFingerprintDiscountFragment.this.onActionListener != null && VerifyFingerprintDiscountFragment.this.canAction) {
                    // The same agreement report comes first on the password route too, before
                    // onPayWithPassword.
                    VerifyFingerprintDiscountFragment.this.onActionListener.onAgreementChecked(VerifyFingerprintDiscountFragment.this.fingerprintDiscountWrapper.getIsChecked());
                    VerifyFingerprintDiscountFragment.this.onActionListener.onPayWithPassword();
                }
            }
        });
    }

    public void inOrOutWithAnimation(boolean isIn, boolean withAnimation) {
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "71ba63373db408b08a305adeb8e62378") != null) {
            return;
        }
        // The null check lets loading be shown or hidden even before bindViews has created the
        // wrapper; in that case the call does nothing.
        if (this.fingerprintDiscountWrapper != null) {
            this.fingerprintDiscountWrapper.showLoading();
        }
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f43556aec0bc63ba46542371045f8d46") != null) {
            return;
        }
        if (this.fingerprintDiscountWrapper != null) {
            this.fingerprintDiscountWrapper.hideLoading();
        }
    }

    private void showExitKeepDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2f53f7099cbb37f2610caecdc0d80a15") != null) {
            return;
        }
        // Stays empty when params, pay info or the activity are missing, so the dialog is then
        // built with an empty title.
        String exitTitle = "";
        if (!(this.mGetParams == null || this.mGetParams.getPayInfo() == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null)) {
            // A voucher_type of "0" or "10" selects the no_discount title; any other value,
            // including null, selects the discount title. For example, "5" gives the discount
            // title.
            if (TextUtils.equals(this.mGetParams.getPayInfo().voucher_type, "0") || TextUtils.equals(this.mGetParams.getPayInfo().voucher_type, "10")) {
                exitTitle = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_keep_window_title_no_discount, "string", "cj_pay_keep_window_title_no_discount"));
            } else {
                exitTitle = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_keep_window_title_discount, "string", "cj_pay_keep_window_title_discount"));
            }
        }
        // The dialog is built only once, and only while an activity is available; without one,
        // nothing is built or shown.
        if (this.exitDialog == null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            this.exitDialog = new CJPayCommonDialog.DialogBuilder(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")).setTitle(exitTitle).setLeftText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_keep_window_cancel, "string", "cj_pay_keep_window_cancel"))).setRightText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_keep_window_keep, "string", "cj_pay_keep_window_keep"))).setRightIsBold(true).setLeftColor(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_50, "color", "cj_pay_color_gray_161823_opacity_50"))).setLeftListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "bcd8da02af55a6844f1878e5f2170e1e") != null) {
                        return;
                    }
                    // The left button reports isKeep=false, with hasDiscount worked out by the
                    // same voucher_type rule. It then dismisses the dialog and calls
                    // onKeepDialogDoExit, which happens whenever a listener exists, even if the
                    // params are missing.
                    if (VerifyFingerprintDiscountFragment.this.onActionListener != null && VerifyFingerprintDiscountFragment.this.mGetParams != null && VerifyFingerprintDiscountFragment.this.mGetParams.getPayInfo() != null) {
                        if (TextUtils.equals(VerifyFingerprintDiscountFragment.this.mGetParams.getPayInfo().voucher_type, "0") || TextUtils.equals(VerifyFingerprintDiscountFragment.this.mGetParams.getPayInfo().voucher_type, "10")) {
                            VerifyFingerprintDiscountFragment.this.onActionListener.onKeepDialogClick(false, false);
                        } else {
                            VerifyFingerprintDiscountFragment.this.onActionListener.onKeepDialogClick(false, true);
                        }
                    }
                    if (VerifyFingerprintDiscountFragment.this.exitDialog != null) {
                        VerifyFingerprintDiscountFragment.this.exitDialog.dismiss();
                    }
                    if (VerifyFingerprintDiscountFragment.this.onActionListener != null) {
                        VerifyFingerprintDiscountFragment.this.onActionListener.onKeepDialogDoExit();
                    }
                }
            }).setRightListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "82926ad52cfc7a976f6d0043c45d2ace") != null) {
                        return;
                    }
                    // The right button reports isKeep=true and only dismisses the dialog, so the
                    // user stays on this screen.
                    if (VerifyFingerprintDiscountFragment.this.onActionListener != null && VerifyFingerprintDiscountFragment.this.mGetParams != null && VerifyFingerprintDiscountFragment.this.mGetParams.getPayInfo() != null) {
                        if (TextUtils.equals(VerifyFingerprintDiscountFragment.this.mGetParams.getPayInfo().voucher_type, "0") || TextUtils.equals(VerifyFingerprintDiscountFragment.this.mGetParams.getPayInfo().voucher_type, "10")) {
                            VerifyFingerprintDiscountFragment.this.onActionListener.onKeepDialogClick(true, false);
                        } else {
                            VerifyFingerprintDiscountFragment.this.onActionListener.onKeepDialogClick(true, true);
                        }
                    }
                    if (VerifyFingerprintDiscountFragment.this.exitDialog != null) {
                        VerifyFingerprintDiscountFragment.this.exitDialog.dismiss();
                    }
                }
            }).build();
        }
        // If the dialog is already showing, nothing is reported and nothing is shown, so
        // onKeepDialogShow is not fired twice for one visible dialog.
        if (this.exitDialog != null && !this.exitDialog.isShowing()) {
            if (!(this.onActionListener == null || this.mGetParams == null || this.mGetParams.getPayInfo() == null)) {
                if (TextUtils.equals(this.mGetParams.getPayInfo().voucher_type, "0") || TextUtils.equals(this.mGetParams.getPayInfo().voucher_type, "10")) {
                    this.onActionListener.onKeepDialogShow(false);
                } else {
                    this.onActionListener.onKeepDialogShow(true);
                }
            }
            this.exitDialog.show();
        }
    }

    public boolean onBackPressed() {
        // Returns true only when canAction is true and the params allow going back directly. For
        // example, canAction=true with isCanBackDirectly()=false sends onCloseEvent, shows the
        // keep dialog and returns false; canAction=false returns false with no callbacks.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5285586c082cfdfa260aab7d13a62bff");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!(this.onActionListener == null || !this.canAction)) {
            this.onActionListener.onCloseEvent();
        }
        if (!this.canAction) {
            return false;
        }
        // This line needs mGetParams to be non-null, which setParams must have provided.
        if (this.mGetParams.isCanBackDirectly()) {
            return true;
        }
        showExitKeepDialog();
        return false;
    }

    /**
     * Implemented by the caller to receive confirm, password, agreement and keep-dialog events.
     * The hasDiscount arguments are false when voucher_type is "0" or "10", and true otherwise.
     */
    public interface OnActionListener {
        void onAgreementChecked(boolean isChecked);

        void onAgreementClicked();

        void onCheckedStatus(boolean isChecked);

        void onCloseEvent();

        void onConfirm();

        void onKeepDialogClick(boolean isKeep, boolean hasDiscount);

        void onKeepDialogDoExit();

        void onKeepDialogShow(boolean hasDiscount);

        void onPayWithPassword();
    }
}
