package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.view.View
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayMiniAppCallbackEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayQuickBindCardCallbackEvent
import com.android.ttcjpaysdk.base.framework.event.CJPaySignBindCardSuccessEvent
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeyQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayOneKeyQueryLiveHeart
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import jaldalix.plugin.union.R
import android.os.Bundle
import android.text.TextUtils
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardType
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils
import org.json.JSONObject
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.WindowManager
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardSmsFullActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import java.io.Serializable
import java.net.URLDecoder
import java.util.HashMap
import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils
import android.content.Context
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.pay.CJPayNewCardActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayVerifyLiveDetectBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignBankUrlResponseBean
import org.json.JSONException
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordVerPasswordActivity
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.net.URLEncoder
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService
import jaldalix.android.support.v4.app.FragmentActivity
import android.os.Handler
import android.os.Message
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import java.lang.ref.WeakReference

/**
 * Holds the page state that the asynchronous steps hand to one another: most fields are filled by
 * initData or by server responses and are read by later steps, so a field set in one callback is
 * often consumed several screens later.
 */
class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {
    /**
     * Read from the "param_bank_bean" extra; it stays null when that extra is missing or of
     * another type, and then fetchOneKeySignOrder sends nothing and bindData's success branch only
     * hides the loader.
     */
    private var bindCardBean: QuickBindCardAdapterBean? = null
    /**
     * Parsed from the "param_name_and_identify" JSON extra, or a blank bean when that extra is
     * empty; its member_biz_order_no must be non-empty or fetchOneKeySignOrder returns without a
     * request.
     */
    private var codeBillBean: CJPayNameAndIdentifyCodeBillBean? = null
    /**
     * Together with agreementCardType, marks a protocol request as in flight; a callback clears it
     * only when the card type it asked for is still the one recorded here.
     */
    private var fetchOneKeyAgreement: Boolean = false
    private var agreementCardType: String = ""
    private var fromIndependentBindCard: Boolean = false
    /**
     * Set by goToQuickBindCard when the user is sent to a bank app by scheme; onResume clears it
     * and starts the sign-result query, so coming back to this screen is what triggers polling on
     * that route.
     */
    private var isCMBAppSign = false
    private lateinit var newUserQuickBindCardWrapper: CJPayNewUserQuickBindCardWrapper
    private lateinit var presenter: CJPayBindCardPresenter
    /**
     * Created lazily by querySignContractResult and kept for the life of the fragment;
     * releaseQuery removes its pending messages.
     */
    private var tradeQueryHandler: TradeQueryHandler? = null
    private var tradeQueryLiveHeart: CJPayOneKeyQueryLiveHeart? = null
    /**
     * Copied with sign from a successful sign order; both are handed to the live heart for
     * polling, and this one is also the out_trade_no of the face compare and the order number
     * given to the password page and the sign bean.
     */
    private var memberBizOrderNo: String = ""
    private var sign: String = ""
    /**
     * Holds only "DEBIT" or "CREDIT"; it feeds the protocol query, the order's card_type when the
     * bean allows both types, every log's bank_type and the debit-only bank-app route.
     */
    private var cardType: String = "DEBIT"
    private var bindCardInfo: String = ""
    private var insuranceDesc: String = ""
    private var insuranceIconUrl: String = ""
    private var callbackObserver: Any? = null
    /**
     * Set by goToQuickBindCard for the mini-app route; onResume clears it and only hides the
     * loader, because the mini-app result arrives as a CJPayMiniAppCallbackEvent instead.
     */
    private var isMiniAppSign: Boolean = false
    /**
     * Public property; the observer and initData use mIntegratedCounterService, not this property.
     */
    var integratedCounterService: ICJPayIntegratedCounterService? = null
        set(integratedCounterService) {
            // When PatchProxy.proxy returns non-null, the setter returns without storing the
            // value; the same early-return pattern guards the other methods that start with this
            // call.
            if (PatchProxy.proxy(arrayOf(integratedCounterService), this, changeQuickRedirect, false, "e078bafbb63e848bca99c5c62b8eeb32") != null) {
                return
            }
            field = integratedCounterService
        }
    /**
     * Set only when a sign order comes back OK; while it is null smsVerifyAndSign and
     * fetchOneKeySignBankUrl return early and the log methods report is_alivecheck as 0.
     */
    private var mCJPayOneKeySignOrderResponse: CJPayOneKeySignOrderResponseBean? = null
    /**
     * Stops querySignContractResult from starting a second polling round; bindData resets it on
     * every result it receives, including intermediate ones that keep polling.
     */
    private var isQueryStart = false

