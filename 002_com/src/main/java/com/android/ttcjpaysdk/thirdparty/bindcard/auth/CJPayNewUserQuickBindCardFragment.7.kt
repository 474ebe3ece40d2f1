package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayVerifyLiveDetectBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordVerPasswordActivity
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import java.net.URLEncoder
import org.json.JSONObject

// New-user quick bind-card screen: live face detection, password verification,
// jumping to a bank page or an app, and opening the H5 bank page.
class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {

    private var mCJPayOneKeySignOrderResponse: CJPayOneKeySignOrderResponseBean? = null
    private var bindCardBean: QuickBindCardAdapterBean? = null
    /**
     * Only DEBIT permits the bank-app path in goToQuickBindCard.
     */
    private var cardType: String = "DEBIT"

    private var memberBizOrderNo: String = ""
    private var fromIndependentBindCard = false
    private var isMiniAppSign: Boolean = false
    private var isCMBAppSign: Boolean = false

    /**
     * Retries face detection using the content and type returned by the last live-detect check. It
     * does nothing if the face-check service is unavailable.
     */
    private fun goToLiveBodyDetectAgain(verifyLiveDetectBean: CJPayVerifyLiveDetectBean) {
        CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)?.let { iCJPayFaceCheckService ->
            mCJPayOneKeySignOrderResponse?.face_verify_info?.face_content = verifyLiveDetectBean.face_content
            mCJPayOneKeySignOrderResponse?.face_verify_info?.verify_type = verifyLiveDetectBean.face_recognition_type
            (verifyLiveDetectBean.name_mask as? CharSequence)?.apply {
                // name_mask is copied only when non-empty, so an earlier mask stays when the retry
                // sends none.
                if (length > 0) {
                    mCJPayOneKeySignOrderResponse?.face_verify_info?.name_mask = verifyLiveDetectBean.name_mask
                }
            }
            // The retry passes false as the last flag, where the first attempt in
            // goToLiveBodyDetect passes true.
            iCJPayFaceCheckService.gotoCheckFaceAgain(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"), iCJPayFaceCheckService.getFaceVerifyParams(mCJPayOneKeySignOrderResponse?.member_biz_order_no, 1002, "one_key_sign", mCJPayOneKeySignOrderResponse?.face_verify_info?.verify_channel, CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo), false))
        }
    }

