package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardType
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayOneKeyQueryLiveHeart
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {

    private var tradeQueryHandler: TradeQueryHandler? = null
    private var tradeQueryLiveHeart: CJPayOneKeyQueryLiveHeart? = null
    private var isQueryStart = false
    private var fromIndependentBindCard: Boolean = false

    private lateinit var newUserQuickBindCardWrapper: CJPayNewUserQuickBindCardWrapper

    private var bindCardInfo: String = ""

    private var cardType = "DEBIT"

    private var memberBizOrderNo: String = ""
    private var sign: String = ""
    private var bindCardBean: QuickBindCardAdapterBean? = null

    /**
     * The add-card success event always fires, but the front bind callback and closing every bind
     * page only happen while the fragment still has a context.
     */
    private fun notifyFrontBindCard(smsSignBean: CJPaySmsSignBean) {
        val addBankCardSucceedEvent = CJPayAddBankCardSucceedEvent()
        EventManager.notify(addBankCardSucceedEvent)

        // Result code 4100 is reported only when binding was opened on its own.
        if (fromIndependentBindCard) {
            CJPayCallBackCenter.getInstance().setResultCode(4100).notifyPayResult()
        }

        if (context != null) {
            val frontBindCardService = CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService::class.java)
            // The callback is skipped when the response has no card_info.
            if (frontBindCardService != null && frontBindCardService.getFrontBindCallBack() != null && smsSignBean.card_info != null) {
                frontBindCardService.getFrontBindCallBack().onBindCardResult(smsSignBean.card_info.toJSONObject())
            }

            EventManager.notify(CJPayFinishAllBindCardPageEvent())
        }
    }

    private fun querySignContractResult() {
        val fragmentActivity: FragmentActivity? = activity
        // The query needs a live, non-finishing activity and a context; otherwise it silently does
        // nothing and no loading view is shown.
        if (fragmentActivity == null || fragmentActivity.isFinishing || mContext == null) {
            return
        }
        // The handler and heartbeat are created once and reused by later calls.
        if (tradeQueryHandler == null) {
            tradeQueryHandler = TradeQueryHandler(this)
        }
        if (tradeQueryLiveHeart == null) {
            tradeQueryLiveHeart = CJPayOneKeyQueryLiveHeart(mContext, tradeQueryHandler, 500)
        }

        // isQueryStart is only ever set to true here, so repeated calls never start a second query
        // while this fragment lives.
        if (!isQueryStart && tradeQueryLiveHeart != null) {
            isQueryStart = true
            newUserQuickBindCardWrapper.getMCJPayTextLoadingView().show()
            setIsQueryConnecting(true)
            tradeQueryLiveHeart?.run {
                // Sign and order number must be set before start() so the query carries them.
                setSign(this@CJPayNewUserQuickBindCardFragment.sign)
                setMemberBizOrderNo(this@CJPayNewUserQuickBindCardFragment.memberBizOrderNo)
                start()
            }
        }
    }

    fun setNextBtnLoading(isLoading: Boolean) {
        val fragmentActivity: FragmentActivity? = activity
        if (fragmentActivity == null || fragmentActivity.isFinishing) {
            return
        }

        newUserQuickBindCardWrapper.getTvNextStep().isClickable = !isLoading
        // The label is cleared while loading so only the progress spinner shows.
        newUserQuickBindCardWrapper.getTvNextStep().text = if (isLoading) "" else activity!!.resources.getString(R.string.cj_pay_agree_and_continue)

        newUserQuickBindCardWrapper.getProgressLoading().visibility = if (isLoading) View.VISIBLE else View.GONE
        activity?.run {
            (this as CJPayTwoElementsAuthActivity).disableBackPressed(isLoading)
        }
    }

    private fun hideLoading() {
        setNextBtnLoading(false)
        newUserQuickBindCardWrapper.setLoadingView(false)
        newUserQuickBindCardWrapper.getMCJPayTextLoadingView().hide()
    }

    /**
     * Unlike getBankTypeList, ALL maps to an empty string here.
     */
    private fun getBankType(type: String?): String {
        return if (type == CJPayBindCardType.DEBIT.mType) {
            CJPayBindCardType.DEBIT.mDesc
        } else if (type == CJPayBindCardType.CREDIT.mType) {
            CJPayBindCardType.CREDIT.mDesc
        } else {
            ""
        }
    }

    /**
     * Only CREDIT selects credit; ALL, null and unknown types all fall back to DEBIT.
     */
    private fun setSelectedType(type: String?) {
        this.cardType = if (type == CJPayBindCardType.ALL.mType) {
            "DEBIT"
        } else if (type == CJPayBindCardType.DEBIT.mType) {
            "DEBIT"
        } else if (type == CJPayBindCardType.CREDIT.mType) {
            "CREDIT"
        } else {
            "DEBIT"
        }
    }

    private fun getBankTypeList(type: String?): String {
        return if (type == CJPayBindCardType.ALL.mType) {
            CJPayBindCardType.ALL.mDesc
        } else if (type == CJPayBindCardType.DEBIT.mType) {
            CJPayBindCardType.DEBIT.mDesc
        } else if (type == CJPayBindCardType.CREDIT.mType) {
            CJPayBindCardType.CREDIT.mDesc
        } else {
            ""
        }
    }

    /**
     * Returns "{}" when bindCardInfo is empty or is not valid JSON, since the parse error is
     * swallowed.
     */
    private fun getExtsStr(): String {
        return JSONObject().run {
            try {
                if (!bindCardInfo.isNullOrEmpty()) {
                    put("bind_card_info", JSONObject(bindCardInfo))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return@run this
        }.toString()
    }

    /**
     * Any failure is swallowed, so the report may carry only the fields put before it.
     */
    private fun buildCommonParams(json: JSONObject) {
        try {
            // Identification counts as needed when there is no bean or the bean is not authed.
            json.put("needidentify", if (bindCardBean == null || !bindCardBean!!.isAuth) 1 else 0)
            json.put("haspass", if (bindCardBean?.hasPassword == true) 1 else 0)
            json.put("is_onestep", 1)
            json.put("show_onestep", 0)
            json.put("is_auth", CJPayBindCardLogUtils.getIsAuth())
            json.put("is_showphone", CJPayBindCardLogUtils.getIsShowPhone())
            if (!TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
                json.put("source", CJPayBindCardLogUtils.getSource())
            }
            // Discounts are reported for the currently selected card type, which defaults to
            // DEBIT.
            json.put("activity_info", BindCardVoucherLogUtil.getDiscountReportInfo(bindCardBean?.voucher_info_map
                    ?: HashMap(), cardType))
        } catch (e: Exception) {
        }
    }

    private fun upLoadAddCardOneStepBindBankType(event: String, voucherKey: String, voucherType: String) {
        // Missing host info reports empty merchant and app ids rather than failing.
        val extParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo?.merchantId
                ?: "", CJPayBindCardProvider.hostInfo?.appId ?: "")

        buildCommonParams(extParams)

        try {
            extParams.put("bank_name", bindCardBean?.bankName)
            // bank_type reflects the user's selection; bank_type_list reflects what the bank
            // supports.
            extParams.put("bank_type", getBankType(cardType))
            extParams.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            extParams.put(voucherKey, BindCardVoucherLogUtil.getDiscountReportInfo(bindCardBean?.voucher_info_map
                    ?: HashMap(), voucherType))
            CJPayBindCardLogUtils.doReport(event, extParams)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun logFaceCompareResult(cjPayFaceVerifyParam: CJPayFaceVerifyParam, json: JSONObject) {
        try {
            val faceCheckService = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)
            // Nothing is logged when the face check service is absent or the fragment is detached.
            faceCheckService?.run {
                val fragmentActivity = this@CJPayNewUserQuickBindCardFragment.activity
                if (fragmentActivity != null) {
                    logFaceResultEvent(fragmentActivity, (if (cjPayFaceVerifyParam.hasSrc()) 1 else 0).toString(), json)
                }
            }
        } catch (e: Exception) {
        }
    }

}
