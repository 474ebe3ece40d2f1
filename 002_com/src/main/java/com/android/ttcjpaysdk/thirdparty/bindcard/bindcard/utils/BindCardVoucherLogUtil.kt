/*
 * Builds JSON arrays of voucher summaries for logging, from one voucher map keyed by card type,
 * from bank-info beans or from quick-bind beans. All three public methods share one rule: a card
 * type equal to CJPayBindCardType.ALL.mType reports vouchers under every map key, while any other
 * type reports only the vouchers stored under that exact key. Each voucher becomes one object from
 * createReportDiscountInfo, in map iteration order and then list order.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils

import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBankInfoBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardType
import com.android.ttcjpaysdk.thirdparty.data.CJPayVoucherInfo
import org.json.JSONArray
import org.json.JSONObject

object BindCardVoucherLogUtil {

    /**
     * A voucherKey with no entry, or an entry whose vouchers is null, returns an empty array
     * instead of failing.
     */
    fun getDiscountReportInfo(info: HashMap<String, CJPayVoucherInfo>, voucherKey: String): JSONArray {
        val array = JSONArray()
        if(voucherKey == CJPayBindCardType.ALL.mType) {
            info.keys.forEach { key ->
                info[key]?.vouchers?.forEach { voucher ->
                    array.put(createReportDiscountInfo(voucher))
                }
            }
        } else {
            info[voucherKey]?.vouchers?.forEach { voucher ->
                array.put(createReportDiscountInfo(voucher))
            }
        }
        return array
    }

    fun getAllDiscountInfo(list: java.util.ArrayList<CJPayBankInfoBean>): JSONArray {
        val array = JSONArray()
        list.forEach {
            // A bean whose card type is not a key in its own map adds nothing, and repeated beans
            // add their vouchers again.
            if(it.card_type == CJPayBindCardType.ALL.mType) {
                it.voucherInfoMap.keys.forEach { key ->
                    it.voucherInfoMap[key]?.vouchers?.forEach { voucher ->
                        array.put(createReportDiscountInfo(voucher))
                    }
                }
            } else {
                it.voucherInfoMap[it.card_type]?.vouchers?.forEach { voucher ->
                    array.put(createReportDiscountInfo(voucher))
                }
            }
        }
        return array
    }

    fun getAllDiscountInfoForQuick(list: java.util.ArrayList<QuickBindCardAdapterBean>): JSONArray {
        val array = JSONArray()
        list.forEach {
            if(it.cardType == CJPayBindCardType.ALL.mType) {
                it.voucher_info_map.keys.forEach { key ->
                    it.voucher_info_map[key]?.vouchers?.forEach { voucher ->
                        array.put(createReportDiscountInfo(voucher))
                    }
                }
            } else {
                it.voucher_info_map[it.cardType]?.vouchers?.forEach { voucher ->
                    array.put(createReportDiscountInfo(voucher))
                }
            }
        }
        return array
    }

    private fun createReportDiscountInfo(info: CJPayVoucherInfo.Voucher): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("id", info.voucher_no)
            // Only the exact string "discount_voucher" gives 0; any other value, null included,
            // gives 1.
            jsonObject.put("type", if(info.voucher_type == "discount_voucher") 0 else 1)
            jsonObject.put("reduce", info.reduce_amount)
            jsonObject.put("label", info.label)
            jsonObject.put("front_bank_code", info.front_bank_code)
        }catch (e: Exception) {

        }
        return jsonObject
    }
}
