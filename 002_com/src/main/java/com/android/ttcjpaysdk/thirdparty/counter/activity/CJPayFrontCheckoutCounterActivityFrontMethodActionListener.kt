/*
 * Receives user actions from a FrontMethodFragment and turns them into steps on the front checkout
 * activity, which it reaches through the owning fragment factory. Both pay paths first apply the
 * FrontVerifyPageInfo to the checkout response and to the activity's verify common params. Then
 * gotoBindCardAndPay starts card binding and gotoPay starts verification. Both finish by setting
 * isFromInsufficientBalance and isFromNormalPage to true. The listener keeps its own fragment so
 * it can hand it back as the service callback when binding.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.thirdparty.counter.data.FrontPaymentMethodInfo
import com.android.ttcjpaysdk.thirdparty.counter.fragment.FrontMethodFragment
import com.android.ttcjpaysdk.thirdparty.counter.utils.FrontParamUtils
import com.android.ttcjpaysdk.thirdparty.data.FrontVerifyPageInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPayFrontCheckoutCounterActivityFrontMethodActionListener(var fragment: FrontMethodFragment, var outer: CJPayFrontCheckoutCounterActivityFrontMethodFragmentFactory): FrontMethodFragment.FrontMethodActionListener {
    override fun close() {
        // Robust hot-fix redirect
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d9e324f3188559a0c3b96838bf0ee982") != null) {
            return;
        }
        // Closing is done as a back-press on the activity's fragment manager. If that manager is
        // null, close does nothing.
        var cJPayFragmentManager: CJPayFragmentManager? = outer.activity.fragmentManager;
        if (cJPayFragmentManager != null) {
            cJPayFragmentManager.onBackPressed();
        }
    }

    override fun gotoBindCardAndPay(paymentMethodInfo: FrontPaymentMethodInfo?, frontVerifyInfo: FrontVerifyPageInfo) {
        // Robust hot-fix redirect
        if (PatchProxy.proxy(arrayOf<Any?>(paymentMethodInfo, frontVerifyInfo), this, changeQuickRedirect, false, "1cf7147a27a5c144e2cfc1b7e327bc43") != null) {
            return;
        }
        // Order matters here: the checkout response and the common verify params are refreshed
        // from frontVerifyInfo before setBindCardInfo and bindCardFromInsufficient run.
        FrontParamUtils.updateCheckoutResponse(frontVerifyInfo);
        FrontParamUtils.updateVerifyCommonParams(frontVerifyInfo, outer.activity.mVerifyCommonParams, false, true, false);
        // If paymentMethodInfo is null, binding still starts, but no bank code, card type or extra
        // card data is preset on the activity.
        if (paymentMethodInfo != null) {
            var cJPayFrontCheckoutCounterActivity = outer.activity;
            var bankCode = paymentMethodInfo.front_bank_code;
            var cardType = paymentMethodInfo.card_type_name;
            var cardAddExt = paymentMethodInfo.card_add_ext;
            cJPayFrontCheckoutCounterActivity.setBindCardInfo(bankCode, cardType, cardAddExt);
        }
        // The fragment itself is passed as the ICJPayServiceCallBack, so the binding flow reports
        // back to the screen that started it.
        outer.activity.bindCardFromInsufficient((ZeusTransformUtils.preCheckCast(fragment, (ICJPayServiceCallBack::class.java), "jaldalix.plugin.union") as ICJPayServiceCallBack));
        // Both flags are set only after binding has been started.
        outer.activity.isFromInsufficientBalance = true;
        outer.activity.isFromNormalPage = true;
    }

    override fun gotoPay(frontVerifyInfo: FrontVerifyPageInfo) {
        // Robust hot-fix redirect
        if (PatchProxy.proxy(arrayOf<Any?>(frontVerifyInfo), this, changeQuickRedirect, false, "d4d2a550c1bd167c4ed755c456d5ef3e") != null) {
            return;
        }
        FrontParamUtils.updateCheckoutResponse(frontVerifyInfo);
        FrontParamUtils.updateVerifyCommonParams(frontVerifyInfo, outer.activity.mVerifyCommonParams, false, true, false);
        // The selected method is reinitialized from the refreshed params before verification
        // begins.
        outer.activity.initSelectMethod();
        // skip_no_pwd_confirm from the verify page info is passed to startVerify unchanged.
        outer.activity.startVerify(frontVerifyInfo.verify_page_info.skip_no_pwd_confirm);
        outer.activity.isFromInsufficientBalance = true;
        outer.activity.isFromNormalPage = true;
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
