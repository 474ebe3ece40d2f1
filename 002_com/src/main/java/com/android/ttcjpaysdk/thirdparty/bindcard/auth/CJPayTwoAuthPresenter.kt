package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter
import com.android.ttcjpaysdk.thirdparty.data.CJPaySecureRequestParams

import org.json.JSONObject

/**
 * The two-elements (name and ID) page's requests: the agreements shown under it, the bind order,
 * and the identity check itself, sent encrypted under the order's number.
 */
class CJPayTwoAuthPresenter {
    private val bindCardPresenter = CJPayBindCardPresenter()

    fun queryoneKeyBanksProtocol(params: HashMap<String, Any?>, callback: ICJPayNetWorkCallback<CJPayProtocolGroupContentsBean>) {
        bindCardPresenter.queryoneKeyBanksProtocol(toStringMap(params), callback)
    }

    fun memberCreateBizOrder(params: HashMap<String, Any?>, callback: ICJPayNetWorkCallback<CJPayNameAndIdentifyCodeBillBean>) {
        bindCardPresenter.memberCreateBizOrder(toStringMap(params), callback)
    }

    fun uploadTwoElements(memberBizOrderNo: String, name: String, identityType: String, identityCode: String, callback: ICJPayCallback) {
        val encParams = JSONObject()
        encParams.put("name", CJPayEncryptUtil.getEncryptDataSM(name))
        encParams.put("identity_type", identityType)
        encParams.put("identity_code", CJPayEncryptUtil.getEncryptDataSM(identityCode))
        val secureParams = CJPaySecureRequestParams()
        secureParams.version = 3
        secureParams.type1 = 2
        secureParams.type2 = 1
        secureParams.check = 0
        secureParams.fields.add("enc_params.name")
        secureParams.fields.add("enc_params.identity_code")
        val json = JSONObject()
        json.put("member_biz_order_no", memberBizOrderNo)
        json.put("enc_params", encParams)
        json.put("secure_request_params", secureParams.toJson())
        bindCardPresenter.sendRequest(callback, json, "bytepay.member_product.verify_identity_info", true)
    }

    fun cancelRequest() {
        bindCardPresenter.cancelRequest()
    }

    private fun toStringMap(params: HashMap<String, Any?>): Map<String, String> {
        val map = HashMap<String, String>()
        for ((key, value) in params) {
            map[key] = value?.toString() ?: ""
        }
        return map
    }
}
