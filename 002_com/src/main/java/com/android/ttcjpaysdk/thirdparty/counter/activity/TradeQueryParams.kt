/*
 * Supplies the trade-result query with its merchant, trade and risk parameters. Apart from risk
 * info, every value is read from the static checkoutResponseBean on CJPayCheckoutCounterActivity,
 * so each answer follows whatever response is stored there at call time. With no bean stored, the
 * ids come back as empty strings, the query count as 0 and the process info as null. The activity
 * passed in is used only as the Context for building risk info.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.content.Context

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

internal class TradeQueryParams(activity: CJPayFrontCheckoutCounterActivity?) : VerifyTradeQueryParams {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Wrapped activity, kept only to serve as the Context when risk info is built; it may be null.
     */
    private val activity: CJPayFrontCheckoutCounterActivity?


    init {
        this.activity = ZeusTransformUtils.wrapperContextForParams(activity, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity?
    }

    override fun getQueryResultTimes(): Int {
        // Falls back to 0 when the bean, its result page config or the count is missing.
        return CJPayCheckoutCounterActivity.checkoutResponseBean?.result_page_show_conf?.query_result_times ?: 0
    }

    override fun getProcessInfo(): CJPayProcessInfo? {
        return CJPayCheckoutCounterActivity.checkoutResponseBean?.process_info ?: null
    }

    override fun getHttpRiskInfo(resetIdentityToken: Boolean): CJPayRiskInfo? {
        // the patch proxy receives the boolean argument as a byte
        val proxy =
            PatchProxy.proxy(arrayOf<Any>((if (resetIdentityToken) 1 else 0).toByte()), this, changeQuickRedirect, false, "72403567a6e571fe9d24c3acae0072d1")
        // A non-null proxy answer takes the place of the normal path, and its result is returned
        // as the risk info.
        if (proxy != null) {
            return proxy.result as CJPayRiskInfo?
        }
        return CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context?, resetIdentityToken)
    }

    override fun getAppId(): String? {
        val checkoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
        // Returns an empty string, not null, when no checkout response has been stored yet.
        return if (checkoutResponseBean == null) "" else checkoutResponseBean.merchant_info.app_id
    }

    override fun getMerchantId(): String? {
        val checkoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
        return if (checkoutResponseBean == null) "" else checkoutResponseBean.merchant_info.merchant_id
    }

    override fun getTradeNo(): String? {
        val checkoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
        return if (checkoutResponseBean == null) "" else checkoutResponseBean.trade_info.trade_no
    }
}
