/*
 * Starts a fast-pay signing request through BdPayCounterModel.fastPaySign and reports the answer
 * to the attached FastPaySignView. fastPaySigin takes no input and builds an anonymous network
 * callback, then leaves the model to run the request. The untyped onSuccess casts the payload to
 * FastPaySignBean and delegates to a typed overload. Success and failure reach the view only if
 * getRootView() is non-null at that moment.
 */
package com.android.ttcjpaysdk.thirdparty.counter.presenter;

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPaySignBean;
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class FastPayPaySignPresenter extends BasePresenter<BdPayCounterModel, BdPayCounterContract.FastPaySignView> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void fastPaySigin() {
        // When PatchProxy.proxy returns non-null, the call was handled there and fastPaySign is
        // never invoked.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "affb196b1feda6ff68400d790c02f067") != null) {
            return;
        }
        ((BdPayCounterModel) ZeusTransformUtils.preCheckCast(getModel(), BdPayCounterModel.class, "jaldalix.plugin.union")).fastPaySign(new ICJPayNetWorkCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // The error code and message are forwarded unchanged, and only while a view is
                // still attached.
                if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, "1cf2d8040e567d9cf70e9bc3b6b7f619") == null && FastPayPaySignPresenter.this.getRootView() != null) {
                    ((BdPayCounterContract.FastPaySignView) ZeusTransformUtils.preCheckCast(FastPayPaySignPresenter.this.getRootView(), BdPayCounterContract.FastPaySignView.class, "jaldalix.plugin.union")).onFastPaySignFail(errorCode, errorMessage);
                }
            }

            public void onSuccess(FastPaySignBean fastPaySignBean) {
                if (PatchProxy.proxy(new Object[]{fastPaySignBean}, this, changeQuickRedirect, false, "1b6283fb6ee662e8f810fedca27e4af0") == null && FastPayPaySignPresenter.this.getRootView() != null) {
                    ((BdPayCounterContract.FastPaySignView) ZeusTransformUtils.preCheckCast(FastPayPaySignPresenter.this.getRootView(), BdPayCounterContract.FastPaySignView.class, "jaldalix.plugin.union")).onFastPaySignSuccess(fastPaySignBean);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "8fc672cb48e81705606bdfbeea359b10") == null) {
                    // The network layer calls this Object form; the cast sends the bean on to the
                    // typed overload above, which holds the view check.
                    onSuccess((FastPaySignBean) ZeusTransformUtils.preCheckCast(obj, FastPaySignBean.class, "jaldalix.plugin.union"));
                }
            }
        });
    }
}
