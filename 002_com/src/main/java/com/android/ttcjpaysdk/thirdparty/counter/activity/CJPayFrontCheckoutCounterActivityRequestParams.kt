/*
 * Supplies the verification flow with request inputs drawn from the checkout state: trade confirm
 * and card sign bodies, risk info, app and merchant ids, and process info. Most values combine the
 * static CJPayCheckoutCounterActivity.checkoutResponseBean with the activity's currently selected
 * payment method. Because that selection is read on every call, results follow whatever is
 * selected at the time rather than a snapshot. Building the bodies is delegated to
 * CJPayCheckoutCounterParamsBuildUtils, which receives the activity cast to Context. Every method
 * first offers the call to PatchProxy and returns the patch's result when there is one.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.content.Context

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPayFrontCheckoutCounterActivityRequestParams(activity: CJPayFrontCheckoutCounterActivity) :
    VerifyRequestParams {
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

    override fun getTradeConfirmParams(): CJPayTradeConfirmBizContentParams {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "c8b5a86245fb78f81bc1a3750c242b5d"
        )
        if (result != null) {
            return result.result as CJPayTradeConfirmBizContentParams
        }
        // The activity passes through ZeusTransformUtils.preCheckCast and is cast to Context?, so
        // a null result reaches the builder instead of failing here.
        return CJPayCheckoutCounterParamsBuildUtils.getTradeConfirmBizContentParams(
            ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context?,
            CJPayCheckoutCounterActivity.checkoutResponseBean,
            activity.getSelectedPaymentMethodInfo()
        )
    }

    override fun getAppId(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "0ceddb67de3a890b08e3f5edf97e28c9"
        )
        if (result != null) {
            return result.result as String
        }
        // Returns an empty string when no checkout response has been stored; otherwise returns the
        // app_id from its merchant_info. For example, getAppId() returns "" before the checkout
        // response exists.
        return if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) ""
        else CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id
    }

    override fun getProcessInfo(): CJPayProcessInfo {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "3f2f0a8795b3e4c95250840b5cb25e7b"
        )
        if (result != null) {
            return result.result as CJPayProcessInfo
        }
        // Reads process_info straight from the static checkout response.
        return CJPayCheckoutCounterActivity.checkoutResponseBean.process_info
    }

    override fun getMerchantId(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "e709340bce04041ca88b656c39796d23"
        )
        if (result != null) {
            return result.result as String
        }
        // Uses the same null fallback as getAppId but reads merchant_id instead.
        return if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) ""
        else CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id
    }

    override fun getCardSignBizContentParams(): CJPayCardSignBizContentParams {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "5f549fa69bf36f578d32d613f55bd957"
        )
        if (result != null) {
            return result.result as CJPayCardSignBizContentParams
        }
        // Built from the same response and selected method as the trade confirm params, but
        // through the card sign builder.
        return CJPayCheckoutCounterParamsBuildUtils.getCardSignBizContentParams(
            ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context?,
            CJPayCheckoutCounterActivity.checkoutResponseBean,
            activity.getSelectedPaymentMethodInfo()
        )
    }

    override fun getHttpRiskInfo(resetIdentityToken: Boolean): CJPayRiskInfo {
        // The patch hook receives the Boolean boxed as a Byte, 1 for true and 0 for false. The
        // unpatched path passes the Boolean itself.
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>((if (resetIdentityToken) 1 else 0).toByte()), this, changeQuickRedirect, false,
            "33099666f1a68e3b9443af5a0d72bd70"
        )
        if (result != null) {
            return result.result as CJPayRiskInfo
        }
        // Only the context and the flag reach the builder; no checkout response or payment method
        // is involved.
        return CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(
            ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context?,
            resetIdentityToken,
        )
    }
}
