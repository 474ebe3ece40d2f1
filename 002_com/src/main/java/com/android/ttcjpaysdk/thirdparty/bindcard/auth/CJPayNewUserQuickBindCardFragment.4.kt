package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.app.Activity
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardType
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils
import jaldalix.plugin.union.R

class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {

    private var codeBillBean: CJPayNameAndIdentifyCodeBillBean? = null
    private var bindCardBean: QuickBindCardAdapterBean? = null
    private var sign = ""
    private lateinit var newUserQuickBindCardWrapper: CJPayNewUserQuickBindCardWrapper

    private lateinit var presenter: CJPayBindCardPresenter
    private var memberBizOrderNo = ""

    private var cardType = "DEBIT"
    private var mCJPayOneKeySignOrderResponse: CJPayOneKeySignOrderResponseBean? = null

    private fun fetchOneKeySignOrder(identityType: String, identityCode: String, name: String) {
        // With no bean, no context or no network, this returns without showing loading or telling
        // the user.
        if (bindCardBean == null || context == null || !CJPayBasicUtils.isNetworkAvailable(context)) {
            return
        }

        bindCardBean?.let {
            codeBillBean?.let {
                // A null codeBillBean or an empty member_biz_order_no also stops here without any
                // feedback, before loading is shown.
                if (TextUtils.isEmpty(it.member_biz_order_no)) {
                    return
                }
                // Loading stays up until a callback calls hideLoading. The live-detection and
                // password branches return before that call.
                newUserQuickBindCardWrapper.setLoadingView(true)
                var paramMap = HashMap<String, String>()
                val returnUrl =
                    "https://onekeysigncard/cardbind/quickbind/notify?afterQuickbind=" + CJPayQuickBindCardUtils.getAppParam(
                        CJPayHostInfo.aid
                    )
                paramMap["return_url"] = returnUrl
                paramMap["bank_code"] = bindCardBean?.bankCode ?: ""
                // An ALL bean sends the fragment's chosen cardType, e.g. ALL gives "DEBIT" by
                // default. The elvis applies only to the else branch, so a null bean type sends
                // "".
                paramMap["card_type"] =
                    if (bindCardBean?.cardType == CJPayBindCardType.ALL.mType) cardType else bindCardBean?.cardType
                        ?: ""
                // An empty source falls back to "payment_manage", so the key is always sent.
                paramMap["source"] =
                    if (TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) "payment_manage" else CJPayBindCardLogUtils.getSource()!!
                // out_trade_no is only added when the activity holds params.
                if (CJPayBindCardBaseActivity.mParamsBean != null) {
                    paramMap["out_trade_no"] = CJPayBindCardBaseActivity.mParamsBean.url_params.sign_order_no
                }
                if (!TextUtils.isEmpty(getExtsStr())) {
                    paramMap["exts"] = getExtsStr()
                }
                if (CJPayBindCardLogUtils.getIsBindCardWithPay()) {
                    paramMap["trade_scene"] = "pay"
                }

                presenter.createOneKeySignOrder(
                    paramMap,
                    codeBillBean?.member_biz_order_no.orEmpty(),
                    name,
                    identityType,
                    identityCode,
                    object : ICJPayNetWorkCallback<CJPayOneKeySignOrderResponseBean?> {
                        override fun onSuccess(result: CJPayOneKeySignOrderResponseBean?) {
                            // The click event is logged before the null check, so a null result is
                            // still recorded as "0" with null code and msg.
                            upLoadAddCardOneStepNextBtnClick(if (result != null && result.isResponseOK()) "1" else "0", result?.code, result?.msg)
                            if (result == null) {
                                hideLoading()
                                return
                            }
                            if (result.isResponseOK()) {
                                // The response, order number and sign are stored before branching,
                                // so the next step can read them.
                                mCJPayOneKeySignOrderResponse = result
                                memberBizOrderNo = result.member_biz_order_no
                                sign = result.sign
                                // Live detection wins over password verification. Only when
                                // neither applies does the bank page open directly.
                                if (result.face_verify_info.need_live_detection) {
                                    goToLiveBodyDetect()
                                    upLoadAddCardOneStepAliveCheck(
                                        "wallet_addbcard_onestepbind_alivecheck",
                                        1
                                    )
                                    return
                                } else if ("password" == result.additional_verify_type) {
                                    gotoPassword()
                                    return
                                } else {
                                    goToQuickBindCard(
                                        mCJPayOneKeySignOrderResponse?.bank_url,
                                        mCJPayOneKeySignOrderResponse?.post_data
                                    )
                                    upLoadAddCardOneStepAliveCheck(
                                        "wallet_addbcard_onestepbind_alivecheck",
                                        0
                                    )
                                }
                            } else if ("1" == result.button_info.button_status) {
                                setIsQueryConnecting(false)
                                if (activity != null && activity is CJPayTwoElementsAuthActivity) {
                                    val activityTemp: CJPayTwoElementsAuthActivity =
                                        activity as CJPayTwoElementsAuthActivity
                                    activityTemp.showErrorDialog(
                                        result.button_info,
                                        result.code,
                                        result.button_info.page_desc,
                                        bindCardBean?.bankName,
                                        getBankType(cardType),
                                        getBankTypeList(bindCardBean?.cardType),
                                        if (bindCardBean?.isAuth == true) 0 else 1,
                                        if (bindCardBean?.hasPassword == true) 1 else 0
                                    )
                                }
                                upLoadAddCardOneStepBindErrorPop(result)
                            } else {
                                // A non-empty page_desc shows a dialog and skips
                                // quickBindOrderFail. Only the toast path reports the failure.
                                if (result.button_info.page_desc.isNotEmpty()) {
                                    if (activity != null && !activity!!.isFinishing) {
                                        newUserQuickBindCardWrapper.showErrorDialog(
                                            activity as Activity,
                                            result.button_info.page_desc
                                        )
                                    }
                                } else {
                                    if (activity != null && !activity!!.isFinishing) {
                                        val msg = result.msg
                                        CJPayBasicUtils.displayToast(
                                            context,
                                            if (!TextUtils.isEmpty(msg)) msg else resources.getString(R.string.cj_pay_network_exception)
                                        )
                                    }
                                    quickBindOrderFail(result.code, result.msg)
                                }
                            }
                            hideLoading()
                        }

                        override fun onFailure(errorCode: String, msg: String) {
                            // Loading is hidden before the toast, and the click is logged as "0"
                            // with the transport error code.
                            hideLoading()
                            if (activity != null && !activity!!.isFinishing) {
                                CJPayBasicUtils.displayToast(
                                    context,
                                    resources.getString(R.string.cj_pay_network_exception)
                                )
                            }
                            upLoadAddCardOneStepNextBtnClick("0", errorCode, msg)
                        }
                    })
            }
        }
    }

}
