package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject

/**
 * The "cjpay_degrade" setting: per merchant, which native pages fall back to H5.
 */
class CJPayDegradeBean : CJPayObject {
    @JvmField
    var degrade_infos: ArrayList<MerchantMapping> = ArrayList()

    class MerchantMapping : CJPayObject {
        @JvmField
        var cjpay_merchant_id: String = ""
        @JvmField
        var cjpay_app_id: String = ""
        @JvmField
        var bdpay_merchant_id: String = ""
        @JvmField
        var bdpay_app_id: String = ""
        @JvmField
        var is_pay_use_h5: Boolean = false
        @JvmField
        var is_card_list_use_h5: Boolean = false
        @JvmField
        var is_balance_withdraw_use_h5: Boolean = false
        @JvmField
        var is_balance_recharge_use_h5: Boolean = false
        @JvmField
        var is_bdpay_use_h5: Boolean = false
    }
}
