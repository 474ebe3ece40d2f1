/*
 * Applies the result of a verify-page request to the state that later steps read.
 * updateCheckoutResponse overwrites fields of the static checkoutResponseBean on
 * CJPayCheckoutCounterActivity, so later readers such as FrontContinuePayUIUtils see the new theme
 * and trade data. updateVerifyCommonParams copies the pay info and the pre-bio guide into the
 * verify parameters and sets the insufficient-balance flags. getBindCardInfo packs the bind-card
 * fields into a JSON string.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean
import com.android.ttcjpaysdk.thirdparty.data.FrontVerifyPageInfo
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams

import org.json.JSONObject

object FrontParamUtils {
    /**
     * Does nothing when no checkout response is stored. Otherwise it replaces each listed field
     * with the reference from verify_page_info, and fields that are not listed keep their old
     * values. The source field pre_bio_guide goes into pre_bio_guide_info.
     */
    fun updateCheckoutResponse(verifyPageInfo: FrontVerifyPageInfo) {
        val checkoutResponseBean: CJPayCheckoutCounterResponseBean? = CJPayCheckoutCounterActivity.checkoutResponseBean
        if (checkoutResponseBean != null) {
            checkoutResponseBean.merchant_info = verifyPageInfo.verify_page_info.merchant_info
            checkoutResponseBean.trade_info = verifyPageInfo.verify_page_info.trade_info
            checkoutResponseBean.user_info = verifyPageInfo.verify_page_info.user_info
            checkoutResponseBean.cashdesk_show_conf = verifyPageInfo.verify_page_info.cashdesk_show_conf
            checkoutResponseBean.result_page_show_conf = verifyPageInfo.verify_page_info.result_page_show_conf
            checkoutResponseBean.process_info = verifyPageInfo.verify_page_info.process_info
            checkoutResponseBean.nopwd_guide_info = verifyPageInfo.verify_page_info.nopwd_guide_info
            checkoutResponseBean.need_resign_card = verifyPageInfo.verify_page_info.need_resign_card
            checkoutResponseBean.pay_info = verifyPageInfo.verify_page_info.pay_info
            checkoutResponseBean.pre_bio_guide_info = verifyPageInfo.verify_page_info.pre_bio_guide
        }
    }

    /**
     * A null verifyCommonParams makes this a no-op. mPayInfo and preBioGuideInfo are always set on
     * non-null params, but the four flags are written only when insufficientParams exists.
     */
    fun updateVerifyCommonParams(verifyPageInfo: FrontVerifyPageInfo, verifyCommonParams: VerifyCommonParams?, isFromInsufficientBalance: Boolean = false, isFromFrontMethod: Boolean = false, isDialogStyle: Boolean = false) {
        if (verifyCommonParams != null) {
            verifyCommonParams.mPayInfo = verifyPageInfo.verify_page_info.pay_info
        }
        if (verifyCommonParams != null) {
            val insufficientParams = verifyCommonParams.insufficientParams
            if (insufficientParams != null) {
                insufficientParams.isFromInsufficientBalance = isFromInsufficientBalance
            }
        }
        if (verifyCommonParams != null) {
            val insufficientParams = verifyCommonParams.insufficientParams
            if (insufficientParams != null) {
                insufficientParams.isFromFrontMethod = isFromFrontMethod
            }
        }
        if (verifyCommonParams != null) {
            val insufficientParams = verifyCommonParams.insufficientParams
            if (insufficientParams != null) {
                // The scene flag is true when either source flag is true. For example, false and
                // true give true, while false and false give false.
                insufficientParams.isInsufficientBalanceScene = isFromInsufficientBalance || isFromFrontMethod
            }
        }
        if (verifyCommonParams != null) {
            val insufficientParams = verifyCommonParams.insufficientParams
            if (insufficientParams != null) {
                insufficientParams.isDialogStyle = isDialogStyle
            }
        }
        if (verifyCommonParams != null) {
            verifyCommonParams.preBioGuideInfo = verifyPageInfo.verify_page_info.pre_bio_guide
        }
    }

    /**
     * Builds a JSON object with the keys card_add_ext, bank_code and card_type, for example
     * {"card_add_ext":"…","bank_code":"…","card_type":"…"}, and returns it as a string.
     */
    fun getBindCardInfo(bankCode: String, cardType: String, cardAddExt: String): String {
        val jsonObj = JSONObject()
        jsonObj.safePut("card_add_ext", cardAddExt)
        jsonObj.safePut("bank_code", bankCode)
        jsonObj.safePut("card_type", cardType)
        return jsonObj.toString()
    }
}
