/*
 * Drives the SMS step of quick card binding: it forwards send-SMS and sign-card calls to
 * QuickBindCardModel and reports each result to the QuickBindSmsVerifyView. Each method wraps the
 * map, calls the model with an anonymous callback, and that callback's untyped onSuccess casts the
 * response to the expected bean before a typed overload reports it. Successes and failures reach
 * the view only while getRootView returns non-null; otherwise the result is dropped.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.presenter;

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.CJPayBindCardContract;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayQuickBindSmsBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.model.QuickBindCardModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

public class CJPayQuickBindSmsPresenter extends BasePresenter<QuickBindCardModel, CJPayBindCardContract.QuickBindSmsVerifyView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * merchantId and appId are passed through unchanged; when either is null or empty, the model
     * substitutes the hostInfo value.
     */
    public void sendSmsCode(Map<String, Object> map, String merchantId, String appId) {
        if (PatchProxy.proxy(new Object[]{map, merchantId, appId}, this, changeQuickRedirect, false, "b61ec1fb917f961cdf1e3fa1ac38e191") != null) {
            return;
        }

        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        ((QuickBindCardModel) ZeusTransformUtils.preCheckCast(getModel(), QuickBindCardModel.class, "jaldalix.plugin.union")).quickBindSendSms(map, merchantId, appId, new ICJPayNetWorkCallback() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            // This is the ICJPayNetWorkCallback override. It casts the response to
            // CJPayQuickBindSmsBean and delegates to the typed overload below, which is not itself
            // an override.
            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "fe395437ecdb9945042bd461222a8f0a") != null) {
                    return;
                }
                onSuccess((CJPayQuickBindSmsBean) ZeusTransformUtils.preCheckCast(response, CJPayQuickBindSmsBean.class, "jaldalix.plugin.union"));
            }

            public void onSuccess(CJPayQuickBindSmsBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "8cadef2ae0e5e29762d66c7dd0293f7f") != null) {
                    return;
                }
                // getRootView is checked and then called again for the cast, so the view is looked
                // up twice per result.
                if (getRootView() != null) {
                    ((CJPayBindCardContract.QuickBindSmsVerifyView) ZeusTransformUtils.preCheckCast(getRootView(), CJPayBindCardContract.QuickBindSmsVerifyView.class, "jaldalix.plugin.union")).onQuickBindSmsSuccess(response);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, "733beb57c32a3c687ff534d6c892de49") != null) {
                    return;
                }
                // errorCode and msg reach the view unchanged through onQuickBindSmsFail.
                if (getRootView() != null) {
                    ((CJPayBindCardContract.QuickBindSmsVerifyView) ZeusTransformUtils.preCheckCast(getRootView(), CJPayBindCardContract.QuickBindSmsVerifyView.class, "jaldalix.plugin.union")).onQuickBindSmsFail(errorCode, msg);
                }
            }
        });
    }

    /**
     * Follows the same flow as sendSmsCode but calls the sign_card endpoint. Results are typed as
     * CJPaySmsSignBean and reported through onSignBindCardSuccess or onSignBindCardFail.
     */
    public void signBindCard(Map<String, Object> map, String merchantId, String appId) {
        if (PatchProxy.proxy(new Object[]{map, merchantId, appId}, this, changeQuickRedirect, false, "3d6bbf0b973ef745deb53c57473743d0") != null) {
            return;
        }

        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        ((QuickBindCardModel) ZeusTransformUtils.preCheckCast(getModel(), QuickBindCardModel.class, "jaldalix.plugin.union")).signBindCard(map, merchantId, appId, new ICJPayNetWorkCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "aabf65747547d83e4e0e0a8dc1114f98") != null) {
                    return;
                }
                // The cast here expects CJPaySmsSignBean, unlike the CJPayQuickBindSmsBean used in
                // sendSmsCode.
                onSuccess((CJPaySmsSignBean) ZeusTransformUtils.preCheckCast(response, CJPaySmsSignBean.class, "jaldalix.plugin.union"));
            }

            public void onSuccess(CJPaySmsSignBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "b2ddad4d5e51c2b85763c6ac407d08e3") != null) {
                    return;
                }
                if (getRootView() != null) {
                    ((CJPayBindCardContract.QuickBindSmsVerifyView) ZeusTransformUtils.preCheckCast(getRootView(), CJPayBindCardContract.QuickBindSmsVerifyView.class, "jaldalix.plugin.union")).onSignBindCardSuccess(response);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, "1360978c8ba967b1d551dae61e9f200f") != null) {
                    return;
                }
                // The failure is reported only while a root view exists, and the code and message
                // pass through unchanged.
                if (getRootView() != null) {
                    ((CJPayBindCardContract.QuickBindSmsVerifyView) ZeusTransformUtils.preCheckCast(getRootView(), CJPayBindCardContract.QuickBindSmsVerifyView.class, "jaldalix.plugin.union")).onSignBindCardFail(errorCode, msg);
                }
            }
        });
    }
}
