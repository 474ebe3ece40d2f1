/*
 * Reads the "cjpay_account_insurance_entrance" setting as JSON and returns its
 * show_insurance_entrance flag. It returns false when the setting is null or empty.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

object CJPayBankCardPageUtil {

    fun getInsuranceEntranceInfo(): Boolean {
        var showInsuranceEntrance = false
        val insuranceConfigString: String?
            = CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_account_insurance_entrance")
        if (!(ZeusTransformUtils.preCheckCast(insuranceConfigString, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()) {
            val insuranceConfigJSON = JSONObject(insuranceConfigString)
            // optBoolean gives false when the key is missing or can't be read as a boolean. It
            // also accepts the string "true".
            showInsuranceEntrance = insuranceConfigJSON.optBoolean("show_insurance_entrance")
        }
        return showInsuranceEntrance
    }
}
