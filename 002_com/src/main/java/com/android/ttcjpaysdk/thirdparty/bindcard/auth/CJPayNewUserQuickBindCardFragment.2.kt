package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPaySignBindCardSuccessEvent
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardType
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeyQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils
import jaldalix.plugin.union.R
import org.json.JSONObject

class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {

    private var bindCardBean: QuickBindCardAdapterBean? = null
    /**
     * Starts as DEBIT; the click handlers below only ever set DEBIT or CREDIT.
     */
    private var cardType: String = "DEBIT"

    private lateinit var newUserQuickBindCardWrapper: CJPayNewUserQuickBindCardWrapper
    private var presenter: CJPayBindCardPresenter? = null

    private var codeBillBean: CJPayNameAndIdentifyCodeBillBean? = null
    private var bindCardInfo = ""

    private var insuranceDesc = ""
    private var insuranceIconUrl = ""
    private var fromIndependentBindCard = false

    private var isCMBAppSign = false
    private var isMiniAppSign = false

    private var mCallbackObserver: Any? = null
    private var mIntegratedCounterService: ICJPayIntegratedCounterService? = null

    companion object{
        private const val LABEL_ONE_KEY_BIND_CARD_MAIN = "wallet_two_elements_identified_page_imp"
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_CLICK = "wallet_two_elements_identified_page_banktype_click"
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_VOUCHER = "campaign_info" // 营销信息
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_DELIVERY = "activity_info"
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_AGREEMENT = "wallet_addbcard_onestepbind_banktype_page_agreement" //协议
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_BACK_CLICK = "wallet_two_elements_identified_page_back_click" // 返回键
    }

    override fun initData() {
        mIntegratedCounterService =
            CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService::class.java)
        mCallbackObserver = mIntegratedCounterService?.getIntegratedObserver()

        presenter = CJPayBindCardPresenter()

        activity?.intent?.run {
            bindCardBean = getSerializableParamOrNull("param_bank_bean") as? QuickBindCardAdapterBean

            fromIndependentBindCard = getBooleanExtra("param_is_independent_bind_card", false)

            bindCardInfo =
                getStringParam("param_bind_card_info")

            val nameAndIdentifyCodeStr = getStringParam("param_name_and_identify")
            // An empty or missing extra yields an empty bean instead of parsing; non-empty text
            // that is not a JSON object makes JSONObject throw.
            codeBillBean = if (!TextUtils.isEmpty(nameAndIdentifyCodeStr)) {
                CJPayJsonParser.fromJson(JSONObject(nameAndIdentifyCodeStr),
                    CJPayNameAndIdentifyCodeBillBean::class.java)
            } else {
                CJPayNameAndIdentifyCodeBillBean()
            }

            insuranceDesc = getStringParam("card_bin_display_desc")
            insuranceIconUrl = getStringParam("card_bin_display_icon_url")
        }

        // bindCardBean may be null here if the intent lacked the extra, so the selected type may
        // be null too.
        setSelectedType(bindCardBean?.cardType)

        // The auth protocol is fetched at start and again on each card-type switch, so the shown
        // protocol follows the current cardType.
        fetchAuthProtocol()

