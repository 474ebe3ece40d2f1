/*
 * Asks the counter model for the buy-again area of a payment result page and hands the outcome to
 * the attached result-page view. queryBuyAgainAreaInfo passes the caller's params unchanged to
 * BdPayCounterModel.queryBuyAgainAreaInfo together with an anonymous network callback. The untyped
 * onSuccess casts the payload to BuyAgainQuryInfo and forwards it to a typed overload. Like
 * onFailure, that overload reports only while getRootView() is non-null. A model, and a view
 * attached through BasePresenter, must be in place before the call for the reply to be shown.
 */
package com.android.ttcjpaysdk.thirdparty.counter.presenter;

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract;
import com.android.ttcjpaysdk.thirdparty.counter.data.BuyAgainQuryInfo;
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;

public class BdPayResutlPagePresenter extends BasePresenter<BdPayCounterModel, BdPayCounterContract.ResultPageBuyAgainInfoView> {
    /**
     * Patch hook read by PatchProxy.proxy at the top of each method of this class; the anonymous
     * callback below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void queryBuyAgainAreaInfo(HashMap<String, String> params) {
        // A non-null result from PatchProxy.proxy means the call was handled there, so no request
        // is sent and no callback is created.
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "de9e9f2074ba47d8082428d5c32a57f2") != null) {
            return;
        }
        ((BdPayCounterModel) ZeusTransformUtils.preCheckCast(getModel(), BdPayCounterModel.class, "jaldalix.plugin.union")).queryBuyAgainAreaInfo(params, new ICJPayNetWorkCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // With no view attached when the reply comes back, the error code and message are
                // dropped without any other report.
                if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, "11ded96ccf46e105ca6174e7317d0617") == null && BdPayResutlPagePresenter.this.getRootView() != null) {
                    ((BdPayCounterContract.ResultPageBuyAgainInfoView) ZeusTransformUtils.preCheckCast(BdPayResutlPagePresenter.this.getRootView(), BdPayCounterContract.ResultPageBuyAgainInfoView.class, "jaldalix.plugin.union")).onQueryBuyAgainInfoFail(errorCode, errorMessage);
                }
            }

            public void onSuccess(BuyAgainQuryInfo checkOrderResponseBean) {
                if (PatchProxy.proxy(new Object[]{checkOrderResponseBean}, this, changeQuickRedirect, false, "1dc740ba1f171e42c7d3610594bd28a3") == null && BdPayResutlPagePresenter.this.getRootView() != null) {
                    ((BdPayCounterContract.ResultPageBuyAgainInfoView) ZeusTransformUtils.preCheckCast(BdPayResutlPagePresenter.this.getRootView(), BdPayCounterContract.ResultPageBuyAgainInfoView.class, "jaldalix.plugin.union")).onQueryBuyAgainInfoSuccess(checkOrderResponseBean);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "86ddb8d2ce1ab1bb5cf57677b362d7d4") == null) {
                    // Called by the network layer with a raw Object; after the cast it reuses the
                    // typed overload, so the check for a detached view lives in one place.
                    onSuccess((BuyAgainQuryInfo) ZeusTransformUtils.preCheckCast(obj, BuyAgainQuryInfo.class, "jaldalix.plugin.union"));
                }
            }
        });
    }
}