    private fun goToLiveBodyDetect() {
        val iCJPayFaceCheckService = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)
        // A failure while building common params is ignored, and face check still starts without
        // them.
        try {
            val merchantId = CJPayBindCardProvider.hostInfo?.merchantId ?: ""
            val appId = CJPayBindCardProvider.hostInfo?.appId ?: ""
            val commonParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            buildCommonParams(commonParams)
            iCJPayFaceCheckService?.setCounterCommonParams(commonParams)
        } catch (e: Exception) {

        }
        iCJPayFaceCheckService?.gotoCheckFace(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"), iCJPayFaceCheckService.getFaceVerifyParams(mCJPayOneKeySignOrderResponse?.member_biz_order_no,
                1002,
                "one_key_sign", mCJPayOneKeySignOrderResponse?.face_verify_info?.verify_channel, CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo), true), object : ICJPayFaceCheckCallback {
            // Loading stays visible until the face-check service reports a ticket.
            override fun onGetTicket() {
                hideLoading()
            }
        })
    }

    private fun gotoPassword() {
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let {
            // A finishing activity cannot host the password screen, so nothing is started.
            if (it.isFinishing) {
                return@let
            }
            val bean = CJPayCardAddBean().apply {
                verify_pwd_copywriting_info.title = CJPayBrandPromotionUtils.getVerifyPasswordTitle(HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union")!!.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_verify_pwd, "string", "cj_pay_verify_pwd")))
                verify_pwd_copywriting_info.sub_title = HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union")!!.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_bind_card_verify_pwd_subtitle, "string", "cj_pay_bind_card_verify_pwd_subtitle"))
                verify_pwd_copywriting_info.display_desc = ""
            }
            val intent = CJPayPasswordVerPasswordActivity.getIntent(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"), 13, fromIndependentBindCard, bean, bindCardBean, memberBizOrderNo)
            // The result comes back under request code 1000.
            ZeusTransformUtils.startActivityForResult(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!, intent, 1000, "jaldalix.plugin.union")
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"))
            hideLoading()
            // The query flag is cleared only after the password screen has been launched.
            setIsQueryConnecting(false)
        }
    }

    private fun goToQuickBindCard(bank_url: String?, post_data: String?) {
        var bankUrl = bank_url
        var postData = post_data
        try {
            // ICBC signs through a mini app: bank_url is opened as a scheme, post_data is ignored,
            // and the method returns before the JSON parse below.
            if ("ICBC" == bindCardBean?.bankCode) {
                isMiniAppSign = true
                goToQuickBindCardMiniApp(bankUrl)
                return
            } else {
                isMiniAppSign = false
            }

            // A null or malformed postData throws here; the catch swallows it, no page opens, and
            // only hideLoading at the end runs.
            val bodyJson = JSONObject(postData)
            var instructionMsgs = ""

            val scheme = CJPayQuickBindCardUtils.checkIsQuickBindCardSignByApp(bindCardBean?.bankCode)
            // The bank app is used only when a scheme exists for the bank code, that app is
            // installed, and the card type is DEBIT; otherwise the H5 page is used.
            if (scheme != null
                    && CJPayQuickBindCardUtils.checkAppInstall(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"), scheme.schemeHost) && "DEBIT" == cardType) {
                instructionMsgs = URLEncoder.encode(bodyJson.optString("epccGwMsg"), "UTF-8")
                // The encoded epccGwMsg is appended directly to the scheme string, so the scheme
                // must end where the message is expected.
                val jumpUrl: String = scheme.schemeStr.plus(instructionMsgs)
                CJPayQuickBindCardUtils.openAppByScheme(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"), jumpUrl)
                hideLoading()
                isCMBAppSign = true
                return
            } else {
                // The one-argument encode uses the platform default charset, while the app path
                // above names UTF-8.
                instructionMsgs = URLEncoder.encode(bodyJson.optString("epccGwMsg"))
                isCMBAppSign = false
            }

            // On server type 2 the bank URL carries merchant, app and sign parameters.
            if (2 == CJPayHostInfo.serverType) {
                // Values missing from hostInfo become empty strings.
                bankUrl = "$bankUrl?merchant_id=${CJPayBindCardProvider.hostInfo?.merchantId
                        ?: ""}&app_id=${CJPayBindCardProvider.hostInfo?.appId
                        ?: ""}&sign=${mCJPayOneKeySignOrderResponse?.sign}&member_biz_order_no=${mCJPayOneKeySignOrderResponse?.member_biz_order_no}"
            }
            // The form body is rebuilt as "epccGwMsg=<encoded>", so any other fields of the
            // original post data are dropped.
            postData = "epccGwMsg".plus("=").plus(instructionMsgs)
            gotoOneKeyBank(bankUrl, postData, bindCardBean?.bankCode)
        } catch (e: Exception) {
        }
        hideLoading()
    }

    private fun gotoOneKeyBank(jumpUrl: String?, fromData: String?, bankCode: String?) {
        val iCJPayH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        // Nothing is opened once the fragment has no activity.
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") ?: return

        // PSBC opens with H5 history disabled; every other bank keeps it enabled.
        if ("PSBC" == bankCode) {
            iCJPayH5Service?.startH5(H5ParamBuilder().setContext(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")).setUrl(jumpUrl).setRequestType("post").setFormData(fromData).setStatusBarColor("#ffffff").setDisableH5History(true).setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)))
        } else {
            iCJPayH5Service?.startH5(H5ParamBuilder().setContext(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")).setUrl(jumpUrl).setRequestType("post").setFormData(fromData).setStatusBarColor("#ffffff").setDisableH5History(false).setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)))
        }
    }

    private fun goToQuickBindCardMiniApp(mcroAppScheme: String?) {
        mcroAppScheme?.apply {
            // An empty scheme returns without hiding loading or uploading the result event.
            if (TextUtils.isEmpty(this)) {
                return
            } else {
                try {
                    // The context-aware opener takes precedence. If neither opener is set, nothing
                    // opens, but loading is still hidden and the event still uploaded.
                    if (CJPayCallBackCenter.getInstance().openSchemeWithContextInterface != null) {
                        CJPayCallBackCenter.getInstance().openSchemeWithContextInterface.openScheme(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"), String(this.toByteArray()))
                    } else if (CJPayCallBackCenter.getInstance().openSchemeInterface != null) {
                        CJPayCallBackCenter.getInstance().openSchemeInterface.openScheme(String(this.toByteArray()))
                    }
                } catch (e: Exception) {
                }

                hideLoading()
                upLoadAddCardOneStepByResult("wallet_addbcard_onestepbind_by_result")
            }
        }
    }

    companion object
}
