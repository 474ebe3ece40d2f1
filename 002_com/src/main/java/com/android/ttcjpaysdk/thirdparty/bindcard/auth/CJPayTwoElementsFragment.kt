/*
 * Runs the name-and-ID-number identity check step of a bind-card flow. initData reads launch
 * extras from the activity intent and starts an agreement query whose good result fills the
 * agreement area. bindViews builds the view wrapper, initViews sets texts and may schedule the
 * real-name auth page, and initActions wires the next-step and no-ID-card buttons. The next-step
 * button sends the typed name and ID with the order number held in codeBillBean. The no-ID-card
 * link requests a new order that replaces codeBillBean and may open the auth page.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardType
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback

import jaldalix.plugin.union.R

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class CJPayTwoElementsFragment : CJPayBaseFragment() {

    /**
     * JSON text from the intent; getExtsStr nests it under bind_card_info in the exts request
     * field.
     */
    var bindCardInfo: String= ""

    /**
     * Order bean, first read from the intent and later replaced by the no-ID-card order result;
     * its member_biz_order_no gates uploadTwoElements.
     */
    var codeBillBean: CJPayNameAndIdentifyCodeBillBean? = null

    /**
     * Taken from the param_is_independent_bind_card extra, false when the extra is absent.
     */
    var mFromIndependentBindCard = false

    /**
     * Created at the start of initData, just before fetchAuthProtocol uses it.
     */
    private lateinit var presenter: CJPayTwoAuthPresenter

    /**
     * The as? cast leaves this null when param_bank_bean is missing or of another type.
     */
    var bindCardBean: QuickBindCardAdapterBean? = null

    /**
     * Only ever compared with false, so both null and true keep the create-order callback from
     * opening the auth page.
     */
    var authStatus: Boolean? = false
    /**
     * Assigned in bindViews; initViews, initActions and uploadTwoElements all use it.
     */
    lateinit var twoElementsWrapper: CJPayTwoElementsAuthWrapper

    /**
     * Bound to the main looper, so the delayed auth task runs on the UI thread.
     */
    private val authHandler = Handler(Looper.getMainLooper())

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_2_elements_auth
    }


    override fun bindViews(contentView: View) {
        // With no bindCardBean, the report info is built from an empty voucher map and
        // CJPayBindCardType.ALL.mType.
        twoElementsWrapper = CJPayTwoElementsAuthWrapper(contentView, BindCardVoucherLogUtil.getDiscountReportInfo(bindCardBean?.voucher_info_map ?: hashMapOf(), bindCardBean?.cardType?:CJPayBindCardType.ALL.mType))
    }

    override fun initData() {
        presenter = CJPayTwoAuthPresenter()
        fetchAuthProtocol()
        // With no activity or intent this block is skipped, leaving every field at its default and
        // codeBillBean null.
        activity?.intent?.let { intent ->

            bindCardBean = getSerializableParamOrNull("param_bank_bean") as? QuickBindCardAdapterBean
            mFromIndependentBindCard = intent.getBooleanExtra("param_is_independent_bind_card", false)
            bindCardInfo = getStringParam("param_bind_card_info")
            // Empty text gives a blank bean instead of null, so codeBillBean is non-null whenever
            // this block runs.
            codeBillBean = getStringParam("param_name_and_identify").let {
                if (!TextUtils.isEmpty(it)) CJPayJsonParser.fromJson(JSONObject(it), CJPayNameAndIdentifyCodeBillBean::class.java)
                else CJPayNameAndIdentifyCodeBillBean()
            }
        }

    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {

        twoElementsWrapper.setSubTitle(bindCardBean?.bankName, codeBillBean?.sign_card_map?.protocol_description)
        // Uses the server button text when it is non-empty, otherwise the agree-and-continue
        // string resource.
        twoElementsWrapper.setNextStepText(if (!TextUtils.isEmpty(codeBillBean?.sign_card_map?.button_description)) codeBillBean?.sign_card_map?.button_description
            else context?.resources?.getString(R.string.cj_pay_agree_and_continue)
        )

        // A null codeBillBean, busi_authorize_info or bindCardBean counts as false.
        // bindCardBean is only read when the first flag is true.
        if (codeBillBean?.busi_authorize_info?.is_need_authorize == true && bindCardBean?.isNeedShowAuth == true) {
            // These four flags are written into the bean that codeBillBean holds before the auth
            // page is scheduled.
            codeBillBean?.busi_authorize_info?.let {
                it.needIdentify = 1
                it.hasPass = 0
                it.showOneStep = 0
                it.isOneStep = 1
            }

            // In both branches initViews returns early, so requestFocus is skipped whenever auth
            // is needed, even when the activity is missing or finishing.
            activity?.let {
                if (!it.isFinishing) {
                    // The delayed block reads activity again when it runs, 300 ms later. It is
                    // removed when the view is destroyed.
                    authHandler.postDelayed({
                        openRealNameAuth(activity, codeBillBean?.busi_authorize_info?.pageUrl, object: TTCJPayRealNameAuthCallback {
                            override fun onAuthResult(result: TTCJPayRealNameAuthCallback.AuthResult?) {
                            }
                        })
                    }, 300L)
                    return
                }
            }
            return
        }
        // Reached only when no authorization step is needed.
        twoElementsWrapper.requestFocus()
    }

    override fun initActions(contentView: View) {
        twoElementsWrapper.tvNextStep.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View) {
                // Input that fails either check makes the tap do nothing, not even the report
                // below.
                if (twoElementsWrapper.isIdLengthValid() && twoElementsWrapper.isNameValid()) {
                    // A request already in flight makes further taps return before any keyboard or
                    // network work.
                    if (twoElementsWrapper.isLoading()) {
                        return
                    }
                    twoElementsWrapper.hideAllKeyboard()
                    if (CJPayBasicUtils.isNetworkAvailable(context)) {
                        // The ID type is always the mainland label here.
                        uploadTwoElements(twoElementsWrapper.nameWrapper.editText.text.toString(), twoElementsWrapper.idWrapper.editText.text.toString(), CJPayIdType.MAINLAND.label)
                    } else {
                        CJPayBasicUtils.displayToast(context, context?.resources?.getString(R.string.cj_pay_network_error))
                    }
                    // Sent after every tap that passes validation and the loading check, online or
                    // not.
                    CJPayMSSDKManager.report("caijing_two_elements_validation")
                }
            }

        })

        twoElementsWrapper.noIdCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fechNameAndIDCodeCreateBill()
            }
        })
    }
    

    private fun fetchAuthProtocol() {
        // The order type is fixed, and bank code and card type are sent empty.
        var requestParam = HashMap<String, Any?>()
        requestParam["biz_order_type"] = "verify_identity_info"
        requestParam["bank_code"] = ""
        requestParam["card_type"] = ""
        presenter.queryoneKeyBanksProtocol(requestParam, object : ICJPayNetWorkCallback<CJPayProtocolGroupContentsBean> {
            override fun onSuccess(result: CJPayProtocolGroupContentsBean?) {
                // A null or non-OK result, like a failure, leaves the agreement area unchanged.
                if (result != null && result.isResponseOK()) {
                    initAgreementWrapper(result)
                }
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
            }

        })
    }

    /**
     * For bindCardInfo {"a":1} this returns {"bind_card_info":{"a":1}}; for empty or unparseable
     * text it returns {}.
     */
    private fun getExtsStr(): String {
        val extsJsonObj = JSONObject()
        try {
            if (!TextUtils.isEmpty(bindCardInfo)) {
                extsJsonObj.put("bind_card_info", JSONObject(bindCardInfo))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return extsJsonObj.toString()
    }

    private fun fechNameAndIDCodeCreateBill() {
        var requestParam: HashMap<String, Any?> = HashMap()
        requestParam["biz_order_type"] = "card_sign"
        // Falls back to payment_manage when the logged source is null or empty.
        requestParam["source"] = if(TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) "payment_manage" else CJPayBindCardLogUtils.getSource()
        getExtsStr().let { extsStr ->
            if(extsStr.isNullOrEmpty().not()) {
                requestParam["exts"] = extsStr
            }
        }
        presenter.memberCreateBizOrder(requestParam, object : ICJPayNetWorkCallback<CJPayNameAndIdentifyCodeBillBean> {
            override fun onSuccess(result: CJPayNameAndIdentifyCodeBillBean?) {
                activity?.let {
                    // A null result or a finishing activity drops the response and keeps the old
                    // codeBillBean.
                    if (!it.isFinishing && result != null) {
                        codeBillBean = result
                        // The auth page opens only while the authStatus field is still false and
                        // both flags are true. These safe calls treat null as false, as the
                        // checks in initViews do.
                        if (authStatus == false && result.busi_authorize_info?.is_need_authorize == true && bindCardBean?.isNeedShowAuth == true) {
                            openRealNameAuth(it, result.busi_authorize_info?.pageUrl, object : TTCJPayRealNameAuthCallback {
                                override fun onAuthResult(result: TTCJPayRealNameAuthCallback.AuthResult?) {
                                }
                            })
                        }
                    }
                }
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                activity?.let {
                    if (!it.isFinishing) {
                        // Shows the server message as a toast; nothing else changes.
                        CJPayBasicUtils.displayToast(context, errorMessage)
                    }
                }
            }
        })
    }

    /**
     * With no codeBillBean or order number, this does nothing: no loading view and no request.
     */
    fun uploadTwoElements(name: String, idNo: String, lableType: String) {

        // Loading is switched on only when there is an order number. Only the request callbacks
        // switch it off.
        this.codeBillBean?.member_biz_order_no?.let {
            twoElementsWrapper.setLoadingView(true)
            // The presenter takes order number, name, type, then ID, while the callback gets this
            // fragment with name, type and ID.
            presenter.uploadTwoElements(it, name, lableType, idNo, UploadTwoElementsCallback(this, name, lableType, idNo))
        }
    }


    private fun initAgreementWrapper(protocolGroupContentsBean: CJPayProtocolGroupContentsBean) {
        twoElementsWrapper.setAgreementData(protocolGroupContentsBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending presenter requests are cancelled here; the callbacks above also check activity
        // and isFinishing before touching the UI.
        presenter.cancelRequest()
    }

    /**
     * Does nothing when no real-name auth service is registered; a null attributes becomes an
     * empty string, and callback must be non-null because of the !!.
     */
    fun openRealNameAuth(activity: Activity?, attributes: String?, callback: TTCJPayRealNameAuthCallback?) {
        (CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService::class.java) as? ICJPayRealNameAuthService)?.let {
            BindCardVoucherLogUtil.getDiscountReportInfo(bindCardBean?.voucher_info_map ?: hashMapOf(), bindCardBean?.cardType?:CJPayBindCardType.ALL.mType).let { param ->
                it.startCJPayRealNameByInfo(activity, attributes ?: "", callback!!, CJPayHostInfo.toJson(
                    CJPayBindCardProvider.hostInfo), param)

            }
        }
    }

    /**
     * Maps flags to 1 or 0: not authorized gives 1, goSetPwd false gives 1, and the third value is
     * always 1. Phone display is 1 when either mobile mask is non-empty. The password result is 1
     * only when isSetPwd is true and skip_pwd is not "1", so skip_pwd "1" gives 0.
     */
    fun setLogParams(cardAddBean: CJPayCardAddBean?) {
        cardAddBean?.let {
            CJPayBindCardLogUtils.setBindCardBizLogParams(if (!it.url_params.isAuth()) 1 else 0, if (!it.goSetPwd) 1 else 0, 1);
            CJPayBindCardLogUtils.setAuthAndShowPhoneParams(if (it.busi_authorize_info.is_need_authorize) 1 else 0, if ((TextUtils.isEmpty(it.url_params.mobile_mask) && TextUtils.isEmpty(it.url_params.uid_mobile_mask))) 0 else 1);
            logAddBindCardIsPwdResult(if (it.url_params.isSetPwd() && !TextUtils.equals(it.url_params.skip_pwd, "1")) 1 else 0);
        }
    }

    private fun logAddBindCardIsPwdResult(result: Int) {
        // addbcard_ispswd_result
        val commonLogParams = CJPayParamsUtils.getCommonLogParams(
            CJPayBindCardProvider.hostInfo?.merchantId ?: "",
            CJPayBindCardProvider.hostInfo?.appId ?: ""
        )
        // The result field is added to the shared biz log params object before reporting; a
        // JSONException only prints its trace.
        val TAG_BIND_CARD_BIZ: JSONObject = CJPayBindCardLogUtils.getBindCardBizLogParams()

        try {
            TAG_BIND_CARD_BIZ.put("result", result)
            CJPayBindCardLogUtils.doReport("wallet_addbcard_ispswd_result", commonLogParams, TAG_BIND_CARD_BIZ);
        } catch ( e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun getSource(): String {
       // A fixed source label, the same for every instance.
       return "绑卡"
    }

    /**
     * Left empty, so this fragment runs no enter or exit animation here.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {

    }

    /**
     * Adds activity_info to the given map and returns that same map; any exception leaves the map
     * without it.
     */
    fun setCommonParams(params: HashMap<String, Any>): HashMap<String, Any> {
        try {
            params["activity_info"] = BindCardVoucherLogUtil.getDiscountReportInfo(bindCardBean?.voucher_info_map ?: hashMapOf(), bindCardBean?.cardType?:CJPayBindCardType.ALL.mType)
        } catch (e : Exception) {

        }
        return params
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token clears every callback and message on this handler, and only this fragment
        // posts to it.
        authHandler.removeCallbacksAndMessages(null)
    }
}
