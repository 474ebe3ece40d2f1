/*
 * Builds the shared JSON parameter set attached to checkout counter log events. The public entry
 * starts from the common merchant and app parameters, then adds trade, user and payment-type
 * fields read from the static response bean on CJPayCheckoutCounterActivity. Private helpers
 * reduce channel, card and credit lists to strings or flags. Trade fields appear only once that
 * activity's response bean is set.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean
import com.android.ttcjpaysdk.thirdparty.data.CJPayCreditPay
import org.json.JSONObject

class CJPayCheckoutCounterParamsLog {

    companion object {

        // Joins the channels by dropping the surrounding brackets of the list's string form
        @JvmStatic
        private fun getMethods(lst: ArrayList<String>): String {
            // For example, ["balance", "quickpay"] prints as "[balance, quickpay]" and becomes
            // "balance, quickpay"; an empty list gives "".
            var changedMethod = lst.toString().substring(1, lst.toString().length - 1)
            return changedMethod
        }

        @JvmStatic
        private fun hasBalance(lst: ArrayList<String>): Boolean {
            // Matches only the exact string "balance"; an empty list gives false.
            return lst.any { it == "balance" }
        }

        @JvmStatic
        private fun getCardListSize(card: ArrayList<CJPayCard>): Int {
            // Counts only cards whose bank_card_id is neither null nor empty, so placeholder
            // entries don't make the user look bound to a card.
            return card.filter {
                !TextUtils.isEmpty(it.bank_card_id)
            }.size
        }

        @JvmStatic
        private fun getCJPayCreditStatus(lst: ArrayList<CJPayCreditPay.CJPayCreditPayMethods>): Boolean {
            var cjPayCreditStatus = false
            if (lst.size > 0) {
                val cjPayCreditPayMethods = lst[0]
                if ("1" == cjPayCreditPayMethods.status) {
                    cjPayCreditStatus = true
                }
            }
            return cjPayCreditStatus
        }

        @JvmStatic
        fun getCommonLogParams(): JSONObject {
            // If hostInfo is null, both ids are passed as null.
            val mCounterLogParams = CJPayParamsUtils.getCommonLogParams(CJPayCheckoutCounterActivity.hostInfo?.merchantId, CJPayCheckoutCounterActivity.hostInfo?.appId)

            // The service may be absent; check_type tests it for null before using it.
            val mFingerService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)

            // Without a response bean, only the common parameters are returned.
            CJPayCheckoutCounterActivity.checkoutResponseBean?.let { responseBean ->
                mCounterLogParams.put("identity_type", responseBean.user_info.auth_status)
                mCounterLogParams.put("trade_no", responseBean.trade_info.trade_no)
                mCounterLogParams.put("is_new_user", if (responseBean.user_info.is_new_user) 1 else 0)
                mCounterLogParams.put("method_list", getMethods(responseBean.paytype_info.pay_channels))
                mCounterLogParams.put("method", responseBean.paytype_info.default_pay_channel)

                // Unlike the neighbouring flags, this one is stored as the string "1" or "0".
                mCounterLogParams.put(
                    "is_bankcard",
                    if (getCardListSize(responseBean.paytype_info.quick_pay.cards) > 0) "1" else "0"
                )
                // These keys are always written with fixed values, whatever the response holds.
                mCounterLogParams.put("is_bankfold", 0)
                mCounterLogParams.put("is_balavailable", if ("1" == responseBean.paytype_info.balance.status) 1 else 0)
                mCounterLogParams.put("is_creavailable", if (getCJPayCreditStatus(responseBean.paytype_info.credit_pay.credit_pay_methods)) 1 else 0)
                mCounterLogParams.put("is_have_balance", 0)
                mCounterLogParams.put("is_incavailable", 0)
                mCounterLogParams.put("is_selected_income", 0)
                mCounterLogParams.put("income_amount", 0)
                mCounterLogParams.put("dy_charge_scene", "")
                mCounterLogParams.put("amount", responseBean.trade_info.trade_amount)
                mCounterLogParams.put("pre_method", responseBean.pay_info.business_scene)

                mCounterLogParams.put("is_pswd_guide", if (responseBean.nopwd_guide_info.need_guide) 1 else 0)
                mCounterLogParams.put("is_pswd_default", if (responseBean.nopwd_guide_info.is_checked) 1 else 0)
                mCounterLogParams.put("pswd_pay_type", if ("3" == responseBean.user_info.pwd_check_way) 1 else 0)

                // Only pwd_check_way "1" with fingerprint enabled locally for this uid gives "指纹".
                // A "1" without the service, or without local fingerprint, falls through to "密码",
                // as does any value other than "3".
                mCounterLogParams.put("check_type", when {
                    "1" == responseBean.user_info.pwd_check_way && mFingerService != null && mFingerService.isLocalEnableFingerprint(CJPayHostInfo.applicationContext, responseBean.user_info.uid,true) -> "指纹"
                    "3" == responseBean.user_info.pwd_check_way -> "免密"
                    else -> "密码"
                })
            }

            return mCounterLogParams
        }
    }
}