        // The page impression always reports ALL, not the selected card type.
        upLoadAddCardOneStepBindBankType(
            LABEL_ONE_KEY_BIND_CARD_MAIN,
            LABEL_ONE_KEY_BIND_CARD_BIND_VOUCHER,
            CJPayBindCardType.ALL.mType
        )
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        this.newUserQuickBindCardWrapper = CJPayNewUserQuickBindCardWrapper(contentView)
        this.newUserQuickBindCardWrapper.initViews(bindCardBean, insuranceDesc, insuranceIconUrl)
    }

    override fun initActions(contentView: View?) {
        this.newUserQuickBindCardWrapper.initAction()
        mIvBack.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
        mIvBack.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                activity?.finish()
                CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity)
                upLoadAddCardOneStepBindBankType(
                    LABEL_ONE_KEY_BIND_CARD_BIND_BACK_CLICK,
                    LABEL_ONE_KEY_BIND_CARD_BIND_VOUCHER,
                    CJPayBindCardType.ALL.mType
                )
            }
        })


        // Plain listener, not debounced: each tap switches the type, refetches the protocol and
        // sends a report.
        newUserQuickBindCardWrapper.getDebitContainer().setOnClickListener {
            this.cardType = "DEBIT"
            this.newUserQuickBindCardWrapper.changeSelectedType(true)
            fetchAuthProtocol()
            upLoadAddCardOneStepBindBankType(
                LABEL_ONE_KEY_BIND_CARD_BIND_CLICK,
                LABEL_ONE_KEY_BIND_CARD_BIND_DELIVERY,
                cardType
            )
        }

        newUserQuickBindCardWrapper.getCreditContainer().setOnClickListener {
            this.cardType = "CREDIT"
            this.newUserQuickBindCardWrapper.changeSelectedType(false)
            fetchAuthProtocol()
            upLoadAddCardOneStepBindBankType(
                LABEL_ONE_KEY_BIND_CARD_BIND_CLICK,
                LABEL_ONE_KEY_BIND_CARD_BIND_DELIVERY,
                cardType
            )
        }

        newUserQuickBindCardWrapper.getTvNextStep().setOnClickListener(object : CJPayDebouncingOnClickListener(){
            override fun doClick(v: View?) {
                if (newUserQuickBindCardWrapper.isIdLengthValid() && newUserQuickBindCardWrapper.isNameValid()) {
                    // A second click gate on top of the debouncing listener; a rejected click
                    // returns before anything below runs.
                    CJPayBasicUtils.isClickValid() || return
                    activity ?: return
                    // While a request is in flight, further taps are ignored so the sign order is
                    // not fetched twice.
                    if (newUserQuickBindCardWrapper.isLoading()) return
                    newUserQuickBindCardWrapper.hideAllKeyboard()

                    val context = context
                    if (context != null && CJPayBasicUtils.isNetworkAvailable(context)) {
                        // The ID type is always MAINLAND here, whatever the user typed.
                        fetchOneKeySignOrder(
                            CJPayIdType.MAINLAND.label,
                            newUserQuickBindCardWrapper.getIdCardInputWrapper().inputText,
                            newUserQuickBindCardWrapper.getNameInputWrapper().inputText)
                        upLoadAddCardOneStepBindBankType(
                            LABEL_ONE_KEY_BIND_CARD_BIND_AGREEMENT,
                            LABEL_ONE_KEY_BIND_CARD_BIND_DELIVERY,
                            cardType
                        )
                    } else {
                        CJPayBasicUtils.displayToast(
                            context,
                            context?.resources?.getString(R.string.cj_pay_network_error)
                        )
                    }
                    // This report is sent on every tap that passes the checks above, whether or
                    // not the network check succeeded.
                    CJPayMSSDKManager.report("caijing_two_elements_fast_sign")
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Both flags are one-shot: each is cleared before acting, so a later resume does not query
        // the sign result or hide loading again.
        if (isCMBAppSign) {
            isCMBAppSign = false
            querySignContractResult()
        }
        if (isMiniAppSign) {
            isMiniAppSign = false
            hideLoading()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops event delivery once the views are gone, then releases the pending query.
        EventManager.unregister(mObserver)
        releaseQuery()
    }

    private fun handleSignBindCardSuccessEvent(bindCardSuccessEvent: CJPaySignBindCardSuccessEvent) {
        // Builds the query response locally from the event's sign number and token instead of
        // asking the server, then reuses the normal bindData path.
        var obj = CJPayOneKeyQueryResponseBean()
        obj.code = "MP000000"
        obj.order_status = "SUCCESS"
        obj.sign_no = bindCardSuccessEvent.signNo
        obj.token = bindCardSuccessEvent.token
        bindData(obj)
    }

    private fun handleFaceCollectSuccess(faceCollectSuccessEvent: CJPayConfirmAfterGetFaceDataEvent) {
        // Only events whose source is 1002 lead to face comparison; any other source is ignored.
        if (faceCollectSuccessEvent.source == 1002) {
            goToFaceCompare(
                CJPayFaceVerifyParam(faceCollectSuccessEvent.ticket,faceCollectSuccessEvent.sdkData, faceCollectSuccessEvent.faceAppId, faceCollectSuccessEvent.scene)
            )
        }
    }
}
