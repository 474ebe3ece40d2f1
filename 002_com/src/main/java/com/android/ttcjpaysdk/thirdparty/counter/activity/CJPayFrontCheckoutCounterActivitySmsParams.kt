/*
 * Feeds the SMS verification step with display details of the card currently selected on the
 * checkout activity: masked phone, bank name, masked card number and whether the card is inactive.
 * Each getter re-reads activity.getSelectedPaymentMethodInfo() on every call, so the values follow
 * the current selection. When nothing is selected, the text getters return an empty string and
 * isCardInactive returns false. A patch installed through PatchProxy can answer any getter
 * instead.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPayFrontCheckoutCounterActivitySmsParams(activity: CJPayFrontCheckoutCounterActivity) :
    VerifySmsParams {
    // Plugin-aware wrapper around the host activity
    private val activity: CJPayFrontCheckoutCounterActivity =
        ZeusTransformUtils.wrapperContextForParams(
            activity,
            CJPayFrontCheckoutCounterActivity::class.java,
            "jaldalix.plugin.union"
        ) as CJPayFrontCheckoutCounterActivity

    companion object {
        // Hot-patch hook; when a patch answers, its result is returned instead
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getMobileMask(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "9263c314baa585d24aac0be3d90fda33"
        )
        if (result != null) {
            return result.result as String
        }
        // For example, with no selected method, info is null and getMobileMask() returns "". With
        // a method selected, it returns that method's mobile_mask field unchanged.
        val info: CJPayPaymentMethodInfo? = activity.getSelectedPaymentMethodInfo()
        return if (info == null) "" else info.mobile_mask
    }

    override fun getBankName(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "872fbf6d2fb7e6a42677ce295573a904"
        )
        if (result != null) {
            return result.result as String
        }
        val info: CJPayPaymentMethodInfo? = activity.getSelectedPaymentMethodInfo()
        // Uses the same null fallback as getMobileMask, and bank_name is returned without further
        // formatting.
        return if (info == null) "" else info.bank_name
    }

    override fun getCardNoMask(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "5ba520b83a95678d607d09365d555b35"
        )
        if (result != null) {
            return result.result as String
        }
        val info: CJPayPaymentMethodInfo? = activity.getSelectedPaymentMethodInfo()
        // card_no_mask is returned as stored on the payment method; no masking happens here.
        return if (info == null) "" else info.card_no_mask
    }

    override fun isCardInactive(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "d5fba7f7ad07812541a51e96c7862494"
        )
        if (result != null) {
            return result.result as Boolean
        }
        // The ?. and ?: pair maps a missing selection to false. A card is reported inactive only
        // when a method is selected and its isCardInactive() returns true.
        return activity.getSelectedPaymentMethodInfo()?.isCardInactive() ?: false
    }
}