    // Reacts to bind-card, face-collection, back-to-home and mini-app callback events.
    private val mObserver: Observer = object : Observer {
        // Passed to PatchProxy.proxy in onEvent; the anonymous observer keeps its own field rather
        // than reading the companion's.
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Each event type goes to exactly one handler: a quick-bind callback starts polling, a
        // sign-success event is turned into a synthetic success result, face data goes to the
        // compare request, and back-to-home only clears the loaders.
        override fun onEvent(event: BaseEvent) {
            if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, "ea2b79e4b9236925636a3ad0b7530dd1") != null) {
                return
            }
            if (event is CJPayQuickBindCardCallbackEvent) {
                querySignContractResult()
            } else if (event is CJPaySignBindCardSuccessEvent) {
                handleSignBindCardSuccessEvent(event)
            } else if (event is CJPayConfirmAfterGetFaceDataEvent) {
                handleFaceCollectSuccess(event)
            } else if (event is CJBackToPayHomeEvent) {
                hideLoading()
            } else if (event is CJPayMiniAppCallbackEvent) {
                hideLoading()
                // Restores the integrated counter observer captured in initData, and only when
                // both the service and that observer are non-null, before the mini-app result is
                // handled and logged.
                if (!(this@CJPayNewUserQuickBindCardFragment.mIntegratedCounterService == null || this@CJPayNewUserQuickBindCardFragment.mCallbackObserver == null)) {
                    mIntegratedCounterService?.setIntegratedObserver(this@CJPayNewUserQuickBindCardFragment.mCallbackObserver)
                }
                handleMiniAppCallbackEvent(event)
                upLoadAddCardOneStepCallbackResult("wallet_addbcard_onestepbind_callback_result")
            }
        }

        // Returns the same five event classes that onEvent branches on; keep this list and those
        // branches in step when adding or removing an event.
        override fun listEvents(): Array<Class<out BaseEvent?>> {
            return arrayOf(CJPayQuickBindCardCallbackEvent::class.java, CJPayConfirmAfterGetFaceDataEvent::class.java, CJBackToPayHomeEvent::class.java, CJPayMiniAppCallbackEvent::class.java, CJPaySignBindCardSuccessEvent::class.java)
        }
    }

    /**
     * Captured in initData from the integrated counter service, so the mini-app branch of the
     * observer can put it back on that service.
     */
    private var mCallbackObserver: Any? = null
    private var mIntegratedCounterService: ICJPayIntegratedCounterService? = null


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Companion members are shared by every instance of this fragment, so this response stays
         * set when the fragment is recreated or reopened, until a new query round clears it.
         */
        private var mCJPayOneKeyQueryResponseBean: CJPayOneKeyQueryResponseBean? = null
        /**
         * Event names passed to upLoadAddCardOneStepBindBankType; the VOUCHER and DELIVERY values
         * are JSON keys for discount info inside those events, not event names.
         */
        private const val LABEL_ONE_KEY_BIND_CARD_MAIN = "wallet_two_elements_identified_page_imp"
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_CLICK = "wallet_two_elements_identified_page_banktype_click"
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_VOUCHER = "campaign_info" // 营销信息
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_DELIVERY = "activity_info"
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_AGREEMENT = "wallet_addbcard_onestepbind_banktype_page_agreement" //协议
        private const val LABEL_ONE_KEY_BIND_CARD_BIND_BACK_CLICK = "wallet_two_elements_identified_page_back_click" // 返回键
    }

    override fun getContentViewLayoutId(): Int {
        // When PatchProxy.proxy returns a result, its value is used as the layout id instead of
        // the resource below.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "9b689bcd6334fa528c69896a52f15cec")
        if (result != null) {
            return result.result as Int
        }
        return R.layout.cj_pay_fragment_newuser_quick_bind_card_layout;
    }

    /**
     * Registers mObserver; onDestroyView unregisters it, so every view creation and destruction
     * pairs one register with one unregister.
     */
    override fun bindViews(contentView: View) {
        if (PatchProxy.proxy(arrayOf(contentView), this, changeQuickRedirect, false, "0284c39724be6a93723e6c2f04c40fdc") != null) {
            return
        }
        super.bindViews(contentView)
        setStatusBarColor()
        EventManager.register(mObserver)
    }
    /**
     * The intent must be read before setSelectedType and fetchAuthProtocol run, since both use
     * bindCardBean's cardType and bankCode; the page-impression log is sent last so it includes
     * them.
     */
    override fun initData() {
        mIntegratedCounterService =
            CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService::class.java)
        mCallbackObserver = mIntegratedCounterService?.getIntegratedObserver()

        presenter = CJPayBindCardPresenter()

        // When the activity or its intent is null, the block is skipped and the fields keep their
        // defaults, so bindCardBean and codeBillBean stay null.
        activity?.intent?.run {
            bindCardBean = getSerializableParamOrNull("param_bank_bean") as? QuickBindCardAdapterBean

            fromIndependentBindCard = getBooleanExtra("param_is_independent_bind_card", false)

            bindCardInfo =
                getStringParam("param_bind_card_info")

            val nameAndIdentifyCodeStr = getStringParam("param_name_and_identify")
            // A non-empty extra is parsed as JSON; an empty one yields a fresh bean whose empty
            // member_biz_order_no later stops fetchOneKeySignOrder.
            codeBillBean = if (!TextUtils.isEmpty(nameAndIdentifyCodeStr)) {
                CJPayJsonParser.fromJson(JSONObject(nameAndIdentifyCodeStr),
                    CJPayNameAndIdentifyCodeBillBean::class.java)
            } else {
                CJPayNameAndIdentifyCodeBillBean()
            }

            insuranceDesc = getStringParam("card_bin_display_desc")
            insuranceIconUrl = getStringParam("card_bin_display_icon_url")
        }

        // Maps the bean's type to the first selection, for example an ALL bean starts on "DEBIT"
        // and a CREDIT bean on "CREDIT".
        setSelectedType(bindCardBean?.cardType)

        fetchAuthProtocol()

        // Logs the page impression; discount info is looked up for the ALL type rather than the
        // current selection.
        upLoadAddCardOneStepBindBankType(
            LABEL_ONE_KEY_BIND_CARD_MAIN,
            LABEL_ONE_KEY_BIND_CARD_BIND_VOUCHER,
            CJPayBindCardType.ALL.mType
        )
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        // Every later UI call goes through this wrapper, which is lateinit, so anything that
        // touches it must run after initViews.
        this.newUserQuickBindCardWrapper = CJPayNewUserQuickBindCardWrapper(contentView)
        this.newUserQuickBindCardWrapper.initViews(bindCardBean, insuranceDesc, insuranceIconUrl)
    }

    override fun initActions(contentView: View?) {
        this.newUserQuickBindCardWrapper.initAction()
        mIvBack.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
        // The back click finishes the activity first and logs afterwards; the log reads only
        // fields already held in memory.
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


        // cardType is set before fetchAuthProtocol so that both the request and its in-flight
        // check use the newly picked type.
        newUserQuickBindCardWrapper.debitContainer.setOnClickListener {
            this.cardType = "DEBIT"
            this.newUserQuickBindCardWrapper.changeSelectedType(true)
            fetchAuthProtocol()
            upLoadAddCardOneStepBindBankType(
                LABEL_ONE_KEY_BIND_CARD_BIND_CLICK,
                LABEL_ONE_KEY_BIND_CARD_BIND_DELIVERY,
                cardType
            )
        }

        newUserQuickBindCardWrapper.creditContainer.setOnClickListener {
            this.cardType = "CREDIT"
            this.newUserQuickBindCardWrapper.changeSelectedType(false)
            fetchAuthProtocol()
            upLoadAddCardOneStepBindBankType(
                LABEL_ONE_KEY_BIND_CARD_BIND_CLICK,
                LABEL_ONE_KEY_BIND_CARD_BIND_DELIVERY,
                cardType
            )
        }

        newUserQuickBindCardWrapper.tvNextStep.setOnClickListener(object : CJPayDebouncingOnClickListener(){
            override fun doClick(v: View?) {
                // Both the ID length and the name must pass; otherwise the click does nothing and
                // shows no message.
                if (newUserQuickBindCardWrapper.isIdLengthValid() && newUserQuickBindCardWrapper.isNameValid()) {
                    // Returns when isClickValid is false, in addition to the debouncing listener.
                    CJPayBasicUtils.isClickValid() || return
                    activity ?: return
                    // A visible loader means a sign order is already in flight, so a second tap
                    // does not create another one.
                    if (newUserQuickBindCardWrapper.isLoading()) return
                    newUserQuickBindCardWrapper.hideAllKeyboard()

                    val context = context
                    if (context != null && CJPayBasicUtils.isNetworkAvailable(context)) {
                        // Sends the mainland ID type together with the raw texts typed into the ID
                        // and name fields.
                        fetchOneKeySignOrder(
                            CJPayIdType.MAINLAND.label,
                            newUserQuickBindCardWrapper.idCardInputWrapper.inputText,
                            newUserQuickBindCardWrapper.nameInputWrapper.inputText)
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
                    // Reported on every click that passes the checks above, whether or not the
                    // network was available.
                    CJPayMSSDKManager.report("caijing_two_elements_fast_sign")
                }
            }

        })
    }

    /**
     * Returning to this screen from a bank app starts polling, and returning from a mini app only
     * clears the loaders.
     */
    override fun onResume() {
        super.onResume()
        // The flag is cleared before querying so that a later resume does not start another query
        // for the same sign.
        if (isCMBAppSign) {
            isCMBAppSign = false
            querySignContractResult()
        }
        if (isMiniAppSign) {
            isMiniAppSign = false
            hideLoading()
        }
    }

    /**
     * Unregisters the observer and then releases the query, so no event or poll result reaches a
     * fragment without a view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventManager.unregister(mObserver)
        releaseQuery()
    }

    /**
     * Builds a response bean with the code "MP000000" and order_status "SUCCESS"; bindData
     * lowercases order_status, so the value matches its "success" test, and sign_no and token come
     * from the event.
     */
    private fun handleSignBindCardSuccessEvent(bindCardSuccessEvent: CJPaySignBindCardSuccessEvent) {
        var responseBean = CJPayOneKeyQueryResponseBean()
        responseBean.code = "MP000000"
        responseBean.order_status = "SUCCESS"
        responseBean.sign_no = bindCardSuccessEvent.signNo
        responseBean.token = bindCardSuccessEvent.token
        bindData(responseBean)
    }

    private fun handleFaceCollectSuccess(faceCollectSuccessEvent: CJPayConfirmAfterGetFaceDataEvent) {
        // 1002 is the source this fragment passes to getFaceVerifyParams in goToLiveBodyDetect and
        // goToLiveBodyDetectAgain; face-data events with any other source are ignored here.
        if (faceCollectSuccessEvent.source == 1002) {
            goToFaceCompare(
                CJPayFaceVerifyParam(faceCollectSuccessEvent.ticket,faceCollectSuccessEvent.sdkData, faceCollectSuccessEvent.faceAppId, faceCollectSuccessEvent.scene)
            )
        }
    }
    /**
     * HAS_CARD sets the bind-card log params and opens the SMS page when data is non-empty;
     * NONE_CARD finishes the activity; any other code does nothing.
     */
    private fun handleMiniAppCallbackEvent(miniAppCallbackEvent: CJPayMiniAppCallbackEvent) {
        val eventCode = miniAppCallbackEvent.eventCode
        val data = miniAppCallbackEvent.data

        when (eventCode) {
            CJPayMiniAppCallbackEvent.HAS_CARD -> {
                CJPayBindCardLogUtils.setBindCardBizLogParams(if (bindCardBean?.isAuth == true) 0 else 1,
                        if (bindCardBean?.hasPassword == true) 1 else 0, 1)
                CJPayBindCardLogUtils.setAuthAndShowPhoneParams(CJPayBindCardLogUtils.getIsAuth(), CJPayBindCardLogUtils.getIsShowPhone())
                if (!TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
                    CJPayBindCardLogUtils.setSource(CJPayBindCardLogUtils.getSource())
                }
                if (!TextUtils.isEmpty(data)) {
                    smsVerifyAndSign(data)
                }
            }
            CJPayMiniAppCallbackEvent.NONE_CARD -> {
                activity?.finish()
            }
        }

    }

    /**
     * Opens the full-screen SMS page, filling it with four query values taken from the scheme and
     * with order fields from the stored sign order; nothing happens without an activity or a
     * stored order.
     */
    private fun smsVerifyAndSign(schemeStr: String) {
        if (activity == null || mCJPayOneKeySignOrderResponse == null) {
            return
        }

        //全屏跳转输入短信页
        val intent = Intent(activity, CJPayBindCardSmsFullActivity::class.java)
        val schemeUri = Uri.parse(schemeStr)
        val encryptBankInfo = getQueryParam(schemeUri, "enc_bindelem")
        val signPhoneNum = getQueryParam(schemeUri, "mask_phoneno")
        val maskCardNo = getQueryParam(schemeUri, "mask_cardno")
        val gwChannelOrderNo = getQueryParam(schemeUri, "gw_channel_order_no")

        intent.putExtra("sign_phone_mask_num", signPhoneNum)
        intent.putExtra("bank_enc_info", encryptBankInfo)
        intent.putExtra("mask_cardno", maskCardNo)
        intent.putExtra("gw_channel_order_no", gwChannelOrderNo)
        intent.putExtra("sign_order_no", mCJPayOneKeySignOrderResponse!!.member_biz_order_no)
        intent.putExtra("smch_id", mCJPayOneKeySignOrderResponse!!.face_verify_info.smch_id)
        // When a value is not Serializable, the safe cast yields null and a null extra is stored.
        intent.putExtra("is_need_card_info", bindCardBean?.isNeedCardInfo as? Serializable)
        intent.putExtra("bank_type", getBankType(cardType))
        intent.putExtra("bank_name", bindCardBean?.bankName)
        intent.putExtra("is_alivecheck", mCJPayOneKeySignOrderResponse!!.face_verify_info.need_live_detection)
        intent.putExtra("is_onestep", 1)
        intent.putExtra("card_type", cardType)
        intent.putExtra("voucher_info_map", bindCardBean?.voucher_info_map as? Serializable)

        activity!!.startActivity(intent)
    }

    /**
     * Returns "" for a missing or empty parameter; otherwise getQueryParameter decodes the value
     * once and URLDecoder.decode decodes it again, so a%2520b in the URI comes out as "a b".
     */
    private fun getQueryParam(uri: Uri, key: String): String {
        val queryParam: String = if (TextUtils.isEmpty(uri.getQueryParameter(key))) {
            ""
        } else {
            URLDecoder.decode(uri.getQueryParameter(key))
        }
        return queryParam
    }

    /**
     * 释放查询过程中到各种资源
     */
    private fun releaseQuery() {
        // Removing every pending message means a poll result still queued cannot reach bindData
        // after the view is gone.
        if (tradeQueryHandler != null) {
            tradeQueryHandler!!.removeCallbacksAndMessages(null)
        }
        if (tradeQueryLiveHeart != null) {
            tradeQueryLiveHeart!!.stop()
        }

        // Cancels the presenter's outstanding requests and clears the connecting flag, so no
        // request callback updates this page after it is released.
        presenter.cancelRequest()
        setIsQueryConnecting(false)
    }

    /**
     * Only API 21 and above are changed: the translucent flag is cleared and system-bar
     * backgrounds are enabled, which statusBarColor needs in order to take effect.
     */
    private fun setStatusBarColor() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity!!.window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.parseColor("#F5F5F5")
            }
        }
    }

    /**
     * Asks for the one-key protocol list for the bank code and the selected card type as a new
     * user; when offline it sends nothing and clears the in-flight flag.
     */
    private fun fetchAuthProtocol() {
        if (CJPayBasicUtils.isNetworkAvailable(context)) {
            // Guards against duplicate protocol queries for the same card type while one is in flight.
            if (fetchOneKeyAgreement && agreementCardType == cardType) {
                return
            }
            // The requested type is captured so that each callback compares against what it asked
            // for, not against whatever cardType holds when the response arrives.
            val requestCardType = cardType
            val param = HashMap<String, String>().apply {
                put("biz_order_type", "one_key_sign")
                put("bank_code", bindCardBean?.bankCode ?: "")
                put("card_type", cardType)
                put("is_new_user", "1")
            }
            presenter.queryoneKeyBanksProtocol(param, object : ICJPayNetWorkCallback<CJPayProtocolGroupContentsBean> {
                override fun onSuccess(result: CJPayProtocolGroupContentsBean?) {
                    // For example, DEBIT is in flight and the user taps CREDIT, which sends a
                    // second request and records CREDIT; the late DEBIT reply matches neither
                    // agreementCardType nor cardType, so it leaves the flag set and its data is
                    // dropped.
                    if (requestCardType == agreementCardType) fetchOneKeyAgreement = false
                    if (result != null && result.isResponseOK && requestCardType == cardType) {
                        newUserQuickBindCardWrapper.setAgreementData(result)
                    }
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                    if (requestCardType == agreementCardType) fetchOneKeyAgreement = false
                }
            })
            // Marks a protocol request as in flight, so repeat calls for the same card type return
            // early at the check above until onSuccess or onFailure clears the flag.
            fetchOneKeyAgreement = true
            agreementCardType = requestCardType
        } else {
            fetchOneKeyAgreement = false
        }
    }
    /**
     * Requires a bank bean, a context, a network connection and a non-empty member_biz_order_no
     * from codeBillBean; when any of these is missing it returns silently, before the loader is
     * shown.
     */
    private fun fetchOneKeySignOrder(identityType: String, identityCode: String, name: String) {
        if (bindCardBean == null || context == null || !CJPayBasicUtils.isNetworkAvailable(context)) {
            return
        }

        bindCardBean?.let {
            // Inside this block, it refers to codeBillBean, not to bindCardBean.
            codeBillBean?.let {
                if (TextUtils.isEmpty(it.member_biz_order_no)) {
                    return
                }
                // Each success path ends in hideLoading, either at the end of onSuccess or inside
                // the method it hands off to; on the live-detection path the face check's
                // onGetTicket callback hides it.
                newUserQuickBindCardWrapper.setLoadingView(true)
                var paramMap = HashMap<String, String>()
                // The return URL is a fixed notify address with the app parameter for the host aid
                // appended.
                val returnUrl =
                    "https://onekeysigncard/cardbind/quickbind/notify?afterQuickbind=" + CJPayQuickBindCardUtils.getAppParam(
                        CJPayHostInfo.aid
                    )
                paramMap["return_url"] = returnUrl
                paramMap["bank_code"] = bindCardBean?.bankCode ?: ""
                // When the bean allows ALL types, the user's choice is sent; otherwise the bean's
                // own type is sent, or "" when it is null. For example, an ALL bean with CREDIT
                // selected sends "CREDIT", while a DEBIT bean sends "DEBIT" whatever is selected.
                paramMap["card_type"] =
                    if (bindCardBean?.cardType == CJPayBindCardType.ALL.mType) cardType else bindCardBean?.cardType
                        ?: ""
                // Falls back to "payment_manage" when no source was recorded for the bind-card
                // logs.
                paramMap["source"] =
                    if (TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) "payment_manage" else CJPayBindCardLogUtils.getSource()!!
                // out_trade_no is added only when the shared bind-card params bean exists.
                if (CJPayBindCardBaseActivity.mParamsBean != null) {
                    paramMap["out_trade_no"] = CJPayBindCardBaseActivity.mParamsBean.url_params.sign_order_no
                }
                // getExtsStr returns at least "{}", so this check always passes and exts is always
                // sent; with bindCardInfo {"a":1} it sends {"bind_card_info":{"a":1}}.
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
                            // Logs the click outcome before branching: "1" only for a non-null OK
                            // response, and "0" otherwise.
                            upLoadAddCardOneStepNextBtnClick(if (result != null && result.isResponseOK()) "1" else "0", result?.code, result?.msg)
                            if (result == null) {
                                hideLoading()
                                return
                            }
                            // Live detection is checked before the password step, so an order that
                            // needs both goes to face detection first; only the last branch goes
                            // straight to the bank.
                            if (result.isResponseOK()) {
                                mCJPayOneKeySignOrderResponse = result
                                memberBizOrderNo = result.member_biz_order_no
                                sign = result.sign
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
                                // A non-empty page_desc gets the wrapper's dialog; otherwise a
                                // toast shows the server message or a generic one, and only this
                                // toast branch sends the order-fail monitor event.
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

                        // A transport failure clears the loaders first, then toasts while the
                        // activity is alive and logs the click as "0" with the error code.
                        override fun onFailure(errorCode: String, msg: String) {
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

    /**
     * Handles one poll result in four ways: OK with success completes the bind, OK with fail stops
     * polling, the live heart's last request reports a failure, and anything else keeps polling.
     */
    private fun bindData(responseBean: CJPayOneKeyQueryResponseBean?) {
        isQueryStart = false
        // order_status is compared in lower case, so "SUCCESS" and "success" both select this
        // branch.
        if (responseBean != null && responseBean.isResponseOK && "success" == responseBean.order_status.lowercase()) {

            //绑卡成功
            if (bindCardBean == null) {
                //绑卡成功但是bindcardbean为null流程异常，关闭loading
                newUserQuickBindCardWrapper.mCJPayTextLoadingView.hide()

                return
            }
            // The sign bean carries the new sign number, password token, merchant id and order
            // number to whichever page comes next.
            val cjPaySmsSignBean = CJPaySmsSignBean().apply {
                sign_no = responseBean.sign_no
                pwd_token = responseBean.token
                commonBean.smchId = bindCardBean!!.smchId
                commonBean.signOrderNo = memberBizOrderNo
                isNeedCardInfo = bindCardBean!!.isNeedCardInfo
                if (CJPayBindCardBaseActivity.mParamsBean != null) {
                    commonBean.processInfo = CJPayBindCardBaseActivity.mParamsBean.processInfo
                }
                activity_info =
                    (BindCardVoucherLogUtil.getDiscountReportInfo(bindCardBean?.voucher_info_map
                        ?: HashMap(), cardType)).toString()
            }
            // A bean with no payment password goes to the set-password page with type 7; all other
            // beans continue in the else branch.
            if (bindCardBean?.hasPassword == false && activity != null) {
                //未设置支付密码，走设置密码流程
                CJPayPasswordSetPasswordActivity.getIntent(
                        activity as Context,
                        7, fromIndependentBindCard, cjPaySmsSignBean).let { activity!!.startActivity(it) }

                CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity as Activity?)
            } else {
                // Beans that need card info notify the front-bind flow; otherwise the new-card pay
                // page opens only when an activity and the shared params bean both exist, and when
                // neither applies nothing navigates.
                if (bindCardBean!!.isNeedCardInfo) {
                    //诉求需要继续走补充卡信息流程
                    notifyFrontBindCard(cjPaySmsSignBean)
                } else if (activity != null && CJPayBindCardBaseActivity.mParamsBean != null) {
                    CJPayNewCardActivity.gotoPayNewCardActivity(activity!!, cjPaySmsSignBean.payParams.toString(),
                            CJPayBindCardBaseActivity.mParamsBean.user_info.uid)
                }

                // Errors while building or sending this log are swallowed, so logging never stops
                // the success path.
                try {
                    val commonLogParams = CJPayParamsUtils.getCommonLogParams(
                            CJPayBindCardProvider.hostInfo?.merchantId ?: "", CJPayBindCardProvider.hostInfo?.appId
                            ?: "")
                    buildCommonParams(commonLogParams)
                    commonLogParams.put("bank_type", getBankType(cardType))
                    commonLogParams.put("bank_name", bindCardBean!!.bankName)
                    // is_alivecheck is 1 only when the stored order required live detection; it is
                    // 0 when there is no stored order, as on the event-driven success path.
                    mCJPayOneKeySignOrderResponse?.apply {
                        if (this.face_verify_info.need_live_detection) {
                            commonLogParams.put("is_alivecheck", 1)
                        } else {
                            commonLogParams.put("is_alivecheck", 0)
                        }
                    } ?: let { commonLogParams.put("is_alivecheck", 0) }
                    CJPayBindCardLogUtils.doReport("wallet_addbcard_page_toast_info", commonLogParams)
                } catch (e: Exception) {

                }
            }
            newUserQuickBindCardWrapper.mCJPayTextLoadingView.hide()
            upLoadAddCardOneStepBindResult(true)
        } else if (responseBean != null && responseBean.isResponseOK && "fail" == responseBean.order_status.lowercase()) { //绑卡失败
            tradeQueryLiveHeart?.stop()
            newUserQuickBindCardWrapper.mCJPayTextLoadingView.hide()
            if (activity != null && !activity!!.isFinishing) {
                if ("1" == responseBean.button_info.button_status && activity is CJPayTwoElementsAuthActivity) {
                    (activity as CJPayTwoElementsAuthActivity).showErrorDialog(responseBean.button_info, responseBean.code, responseBean.button_info.page_desc, bindCardBean!!.bankName, getBankType(cardType), getBankTypeList(bindCardBean!!.cardType), if(!bindCardBean!!.isAuth) 1 else 0 , if (bindCardBean!!.hasPassword) 1 else 0)
                } else {
                    CJPayBasicUtils.displayToast(activity as Context, activity!!.resources.getString(R.string.cj_pay_quick_bind_card_query_one_key_sign_fail))
                }
            }
        } else if (tradeQueryLiveHeart != null && tradeQueryLiveHeart!!.isLastRequest) { //查单最后一次，判断一键绑卡是否成功
            newUserQuickBindCardWrapper.mCJPayTextLoadingView.hide()
            if (activity != null && !activity!!.isFinishing) {
                if ((responseBean != null && "1" == responseBean.button_info.button_status && activity is CJPayTwoElementsAuthActivity)
                        || (responseBean == null && mCJPayOneKeyQueryResponseBean != null && "1" == mCJPayOneKeyQueryResponseBean!!.button_info.button_status && activity is CJPayTwoElementsAuthActivity)) {
                    (activity as CJPayTwoElementsAuthActivity).showErrorDialog(
                            responseBean?.button_info ?: mCJPayOneKeyQueryResponseBean!!.button_info
                            , if (responseBean != null) responseBean.code else mCJPayOneKeyQueryResponseBean!!.code
                            , if (responseBean != null) responseBean.button_info.page_desc else mCJPayOneKeyQueryResponseBean!!.button_info.page_desc
                            , bindCardBean!!.bankName
                            , getBankType(cardType)
                            , getBankTypeList(bindCardBean!!.cardType)
                            , if(!bindCardBean!!.isAuth) 1 else 0
                            , if (bindCardBean!!.hasPassword) 1 else 0)
                    upLoadAddCardOneStepBindResult(false)
                    return
                }
                // The network toast appears only when this round produced no response at all.
                if (responseBean == null && mCJPayOneKeyQueryResponseBean == null) {
                    CJPayBasicUtils.displayToast(activity as Context,
                        activity!!.resources.getString(R.string.cj_pay_network_exception))
                }
            }
            upLoadAddCardOneStepBindResult(false)
        } else {
            tradeQueryLiveHeart?.goOnQuerying()
            upLoadAddCardOneStepBindResult(false)
        }
    }

    /**
     * Fetches a fresh bank URL and post data for the stored order and passes them to
     * goToQuickBindCard; it needs a live activity, a network connection and a stored order with
     * member_biz_order_no.
     */
    fun fetchOneKeySignBankUrl() {
        if (this.activity == null || this.activity?.isFinishing == true || !CJPayBasicUtils.isNetworkAvailable(
                this.activity
            ) || mCJPayOneKeySignOrderResponse == null || TextUtils.isEmpty(
                mCJPayOneKeySignOrderResponse?.member_biz_order_no
            )
        ) {
            return
        }


        val fetchOneKeySignBankUrlCallback =
            object : ICJPayNetWorkCallback<CJPayOneKeySignBankUrlResponseBean> {
                override fun onSuccess(result: CJPayOneKeySignBankUrlResponseBean?) {
                    // Results that arrive after the activity is gone or finishing are dropped
                    // before any UI work.
                    if (this@CJPayNewUserQuickBindCardFragment.activity == null || this@CJPayNewUserQuickBindCardFragment.activity?.isFinishing == true) return

                    if (result != null && result.isResponseOK() == true) {
                        goToQuickBindCard(result.bank_url, result.post_data)
                    } else if (result != null && "1" == result.button_info.button_status) {
                        if (activity is CJPayTwoElementsAuthActivity) {
                            (activity as CJPayTwoElementsAuthActivity).showErrorDialog(
                                result.button_info,
                                result.code,
                                result.button_info.page_desc,
                                if (bindCardBean == null) "" else bindCardBean?.bankName,
                                getBankType(cardType),
                                if (bindCardBean == null) "" else getBankTypeList(bindCardBean?.cardType),
                                if (bindCardBean != null && bindCardBean?.isAuth == true) 0 else 1,
                                if (bindCardBean != null && bindCardBean?.hasPassword == true) 1 else 0
                            )
                        }
                    } else {
                        CJPayBasicUtils.displayToast(
                            activity,
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                result.msg
                            } else {
                                activity?.resources?.getString(R.string.cj_pay_network_exception)
                            }
                        )
                    }
                    setNextBtnLoading(false)
                    setIsQueryConnecting(false)
                }

                override fun onFailure(errorCode: String, errorMessage: String) {
                    if (this@CJPayNewUserQuickBindCardFragment.activity == null
                        || this@CJPayNewUserQuickBindCardFragment.activity?.isFinishing == true
                    ) {
                        return
                    }
                    CJPayBasicUtils.displayToast(
                        activity,
                        this@CJPayNewUserQuickBindCardFragment.activity?.resources?.getString(R.string.cj_pay_network_exception)
                    )
                    setNextBtnLoading(false)
                    setIsQueryConnecting(false)
                }
            }
        val requestParams = HashMap<String, String>()
        requestParams["member_biz_order_no"] = mCJPayOneKeySignOrderResponse!!.member_biz_order_no
        if (!TextUtils.isEmpty(getExtsStr())) {
            requestParams["exts"] = getExtsStr()
        }
        presenter.fetchOneKeySignBankUrl(
            requestParams,
            fetchOneKeySignBankUrlCallback
        )
        // The loading state is set only after the request has been issued; each callback that runs
        // against a live activity clears both flags again.
        setNextBtnLoading(true)
        setIsQueryConnecting(true)
    }


    /**
     * Sends the collected face data, with memberBizOrderNo as out_trade_no. A verified result
     * continues to the bank with the stored order's URL, a retry result restarts face checking,
     * and any other non-null result only clears the loader.
     */
    private fun goToFaceCompare(cjPayFaceVerifyParam: CJPayFaceVerifyParam) {
        if (!CJPayBasicUtils.isNetworkAvailable(this.context)) {
            return
        }

        val verifyLiveDetectCallback = object : ICJPayNetWorkCallback<CJPayVerifyLiveDetectBean> {
            override fun onSuccess(result: CJPayVerifyLiveDetectBean?) {
                if (result != null) {
                    if (result.isVerifySuccess == true) {
                        goToQuickBindCard(mCJPayOneKeySignOrderResponse?.bank_url, mCJPayOneKeySignOrderResponse?.post_data)
                    } else if (result.isNeedRetry == true) {
                        goToLiveBodyDetectAgain(result)
                    }
                } else {
                    // A null result shows a toast with a null message.
                    CJPayBasicUtils.displayToast(activity, null)
                }
                hideLoading()
                // The raw response is wrapped under "response" for the face log; a failure logs an
                // empty object instead.
                try {
                    val responseJsonObj = JSONObject()
                    responseJsonObj.put("response", result?.toJSON())
                    logFaceCompareResult(cjPayFaceVerifyParam, responseJsonObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(errorCode: String, errorMessage: String) {
                hideLoading()
                if (this@CJPayNewUserQuickBindCardFragment.activity != null
                    && this@CJPayNewUserQuickBindCardFragment.activity?.isFinishing != true
                ) {
                    CJPayBasicUtils.displayToast(activity, errorMessage)
                }

                val responseJsonObj = JSONObject()
                logFaceCompareResult(cjPayFaceVerifyParam, responseJsonObj)
            }
        }

        // The loader is shown before the request; both callbacks hide it.
        newUserQuickBindCardWrapper.setLoadingView(true)
        val requestParams = HashMap<String, String>()
        requestParams["out_trade_no"] = memberBizOrderNo
        requestParams["ailab_app_id"] = cjPayFaceVerifyParam.face_app_id
        requestParams["scene"] = cjPayFaceVerifyParam.face_scene
        requestParams["live_detect_data"] = cjPayFaceVerifyParam.face_sdk_data
        requestParams["ticket"] = cjPayFaceVerifyParam.face_veri_ticket
        presenter.verifyLiveDetect(requestParams, verifyLiveDetectCallback)
    }

    /**
     * Writes the server's new face content and recognition type into the stored order, and
     * name_mask only when it is non-empty text, then starts the face check again, passing false
     * where the first attempt passes true.
     */
    private fun goToLiveBodyDetectAgain(verifyLiveDetectBean: CJPayVerifyLiveDetectBean) {
        CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)?.let { iCJPayFaceCheckService ->
            mCJPayOneKeySignOrderResponse?.face_verify_info?.face_content = verifyLiveDetectBean.face_content
            mCJPayOneKeySignOrderResponse?.face_verify_info?.verify_type = verifyLiveDetectBean.face_recognition_type
            (verifyLiveDetectBean.name_mask as? CharSequence)?.apply {
                if (length > 0) {
                    mCJPayOneKeySignOrderResponse?.face_verify_info?.name_mask = verifyLiveDetectBean.name_mask
                }
            }
            iCJPayFaceCheckService.gotoCheckFaceAgain(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"), iCJPayFaceCheckService.getFaceVerifyParams(mCJPayOneKeySignOrderResponse?.member_biz_order_no, 1002, "one_key_sign", mCJPayOneKeySignOrderResponse?.face_verify_info?.verify_channel, CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo), false))
        }
    }

    /**
     * Sets the counter's common log params, swallowing any error, then starts the face check with
     * source 1002, the value handleFaceCollectSuccess checks on returning face-data events;
     * onGetTicket only hides the loader.
     */
    private fun goToLiveBodyDetect() {
        val iCJPayFaceCheckService = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)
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
            override fun onGetTicket() {
                hideLoading()
            }
        })
    }

    /**
     * When the host activity is present and not finishing, opens password verification for result
     * with request code 1000 and type 13; otherwise nothing happens, and the loaders are left as
     * they are.
     */
    private fun gotoPassword() {
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let {
            if (it.isFinishing) {
                return@let
            }
            val bean = CJPayCardAddBean().apply {
                verify_pwd_copywriting_info.title = CJPayBrandPromotionUtils.getVerifyPasswordTitle(HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union")!!.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_verify_pwd, "string", "cj_pay_verify_pwd")))
                verify_pwd_copywriting_info.sub_title = HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union")!!.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_bind_card_verify_pwd_subtitle, "string", "cj_pay_bind_card_verify_pwd_subtitle"))
                // The display description is left blank, and only the title and subtitle carry
                // text.
                verify_pwd_copywriting_info.display_desc = ""
            }
            val intent = CJPayPasswordVerPasswordActivity.getIntent(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"), 13, fromIndependentBindCard, bean, bindCardBean, memberBizOrderNo)
            ZeusTransformUtils.startActivityForResult(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!, intent, 1000, "jaldalix.plugin.union")
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"))
            hideLoading()
            setIsQueryConnecting(false)
        }
    }

    /**
     * Picks one of three routes. One bank code treats bank_url as a mini-app scheme; a bank whose
     * app is installed and a DEBIT card open that app by scheme; everything else posts a form to
     * the bank's H5 page. Any exception, for example when post_data is not JSON, skips routing and
     * drops through to hideLoading.
     */
    private fun goToQuickBindCard(bank_url: String?, post_data: String?) {
        var bankUrl = bank_url
        var postData = post_data
        try {
            // On the mini-app route post_data is ignored, and onResume and the mini-app callback
            // event take over.
            if ("ICBC" == bindCardBean?.bankCode) {
                isMiniAppSign = true
                goToQuickBindCardMiniApp(bankUrl)
                return
            } else {
                isMiniAppSign = false
            }

            // post_data must be a JSON object; optString yields "" when epccGwMsg is missing.
            val bodyJson = JSONObject(postData)
            var instructionMsgs = ""

            // scheme is non-null only for banks that sign through their own app, and a CREDIT card
            // always falls back to H5.
            val scheme = CJPayQuickBindCardUtils.checkIsQuickBindCardSignByApp(bindCardBean?.bankCode)
            if (scheme != null
                    && CJPayQuickBindCardUtils.checkAppInstall(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"), scheme.schemeHost) && "DEBIT" == cardType) {
                // The message is UTF-8 URL-encoded and appended directly to the bank app's scheme
                // string.
                instructionMsgs = URLEncoder.encode(bodyJson.optString("epccGwMsg"), "UTF-8")
                val jumpUrl: String = scheme.schemeStr.plus(instructionMsgs)
                CJPayQuickBindCardUtils.openAppByScheme(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayNewUserQuickBindCardFragment, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"), jumpUrl)
                hideLoading()
                // Setting the flag here makes onResume start polling when the user returns from
                // the bank app.
                isCMBAppSign = true
                return
            } else {
                // The one-argument URLEncoder.encode uses the platform default charset.
                instructionMsgs = URLEncoder.encode(bodyJson.optString("epccGwMsg"))
                isCMBAppSign = false
            }

            // On server type 2 the bank URL carries merchant, app and sign parameters.
            if (2 == CJPayHostInfo.serverType) {
                // For example, a bank URL "u" with merchant m, app a, sign s and order o becomes
                // "u?merchant_id=m&app_id=a&sign=s&member_biz_order_no=o"; a null sign or order
                // number is written as "null".
                bankUrl = "$bankUrl?merchant_id=${CJPayBindCardProvider.hostInfo?.merchantId
                        ?: ""}&app_id=${CJPayBindCardProvider.hostInfo?.appId
                        ?: ""}&sign=${mCJPayOneKeySignOrderResponse?.sign}&member_biz_order_no=${mCJPayOneKeySignOrderResponse?.member_biz_order_no}"
            }
            // The H5 form body is a single field, epccGwMsg=<encoded message>.
            postData = "epccGwMsg".plus("=").plus(instructionMsgs)
            gotoOneKeyBank(bankUrl, postData, bindCardBean?.bankCode)
        } catch (e: Exception) {
        }
        // Reached after the H5 route or after an exception; the mini-app and bank-app routes
        // return earlier and clear the loaders themselves.
        hideLoading()
    }

    /**
     * Opens the bank's H5 page as a POST of the form data; it returns when no host activity is
     * available.
     */
    private fun gotoOneKeyBank(jumpUrl: String?, fromData: String?, bankCode: String?) {
        val iCJPayH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") ?: return

        // The two calls differ only in setDisableH5History, which is true for this one bank code
        // and false for all others.
        if ("PSBC" == bankCode) {
            iCJPayH5Service?.startH5(H5ParamBuilder().setContext(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")).setUrl(jumpUrl).setRequestType("post").setFormData(fromData).setStatusBarColor("#ffffff").setDisableH5History(true).setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)))
        } else {
            iCJPayH5Service?.startH5(H5ParamBuilder().setContext(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")).setUrl(jumpUrl).setRequestType("post").setFormData(fromData).setStatusBarColor("#ffffff").setDisableH5History(false).setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)))
        }
    }

    /**
     * A null or empty scheme returns without hiding the loader or logging. Otherwise the
     * context-aware opener is tried first, then the plain one; errors are swallowed, and the
     * loader is hidden and the result logged in either case.
     */
    private fun goToQuickBindCardMiniApp(mcroAppScheme: String?) {
        mcroAppScheme?.apply {
            if (TextUtils.isEmpty(this)) {
                return
            } else {
                try {
                    if (CJPayCallBackCenter.getInstance().openSchemeWithContextInterface != null) {
                        // String(this.toByteArray()) round-trips the scheme through the default
                        // charset, which gives back an equal string for ordinary text.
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

    /**
     * Broadcasts the add-card success event first; an independent bind also reports result code
     * 4100 to the pay callback.
     */
    private fun notifyFrontBindCard(smsSignBean: CJPaySmsSignBean) {
        val addBankCardSucceedEvent = CJPayAddBankCardSucceedEvent()
        EventManager.notify(addBankCardSucceedEvent)

        if (fromIndependentBindCard) {
            CJPayCallBackCenter.getInstance().setResultCode(4100).notifyPayResult()
        }

        // Without a context, neither the front-bind callback nor the finish-all-pages event is
        // sent.
        if (context != null) {
            val frontBindCardService = CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService::class.java)
            // The callback receives the card info JSON only when the service, its callback and
            // card_info are all present.
            if (frontBindCardService != null && frontBindCardService.getFrontBindCallBack() != null && smsSignBean.card_info != null) {
                frontBindCardService.getFrontBindCallBack().onBindCardResult(smsSignBean.card_info.toJSONObject())
            }

            EventManager.notify(CJPayFinishAllBindCardPageEvent())
        }
    }

    /**
     * Starts one polling round for the current sign and order number; it returns when the activity
     * is missing or finishing, or when the base class's mContext is null.
     */
    private fun querySignContractResult() {
        val fragmentActivity: FragmentActivity? = activity
        if (fragmentActivity == null || fragmentActivity.isFinishing || mContext == null) {
            return
        }
        // The handler and the live heart are created once and reused; the live heart is given the
        // handler and the value 500.
        if (tradeQueryHandler == null) {
            tradeQueryHandler = TradeQueryHandler(this)
        }
        if (tradeQueryLiveHeart == null) {
            tradeQueryLiveHeart = CJPayOneKeyQueryLiveHeart(mContext, tradeQueryHandler, 500)
        }

        // The companion response is cleared so that bindData's last-request fallback can only use
        // results from this round.
        if (!isQueryStart && tradeQueryLiveHeart != null) {
            isQueryStart = true
            mCJPayOneKeyQueryResponseBean = null
            newUserQuickBindCardWrapper.mCJPayTextLoadingView.show()
            setIsQueryConnecting(true)
            tradeQueryLiveHeart?.run {
                setSign(this@CJPayNewUserQuickBindCardFragment.sign)
                setMemberBizOrderNo(this@CJPayNewUserQuickBindCardFragment.memberBizOrderNo)
                start()
            }
        }
    }

    /**
     * Loading makes the next-step button unclickable, blanks its text, shows the progress view and
     * disables back presses on the host activity; it does nothing when the activity is missing or
     * finishing.
     */
    fun setNextBtnLoading(isLoading: Boolean) {
        val fragmentActivity: FragmentActivity? = activity
        if (fragmentActivity == null || fragmentActivity.isFinishing) {
            return
        }

        newUserQuickBindCardWrapper.tvNextStep.isClickable = !isLoading
        newUserQuickBindCardWrapper.tvNextStep.text = if (isLoading) "" else activity!!.resources.getString(R.string.cj_pay_agree_and_continue)

        newUserQuickBindCardWrapper.progressLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        activity?.run {
            (this as CJPayTwoElementsAuthActivity).disableBackPressed(isLoading)
        }
    }

    /**
     * Resets all three loading indicators: the next-step button, the wrapper's loading view and
     * the text loading view.
     */
    private fun hideLoading() {
        setNextBtnLoading(false)
        newUserQuickBindCardWrapper.setLoadingView(false)
        newUserQuickBindCardWrapper.mCJPayTextLoadingView.hide()
    }

    /**
     * Maps DEBIT or CREDIT to its description, and anything else, including null, to "".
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
     * Only CREDIT selects "CREDIT"; ALL, DEBIT, null and unknown types all start on "DEBIT".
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

    /**
     * Like getBankType but also maps ALL to its description, for logging which types the bank
     * offers.
     */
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
     * Returns "{}" when bindCardInfo is empty or not valid JSON, the parse error being printed;
     * otherwise it returns the info nested under "bind_card_info".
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
     * Adds the shared log fields to the given object in place; needidentify is 1 when the bean is
     * null or not authenticated. Any error is swallowed, so a caller may receive a partly filled
     * object.
     */
    private fun buildCommonParams(json: JSONObject) {
        try {
            json.put("needidentify", if (bindCardBean == null || !bindCardBean!!.isAuth) 1 else 0)
            json.put("haspass", if (bindCardBean?.hasPassword == true) 1 else 0)
            json.put("is_onestep", 1)
            json.put("show_onestep", 0)
            json.put("is_auth", CJPayBindCardLogUtils.getIsAuth())
            json.put("is_showphone", CJPayBindCardLogUtils.getIsShowPhone())
            if (!TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
                json.put("source", CJPayBindCardLogUtils.getSource())
            }
            json.put("activity_info", BindCardVoucherLogUtil.getDiscountReportInfo(bindCardBean?.voucher_info_map
                    ?: HashMap(), cardType))
        } catch (e: Exception) {
        }
    }

    /**
     * voucherKey names the JSON field and voucherType selects the discount info: ALL for the page
     * impression and back click, and the selected type for card-type and agreement clicks.
     */
    private fun upLoadAddCardOneStepBindBankType(event: String, voucherKey: String, voucherType: String) {
        val extParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo?.merchantId
                ?: "", CJPayBindCardProvider.hostInfo?.appId ?: "")

        buildCommonParams(extParams)

        try {
            extParams.put("bank_name", bindCardBean?.bankName)
            extParams.put("bank_type", getBankType(cardType))
            extParams.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            extParams.put(voucherKey, BindCardVoucherLogUtil.getDiscountReportInfo(bindCardBean?.voucher_info_map
                    ?: HashMap(), voucherType))
            CJPayBindCardLogUtils.doReport(event, extParams)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Logs whether the face parameters had a source, as "1" or "0", with the given response JSON;
     * it skips logging without an activity and swallows any error.
     */
    private fun logFaceCompareResult(cjPayFaceVerifyParam: CJPayFaceVerifyParam, json: JSONObject) {
        try {
            val faceCheckService = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)
            faceCheckService?.run {
                val fragmentActivity = this@CJPayNewUserQuickBindCardFragment.activity
                if (fragmentActivity != null) {
                    logFaceResultEvent(fragmentActivity, (if (cjPayFaceVerifyParam.hasSrc()) 1 else 0).toString(), json)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The label returned here is the value the base fragment receives from getSource.
     */
    override fun getSource(): String {
        return "绑卡"
    }

    // Hands the one-key query result back to the fragment; message 17 carries the response bean.
    class TradeQueryHandler(fragment: CJPayBaseFragment) : Handler() {
        /**
         * A weak reference lets a queued message outlive the fragment without keeping it in
         * memory; when get() returns null the message is dropped.
         */
        var wr : WeakReference<CJPayBaseFragment>

        init {
            wr = WeakReference(fragment)
        }

        /**
         * Handler() binds to the looper of the thread that builds it, here the one calling
         * querySignContractResult. Message 0 passes null to bindData, and any other what value is
         * ignored.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment: CJPayBaseFragment = wr.get() ?: return
            if (fragment is CJPayNewUserQuickBindCardFragment) {
                when (msg.what) {
                    0 -> fragment.bindData(null)
                    17 -> {
                        if (msg.obj != null) {
                            // The response is saved in the companion before bindData runs, so that
                            // the last-request branch can fall back to it on a later null result.
                            mCJPayOneKeyQueryResponseBean =
                                msg.obj as CJPayOneKeyQueryResponseBean
                        }
                        fragment.bindData(
                            if (msg.obj != null) {
                                msg.obj as CJPayOneKeyQueryResponseBean
                            } else {
                                null
                            }
                        )
                    }

                }
            }
        }
    }

    /**
     * Sends the live-check choice made after a sign order: 1 when face detection is next and 0
     * when the user goes straight to the bank.
     */
    private fun upLoadAddCardOneStepAliveCheck(event: String, isAliveCheck: Int) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (CJPayBindCardProvider.hostInfo?.merchantId ?: ""),
                (CJPayBindCardProvider.hostInfo?.appId ?: "")
            )
        buildCommonParams(jsonObject)
        try {
            jsonObject.put("bank_name", bindCardBean?.bankName)
            jsonObject.put("bank_type", getBankType(cardType))
            jsonObject.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            jsonObject.put("is_alivecheck", isAliveCheck)
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport(event, jsonObject)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Logged after a mini-app scheme is opened, with result fixed at 1 and empty error fields.
     */
    private fun upLoadAddCardOneStepByResult(event: String) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (CJPayBindCardProvider.hostInfo?.merchantId ?: ""),
                (CJPayBindCardProvider.hostInfo?.appId ?: "")
            )
        buildCommonParams(jsonObject)
        try {
            jsonObject.put("result", 1)
            jsonObject.put("error_code", "")
            jsonObject.put("error_message", "")
            if (mCJPayOneKeySignOrderResponse != null) {
                if (mCJPayOneKeySignOrderResponse!!.face_verify_info.need_live_detection) {
                    jsonObject.put("is_alivecheck", 1)
                } else {
                    jsonObject.put("is_alivecheck", 0)
                }
            } else {
                jsonObject.put("is_alivecheck", 0)
            }
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport(event, jsonObject)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Logged once for each mini-app callback event, after the result has been handled.
     */
    private fun upLoadAddCardOneStepCallbackResult(event: String) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.merchantId else ""),
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.appId else "")
            )
        buildCommonParams(jsonObject)
        try {
            if (mCJPayOneKeySignOrderResponse != null) {
                if (mCJPayOneKeySignOrderResponse!!.face_verify_info.need_live_detection) {
                    jsonObject.put("is_alivecheck", 1)
                } else {
                    jsonObject.put("is_alivecheck", 0)
                }
            } else {
                jsonObject.put("is_alivecheck", 0)
            }
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport(event, jsonObject)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Sends a monitor event through the callback center rather than a bind-card report; a JSON
     * error leaves the params partly filled.
     */
    private fun quickBindOrderFail( errorCode: String, errorMsg: String) {
        val params = JSONObject()
        try {
            params.put("error_code", errorCode)
            params.put("error_msg", errorMsg)
        } catch (ignored: Exception) {
        }

        CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_quickbind_order_fail",params)
    }

    /**
     * Called by bindData for every poll result, so intermediate polls are also logged with result
     * 0 before the final result arrives.
     */
    private fun upLoadAddCardOneStepBindResult(isSuccess: Boolean) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.merchantId else ""),
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.appId else "")
            )
        buildCommonParams(jsonObject)
        try {
            jsonObject.put("result", if (isSuccess) 1 else 0)
            jsonObject.put("bank_name", bindCardBean?.bankName)
            jsonObject.put("bank_type", getBankType(cardType))
            jsonObject.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            if (mCJPayOneKeySignOrderResponse != null) {
                if (mCJPayOneKeySignOrderResponse!!.face_verify_info.need_live_detection) {
                    jsonObject.put("is_alivecheck", 1)
                } else {
                    jsonObject.put("is_alivecheck", 0)
                }
            } else {
                jsonObject.put("is_alivecheck", 0)
            }
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport("wallet_addbcard_onestepbind_result", jsonObject)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Logs an error pop-up using the sign order's code and page_desc.
     */
    private fun upLoadAddCardOneStepBindErrorPop(result: CJPayOneKeySignOrderResponseBean) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.merchantId else ""),
                (if (CJPayBindCardProvider.hostInfo != null) CJPayBindCardProvider.hostInfo?.appId else "")
            )
        buildCommonParams(jsonObject)
        try {
            jsonObject.put("error_code", result.code)
            jsonObject.put("error_message", result.button_info.page_desc)
            jsonObject.put("bank_name", bindCardBean?.bankName)
            jsonObject.put("bank_type", getBankType(cardType))
            jsonObject.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport(
                "wallet_addbcard_onestepbind_error_pop_imp",
                jsonObject
            )
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Logs each next-step outcome with button_name fixed at 1, and the result "1" or "0" with the
     * server's error code and message.
     */
    private fun upLoadAddCardOneStepNextBtnClick(
        result: String,
        errorCode: String?,
        errorMessage: String?
    ) {
        val jsonObject =
            CJPayParamsUtils.getCommonLogParams(
                (CJPayBindCardProvider.hostInfo?.merchantId ?: ""),
                (CJPayBindCardProvider.hostInfo?.appId ?: "")
            )
        buildCommonParams(jsonObject)
        try {
            jsonObject.put("button_name", 1)
            jsonObject.put("result", result)
            jsonObject.put("error_code", errorCode)
            jsonObject.put("error_message", errorMessage)
            jsonObject.put("bank_name", bindCardBean?.bankName)
            jsonObject.put("bank_type", getBankType(cardType))
            jsonObject.put("bank_type_list", getBankTypeList(bindCardBean?.cardType))
            jsonObject.put(
                "activity_info",
                BindCardVoucherLogUtil.getDiscountReportInfo(
                    bindCardBean?.voucher_info_map ?: hashMapOf(),
                    cardType
                )
            )
            CJPayBindCardLogUtils.doReport(
                "wallet_two_elements_identified_page_next_click",
                jsonObject
            )
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Empty override, so this fragment runs nothing through this show or hide hook.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
    }
}
