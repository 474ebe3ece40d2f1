/*
 * VerifyBaseManager.CallBack for the counter's verification flow. onSuccess parses the result JSON
 * into the static CJPayCompleteFragment.responseBean, switches fragments and hands
 * mCompleteFragment the fingerprint and risk actions plus the shared params, keeping any "pwd"
 * entry in mPwd for the fingerprint guide's later use. onLimitError defers to the VM's default
 * confirm, and onLoginFailed reports result 108 and finishes all activities. onFailed routes two
 * specific codes back into the counter UI.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.params.CJPayVerifyParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivityVerifyCallback implements VerifyBaseManager.CallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivityVerifyCallback(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onSuccess(Map<String, String> sharedParams, JSONObject resultJson) {
        if (PatchProxy.proxy(new Object[]{sharedParams, resultJson}, this, changeQuickRedirect, false, "df26a359983b5182eab3195aff0dcd0f") == null) {
            Map params = (Map) ZeusTransformUtils.wrapperContextForParams(sharedParams, Map.class, "jaldalix.plugin.union");
            // Parsing happens before the fragment switch, so the static bean already holds the new
            // result when showFragment is called.
            CJPayCompleteFragment.responseBean = (CJPayCounterTradeQueryResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(resultJson, CJPayCounterTradeQueryResponseBean.class), CJPayCounterTradeQueryResponseBean.class, "jaldalix.plugin.union");
            this.activity.showFragment(-1, 3, false);
            // The fingerprint guide, risk action and shared params all go to the same mCompleteFragment
            // object, after the fragment switch.
            this.activity.mCompleteFragment.setFingerprintGuide(this.activity.mFingerprintAction);
            this.activity.mCompleteFragment.setRiskTypeAction(this.activity.mRiskTypeAction);
            this.activity.mCompleteFragment.setSharedParams(params);
            // mPwd is overwritten only when the map has a "pwd" key; otherwise the previous value
            // stays and is what showGuide later passes to the guide fragment.
            if (params != null && params.containsKey("pwd")) {
                this.activity.mPwd = (String) ZeusTransformUtils.preCheckCast(params.get("pwd"), String.class, "jaldalix.plugin.union");
            }
        }
    }

    /**
     * Left empty, so this callback takes no action when the verify flow calls toConfirm.
     */
    @Override
    public void toConfirm() {
    }

    @Override
    public void onLimitError(CJPayTradeConfirmResponseBean response, VerifyBaseVM vm) {
        // A null vm makes the limit error do nothing; otherwise the VM handles the response
        // through onConfirmDefault.
        if (PatchProxy.proxy(new Object[]{response, vm}, this, changeQuickRedirect, false, "5b653736a41072e8b95a85b994962c9d") == null && vm != null) {
            vm.onConfirmDefault(response);
        }
    }

    @Override
    public void onLoginFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0ea2d613d536fa7f14dcefb3727d598e") == null) {
            CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
            CJPayActivityManager.INSTANCE.finishAll(this.activity);
        }
    }

    @Override
    public void onFailed(CJPayTradeConfirmResponseBean result, CJPayVerifyParams creator) {
        if (PatchProxy.proxy(new Object[]{result, creator}, this, changeQuickRedirect, false, "2b06e1cd262114d0778994e242374d90") == null) {
            // A null result yields a null code, which matches neither branch, so nothing happens.
            String code = result == null ? null : result.code;
            if ("CD005002".equals(code)) {
                // CD005002 reopens the method fragment through showMethodFragmentForInsufficient,
                // passing the result's msg.
                this.activity.showMethodFragmentForInsufficient(result == null ? null : result.msg);
            } else if ("CD005006".equals(code)) {
                // result is non-null here because a null result cannot produce code CD005006;
                // every other code is ignored.
                this.activity.backToConfirmWithShowButtonInfo(result.button_info);
            }
        }
    }
}
