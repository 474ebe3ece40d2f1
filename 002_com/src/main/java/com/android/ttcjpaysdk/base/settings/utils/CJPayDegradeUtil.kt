/*
 * Decides whether a payment flow for a given merchant should fall back to its H5 page, using the
 * "cjpay_degrade" entry from the settings manager. The single method parses that setting on every
 * call, keeps the parsed result in a public field, and then scans the merchant list according to
 * the business key passed as biz. The string constants are the biz keys callers pass in. Whenever
 * the setting is missing, fails to parse, has no matching entry, or biz is not one of the keys,
 * the method returns a freshly built DegradeResultBean that it has left untouched.
 */
package com.android.ttcjpaysdk.base.settings.utils

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.bean.CJPayDegradeBean
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean
import org.json.JSONArray
import org.json.JSONObject

object CJPayDegradeUtil {
    val IS_PAY_USE_H5 = "is_pay_use_h5"
    val IS_BDPAY_USE_H5 = "is_bdpay_use_h5"
    val IS_WITHDRAW_USE_H5 = "is_balance_withdraw_use_h5"
    val IS_CARDLIST_USE_H5 = "is_card_list_use_h5"
    val IS_BALANCE_RECHARGE_USE_H5 = "is_balance_recharge_use_h5"

    /**
     * Overwritten on every call that finds the setting, so it holds the most recently parsed
     * config and is shared by all callers of this object.
     */
    var cjPayDegradeBean: CJPayDegradeBean? = null

    /**
     * The first matching entry wins because each loop breaks on it. Only the pay key matches on
     * cjpay_merchant_id. Every other key matches on bdpay_merchant_id.
     */
    fun isNeedDegradeToH5(merchantId: String?, appId: String?, biz: String?): DegradeResultBean {
        val degradeResultBean = DegradeResultBean()

        // the setting is a bare array; wrap it under degrade_infos so it parses into the bean
        val degradeConfigInfo = CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_degrade")
        // With no setting, the method skips parsing and the default result is returned.
        if (degradeConfigInfo != null) {
            try {
                val jsonArray: JSONArray  = JSONArray(degradeConfigInfo)
                val jsonObj = JSONObject()
                jsonObj.put("degrade_infos", jsonArray)
                cjPayDegradeBean = CJPayJsonParser.fromJson(jsonObj, CJPayDegradeBean::class.java)
                cjPayDegradeBean?.run {
                    // Pay lookup: it matches the caller's id against the cjpay id and copies that
                    // entry's cjpay ids and pay flag.
                    if (biz == IS_PAY_USE_H5) {
                        for (merchantMapping in degrade_infos) {
                            if (merchantId == merchantMapping.cjpay_merchant_id) {
                                degradeResultBean.merchantId = merchantMapping.cjpay_merchant_id
                                degradeResultBean.appId = merchantMapping.cjpay_app_id
                                degradeResultBean.isNeedDegrade = merchantMapping.is_pay_use_h5
                                break
                            }
                        }
                    } else if (biz == IS_CARDLIST_USE_H5) {
                        for (merchantMapping in degrade_infos) {
                            if (merchantId == merchantMapping.bdpay_merchant_id) {
                                // The card list key echoes back the caller's own merchantId and
                                // appId rather than the entry's ids.
                                degradeResultBean.merchantId = merchantId
                                degradeResultBean.appId = appId
                                degradeResultBean.isNeedDegrade = merchantMapping.is_card_list_use_h5
                                break
                            }
                        }
                    } else if (biz == IS_WITHDRAW_USE_H5) {
                        for (merchantMapping in degrade_infos) {
                            // Withdraw and recharge also require the flag to be true, so entries
                            // with a false flag are skipped. For example, with entries [{bdpay
                            // "A", flag false}, {bdpay "A", flag true, cjpay "B"}] and merchantId
                            // "A", the result carries "B" and true.
                            if (merchantId == merchantMapping.bdpay_merchant_id &&
                                    merchantMapping.is_balance_withdraw_use_h5) {
                                degradeResultBean.merchantId = merchantMapping.cjpay_merchant_id
                                degradeResultBean.appId = merchantMapping.cjpay_app_id
                                degradeResultBean.isNeedDegrade = merchantMapping.is_balance_withdraw_use_h5
                                break
                            }
                        }
                    } else if (biz == IS_BALANCE_RECHARGE_USE_H5) {
                        for (merchantMapping in degrade_infos) {
                            if (merchantId == merchantMapping.bdpay_merchant_id && merchantMapping.is_balance_recharge_use_h5) {
                                degradeResultBean.merchantId = merchantMapping.cjpay_merchant_id
                                degradeResultBean.appId = merchantMapping.cjpay_app_id
                                degradeResultBean.isNeedDegrade = merchantMapping.is_balance_recharge_use_h5
                                break
                            }
                        }
                    }  else if (biz == IS_BDPAY_USE_H5) {
                        for (merchantMapping in degrade_infos) {
                            if (merchantId == merchantMapping.bdpay_merchant_id) {
                                degradeResultBean.merchantId = merchantMapping.bdpay_merchant_id
                                degradeResultBean.appId = merchantMapping.bdpay_app_id
                                degradeResultBean.isNeedDegrade = merchantMapping.is_bdpay_use_h5
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return degradeResultBean
    }
}
