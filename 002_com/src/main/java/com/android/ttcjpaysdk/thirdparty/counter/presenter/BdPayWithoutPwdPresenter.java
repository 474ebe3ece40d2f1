/*
 * Sends two requests through the counter model, openPayWithoutPwd and amountUpgrade, and passes
 * each reply to the attached ResultPagePayWithoutPwdView. Each method takes the BdPayCounterModel
 * from BasePresenter and hands it an anonymous network callback. That callback's onSuccess(Object)
 * casts the reply to CJPayWithoutPwdResponse and forwards it to a typed overload. Both flows
 * report through the same onPayWithoutPwdSuccess and onPayWithoutPwdFail, so a view that starts
 * both cannot tell from the callbacks alone which reply it got. Replies are dropped whenever
 * getRootView() returns null.
 */
package com.android.ttcjpaysdk.thirdparty.counter.presenter;

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract;
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel;
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class BdPayWithoutPwdPresenter extends BasePresenter<BdPayCounterModel, BdPayCounterContract.ResultPagePayWithoutPwdView> {
    /**
     * Patch hook checked by PatchProxy.proxy in both request methods; each anonymous callback has
     * a separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void openPayWithoutPwd() {
        // A non-null proxy result takes over the whole call, and the model request is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "849c82a8165a56bad6ba9b479911cdf2") != null) {
            return;
        }
        ((BdPayCounterModel) ZeusTransformUtils.preCheckCast(getModel(), BdPayCounterModel.class, "jaldalix.plugin.union")).openPayWithoutPwd(new ICJPayNetWorkCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // The error code and message go to the view unchanged; when no view is attached,
                // they are discarded.
                if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, "1c6c71c923c6e7a3f397a8004a00c3a0") == null && BdPayWithoutPwdPresenter.this.getRootView() != null) {
                    ((BdPayCounterContract.ResultPagePayWithoutPwdView) ZeusTransformUtils.preCheckCast(BdPayWithoutPwdPresenter.this.getRootView(), BdPayCounterContract.ResultPagePayWithoutPwdView.class, "jaldalix.plugin.union")).onPayWithoutPwdFail(errorCode, errorMessage);
                }
            }

            public void onSuccess(CJPayWithoutPwdResponse checkOrderResponseBean) {
                if (PatchProxy.proxy(new Object[]{checkOrderResponseBean}, this, changeQuickRedirect, false, "c6d46983aa7aec1e609b508348df818d") == null && BdPayWithoutPwdPresenter.this.getRootView() != null) {
                    ((BdPayCounterContract.ResultPagePayWithoutPwdView) ZeusTransformUtils.preCheckCast(BdPayWithoutPwdPresenter.this.getRootView(), BdPayCounterContract.ResultPagePayWithoutPwdView.class, "jaldalix.plugin.union")).onPayWithoutPwdSuccess(checkOrderResponseBean);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "f123638c38c651315a39e2e23b2890d7") == null) {
                    // The model delivers an untyped payload; it is cast here and routed to the
                    // typed overload, which does the view check.
                    onSuccess((CJPayWithoutPwdResponse) ZeusTransformUtils.preCheckCast(obj, CJPayWithoutPwdResponse.class, "jaldalix.plugin.union"));
                }
            }
        });
    }

    /**
     * Same flow as openPayWithoutPwd, but through the model's amountUpgrade call; this presenter
     * passes it no arguments.
     */
    public void amountUpgrade() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "609106f30a2f7d108afb70605c35fa1f") != null) {
            return;
        }
        ((BdPayCounterModel) ZeusTransformUtils.preCheckCast(getModel(), BdPayCounterModel.class, "jaldalix.plugin.union")).amountUpgrade(new ICJPayNetWorkCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // This failure reaches the same onPayWithoutPwdFail as the open request, so the
                // view sees one error path for both.
                if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, "091cc6c6b400f2c5c0c1f89d67cbb7ed") == null && BdPayWithoutPwdPresenter.this.getRootView() != null) {
                    ((BdPayCounterContract.ResultPagePayWithoutPwdView) ZeusTransformUtils.preCheckCast(BdPayWithoutPwdPresenter.this.getRootView(), BdPayCounterContract.ResultPagePayWithoutPwdView.class, "jaldalix.plugin.union")).onPayWithoutPwdFail(errorCode, errorMessage);
                }
            }

            public void onSuccess(CJPayWithoutPwdResponse checkOrderResponseBean) {
                // This success also lands in onPayWithoutPwdSuccess, with the same response type
                // as the open request.
                if (PatchProxy.proxy(new Object[]{checkOrderResponseBean}, this, changeQuickRedirect, false, "3cf246699da3d66877d298063924c18a") == null && BdPayWithoutPwdPresenter.this.getRootView() != null) {
                    ((BdPayCounterContract.ResultPagePayWithoutPwdView) ZeusTransformUtils.preCheckCast(BdPayWithoutPwdPresenter.this.getRootView(), BdPayCounterContract.ResultPagePayWithoutPwdView.class, "jaldalix.plugin.union")).onPayWithoutPwdSuccess(checkOrderResponseBean);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "d0f4109d9a130b58fad0d76a30e2848c") == null) {
                    // Cast and delegate, as in openPayWithoutPwd; the two callbacks differ only in
                    // their patch keys.
                    onSuccess((CJPayWithoutPwdResponse) ZeusTransformUtils.preCheckCast(obj, CJPayWithoutPwdResponse.class, "jaldalix.plugin.union"));
                }
            }
        });
    }
}
