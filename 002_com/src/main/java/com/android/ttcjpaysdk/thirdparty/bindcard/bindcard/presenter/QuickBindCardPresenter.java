/*
 * Sends two bind-card requests through the model and relays each reply to the view.
 * nameAndIdentifyCodeCreateBill passes a params map to the model's memberCreateBizOrder, and
 * nameAndIdentifyCodeVerify passes four strings to the model's nameAndIdentifyCodeVerify. Each
 * method registers an anonymous network callback. On a reply, that callback casts the result to
 * the expected bean and calls the matching success or fail method on the view. It also hands back
 * the same QuickBindCardAdapterBean the caller passed in. The view is re-read when the reply
 * arrives and skipped when null, so a late reply is dropped.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.presenter;

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.thirdparty.bindcard.auth.CJPayTwoAuthVerifyBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.CJPayBindCardContract;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.model.QuickBindCardModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

/**
 * Model and view come from BasePresenter through getModel and getRootView, and both are cast with
 * ZeusTransformUtils.preCheckCast before every use.
 */
public class QuickBindCardPresenter extends BasePresenter<QuickBindCardModel, CJPayBindCardContract.NameAndIdentifyCodeVerify> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void nameAndIdentifyCodeCreateBill(final Map<String, String> mParams,
            final QuickBindCardAdapterBean quickBindCardAdapterBean) {
        // A non-null result from PatchProxy.proxy means the call was handled there, so the rest of
        // the method is skipped; every method in both callbacks starts with the same guard.
        if (PatchProxy.proxy(new Object[]{mParams, quickBindCardAdapterBean}, this, changeQuickRedirect, false, "b92297bd1b680c2da31511336474484d") != null) {
            return;
        }
        // The params are wrapped for the "jaldalix.plugin.union" context before the model sends them.
        Map wrappedParams = (Map) ZeusTransformUtils.wrapperContextForParams(mParams, Map.class, "jaldalix.plugin.union");
        ((QuickBindCardModel) ZeusTransformUtils.preCheckCast(getModel(), QuickBindCardModel.class, "jaldalix.plugin.union")).memberCreateBizOrder(wrappedParams, new ICJPayNetWorkCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Passes the model's error code and message unchanged to
            // onNameAndIdentifyCodeVerifyFail; no retry or error mapping happens here.
            public void onFailure(String errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "78e75e3190e69fddb3feaf498beea55c") != null) {
                    return;
                }
                // The view can be null if the reply arrives after it was detached, in which case
                // the result is silently dropped.
                if (QuickBindCardPresenter.this.getRootView() != null) {
                    ((CJPayBindCardContract.NameAndIdentifyCodeVerify) ZeusTransformUtils.preCheckCast(QuickBindCardPresenter.this.getRootView(), CJPayBindCardContract.NameAndIdentifyCodeVerify.class, "jaldalix.plugin.union")).onNameAndIdentifyCodeVerifyFail(errorCode, errorMsg);
                }
            }

            // Untyped callback entry point: it casts the payload to
            // CJPayNameAndIdentifyCodeBillBean and delegates to the typed overload below, so view
            // handling sits in one place.
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "f4a230f19a46c874366be06c4dcd02f4") != null) {
                    return;
                }
                onSuccess((CJPayNameAndIdentifyCodeBillBean) ZeusTransformUtils.preCheckCast(obj, CJPayNameAndIdentifyCodeBillBean.class, "jaldalix.plugin.union"));
            }

            public void onSuccess(CJPayNameAndIdentifyCodeBillBean cJPayNameAndIdentifyCodeBillBean) {
                if (PatchProxy.proxy(new Object[]{cJPayNameAndIdentifyCodeBillBean}, this, changeQuickRedirect, false, "459dcbbcb6968be32d840b3258046807") != null) {
                    return;
                }
                // quickBindCardAdapterBean is the one captured from the outer call, so the view
                // receives back the same item it started the request with.
                if (QuickBindCardPresenter.this.getRootView() != null) {
                    ((CJPayBindCardContract.NameAndIdentifyCodeVerify) ZeusTransformUtils.preCheckCast(QuickBindCardPresenter.this.getRootView(), CJPayBindCardContract.NameAndIdentifyCodeVerify.class, "jaldalix.plugin.union")).onNameAndIdentifyCodeVerifySuccess(cJPayNameAndIdentifyCodeBillBean, quickBindCardAdapterBean);
                }
            }
        });
    }

    /**
     * The four strings are forwarded to the model in the same order, without checks. Success and
     * failure go to the two-elements view methods rather than the create-bill ones.
     */
    public void nameAndIdentifyCodeVerify(String first, String second, String third, String fourth, final QuickBindCardAdapterBean quickBindCardAdapterBean) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth, quickBindCardAdapterBean}, this, changeQuickRedirect, false, "043a96bba62ce6b974c8d2550e45204b") != null) {
            return;
        }
        QuickBindCardModel quickBindCardModel = (QuickBindCardModel) ZeusTransformUtils.preCheckCast(getModel(), QuickBindCardModel.class, "jaldalix.plugin.union");
        quickBindCardModel.nameAndIdentifyCodeVerify(first, second, third, fourth, new ICJPayNetWorkCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFailure(String errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "c6c04d5f1f184d1c7ea0a6e21bcbc0a5") != null) {
                    return;
                }
                if (QuickBindCardPresenter.this.getRootView() != null) {
                    ((CJPayBindCardContract.NameAndIdentifyCodeVerify) ZeusTransformUtils.preCheckCast(QuickBindCardPresenter.this.getRootView(), CJPayBindCardContract.NameAndIdentifyCodeVerify.class, "jaldalix.plugin.union")).onTwoElementsVerifyFail(errorCode, errorMsg);
                }
            }

            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "5aa30e5c82a2bd603f3bb3fce804809a") != null) {
                    return;
                }
                // Same cast-and-delegate step as in the create-bill callback, here to
                // CJPayTwoAuthVerifyBean.
                onSuccess((CJPayTwoAuthVerifyBean) ZeusTransformUtils.preCheckCast(obj, CJPayTwoAuthVerifyBean.class, "jaldalix.plugin.union"));
            }

            public void onSuccess(CJPayTwoAuthVerifyBean cJPayTwoAuthVerifyBean) {
                if (PatchProxy.proxy(new Object[]{cJPayTwoAuthVerifyBean}, this, changeQuickRedirect, false, "ea550c537b8160f29eff6c5becf0fcde") != null) {
                    return;
                }
                if (QuickBindCardPresenter.this.getRootView() != null) {
                    ((CJPayBindCardContract.NameAndIdentifyCodeVerify) ZeusTransformUtils.preCheckCast(QuickBindCardPresenter.this.getRootView(), CJPayBindCardContract.NameAndIdentifyCodeVerify.class, "jaldalix.plugin.union")).onTwoElementsVerifySuccess(cJPayTwoAuthVerifyBean, quickBindCardAdapterBean);
                }
            }
        });
    }
}
