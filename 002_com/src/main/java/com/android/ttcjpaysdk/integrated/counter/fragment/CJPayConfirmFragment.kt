package com.android.ttcjpaysdk.integrated.counter.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayBaseConstant
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.IntegratedFactory
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.ChannelData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayConfirmPresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.plugin.union.R

import org.json.JSONObject

/**
 * The integrated counter's confirm page: the trade's amount and name, its pay types (the look
 * the server's show_style names) and the button that confirms the chosen one. A confirmed
 * WeChat or Alipay payment is handed to that app; when it returns, the counter shows the result.
 */
class CJPayConfirmFragment : CommonFragment<CJPayConfirmPresenter>(), CJPayCounterContract.CJPayConfirmView {
    @JvmField
    var actionListener: ActionListener? = null
    var wrapper: BaseConfirmWrapper? = null
    var adapter: CJPayConfirmAdapter? = null
    var paymentMethods: ArrayList<PaymentMethodInfo> = ArrayList()
    private var showStyle = 0

    /** The wallet scene of the chosen method (balance, card, credit, income, new card), "" for other apps. */
    val businessScene: String
        @JvmName("businessScene") get() = getBusinessScene()

    /** The pay type the confirm sends: the app's code, or bytepay for the wallet's methods. */
    val businessPayType: String
        @JvmName("businessPayType") get() = getBusinessPayType()

    fun getActionListener(): ActionListener? = actionListener

    fun getBusinessScene(): String {
        return when (shareData?.selectPaymentMethodInfo?.paymentType) {
            CJPayBaseConstant.CJ_PAY_KEY_FOR_BALANCE -> CJPayBaseConstant.CJ_PAY_BUSINESS_SCENE_PRE_PAY_BALANCE
            CJPayBaseConstant.CJ_PAY_KEY_FOR_QUICK_PAY -> CJPayBaseConstant.CJ_PAY_BUSINESS_SCENE_PRE_PAY_BANKCARD
            CJPayBaseConstant.CJ_PAY_KEY_FOR_CREDIT -> CJPayBaseConstant.CJ_PAY_BUSINESS_SCENE_PRE_PAY_CREDIT
            CJPayBaseConstant.CJ_PAY_KEY_FOR_INCOME -> CJPayBaseConstant.CJ_PAY_BUSINESS_SCENE_PRE_PAY_INCOME
            CJPayBaseConstant.CJ_PAY_KEY_FOR_ADD_BANK_CARD -> CJPayBaseConstant.CJ_PAY_BUSINESS_SCENE_PRE_PAY_NEWCARD
            else -> ""
        }
    }

    fun getBusinessPayType(): String {
        return when (val type = shareData?.selectPaymentMethodInfo?.paymentType ?: "") {
            CJPayBaseConstant.CJ_PAY_KEY_FOR_WX, CJPayBaseConstant.CJ_PAY_KEY_FOR_ALI, CJPayBaseConstant.CJ_PAY_KEY_FOR_QRCODE,
            CJPayBaseConstant.CJ_PAY_KEY_FOR_CMB, "" -> type
            else -> "bytepay"
        }
    }

    override val model: MvpModel
        get() = CJPayCounterModel()

    override fun getContentViewLayoutId(): Int = R.layout.cj_pay_fragment_integrated_confirm_layout

    override fun bindViews(contentView: View) {
        showStyle = ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.show_style ?: 0
        val container = contentView.findViewById<View>(R.id.cj_pay_confirm_wrapper_container)
        wrapper = IntegratedFactory.getConfirmWrapper(container, showStyle)
        adapter = CJPayConfirmAdapter(mContext, showStyle, ShareData.checkoutResponseBean?.getPayItemsShowNum() ?: 0)
        wrapper?.getRecyclerView()?.let {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = adapter
        }
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        val bean = ShareData.checkoutResponseBean ?: return
        wrapper?.bindData(bean)
        val defaultPay = bean.data.trade_info.ptcode.ifEmpty { bean.data.sorted_ptcodes.firstOrNull() ?: "" }
        // Back from the method list, the card picked there is the one shown and chosen.
        paymentMethods = if (shareData?.selectDetailMethodInfo?.paymentType == "quickpay")
            CJPayPaymentMethodUtils.getMethodInfoList(mContext, bean.data.paytype_items, shareData, bean.data.sorted_ptcodes, "quickpay")
        else CJPayPaymentMethodUtils.getConfirmInfoList(mContext, bean.data.paytype_items, bean.data.sorted_ptcodes, defaultPay)
        paymentMethods.firstOrNull { it.isChecked }?.let { select(it) }
        adapter?.dataChangedNotify(paymentMethods)
        wrapper?.setPayConfirmViewEnabled(wrapper?.isPayConfirmEnable(paymentMethods) ?: false)
    }

    override fun initActions(contentView: View) {
        wrapper?.onConfirmWrapperListener = CJPayConfirmFragmentConfirmWrapperListener(this)
        wrapper?.initActions()
        adapter?.onConfirmAdapterListener = InitActionsListener(this)
        adapter?.onDyPayConfirmAdapterListener = CJPayConfirmFragmentDyPayListener(this)
        adapter?.onConfirmBannerAdapterListener = CJPayConfirmFragmentBannerListener(this)
    }

    private fun select(info: PaymentMethodInfo) {
        shareData?.selectPaymentMethodInfo = info
        shareData?.selectDetailMethodInfo = info
        ShareData.setCJPayPaymentMethodInfo(info)
        wrapper?.paymentMethodInfo = info
        wrapper?.methodShowType = if (info.paymentType == CJPayBaseConstant.CJ_PAY_KEY_FOR_ADD_BANK_CARD) 3 else 0
    }

    override fun refreshData() {
        initData()
    }

    /** The selection changed outside the list (a banner switched the card): show it. */
    fun updateDataAndView() {
        shareData?.selectDetailMethodInfo?.let { select(it) }
        adapter?.dataChangedNotify(paymentMethods)
        wrapper?.updatePayConfirmContent(false)
    }

    /** type 1: the confirm button loads; other types: the whole page loads. */
    fun showLoading(type: Int) {
        if (type == 1) {
            wrapper?.updatePayConfirmContent(true)
            wrapper?.showConfirmLoading(true)
        } else {
            wrapper?.showLoading(true)
        }
        wrapper?.setBackVisible(false)
    }

    fun hideLoading() {
        shareData?.isItemOnclickEnable = true
        wrapper?.hideLoading()
        adapter?.hideLoading()
    }

    fun showItemLoading(info: PaymentMethodInfo) {
        paymentMethods.forEach { it.isShowLoading = it == info }
        adapter?.dataChangedNotify(paymentMethods)
    }

    fun handleMorePayMethodClick() {
        adapter?.clearAdapterShowNum()
        adapter?.dataChangedNotify(paymentMethods)
    }

    fun showRealNameDialog(url: String?) {
        CJPayBasicUtils.displayToast(mContext, getString(R.string.cj_pay_integrated_real_name_needed))
    }

    /** Leaving credit pay clears its chosen installment. */
    fun clearCreditPayVoucherChoose(info: PaymentMethodInfo?) {
        if (info != null && info.paymentType != CJPayBaseConstant.CJ_PAY_KEY_FOR_CREDIT) {
            paymentMethods.firstOrNull { it.paymentType == CJPayBaseConstant.CJ_PAY_KEY_FOR_CREDIT }
                ?.pay_type_data?.credit_pay_methods?.forEach { it.choose = false }
        }
    }

    fun walletCashierChooseMethodClick() {
        logClick("wallet_cashier_choose_method_click")
    }

    fun walletCashierMoreMethodClick() {
        logClick("wallet_cashier_more_method_click")
    }

    /** A banner's WeChat bank-card offer was tapped (the confirm then adds a card). */
    var isWxBankCardBanner = false

    fun walletCashierCombineClick() {
        logClick("wallet_cashier_combine_click")
    }

    fun walletCashierWxCardClick() {
        logClick("wallet_cashier_wx_card_click")
    }

    fun wallerCashierLookCouponClick() {
        logClick("wallet_cashier_look_coupon_click")
    }

    private fun logClick(event: String) {
        val params = JSONObject()
        params.put("method", shareData?.selectPaymentMethodInfo?.paymentType ?: "")
        CJPayCommonParamsBuildUtils.onEvent(event, params)
    }

    override fun tradeConfirmSuccess(result: CounterTradeConfirmResponseBean?) {
        if (result == null || !result.isResponseOk()) {
            tradeConfirmFailure(result?.error?.msg?.ifEmpty { null } ?: result?.msg)
            return
        }
        ShareData.tradeConfirmResponseBean = result
        val payParams = result.data.pay_params
        val data = try {
            JSONObject(payParams.data)
        } catch (e: Exception) {
            JSONObject()
        }
        payParams.channel_data = CJPayJsonParser.fromJson(data, ChannelData::class.java) ?: ChannelData()
        val ptcode = payParams.ptcode.ifEmpty { businessPayType }
        val payment = CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService::class.java)
        val activity = activity
        if ((ptcode == CJPayBaseConstant.CJ_PAY_KEY_FOR_WX || ptcode == CJPayBaseConstant.CJ_PAY_KEY_FOR_ALI) && payment != null && activity != null) {
            // WeChat pays with its app id from the pay info; Alipay has none.
            val appId = if (ptcode == CJPayBaseConstant.CJ_PAY_KEY_FOR_WX) data.optJSONObject("sdk_info")?.optString("appid") ?: "" else ""
            payment.executePay(activity, appId, JSONObject().put("data", data), PayResultCallback(ptcode), null)
        } else if (ptcode == "bytepay" && activity is CJPayMethodFragment.ActionListener) {
            // The wallet's methods: its counter pays the trade the confirm answered.
            hideLoading()
            (activity as CJPayMethodFragment.ActionListener).setCheckoutResponseBean(data)
        } else {
            // No channel here pays this type.
            tradeConfirmFailure(getString(R.string.cj_pay_integrated_pay_type_unsupported))
        }
    }

    /** Whatever the app said, the server has the trade's state: the result page asks it. */
    private inner class PayResultCallback(private val ptcode: String) : ICJPayBasisPaymentService.OnPayResultCallback {
        override fun onShowErrorInfo(context: android.content.Context?, message: String?) {
            CJPayBasicUtils.displayToast(context ?: mContext, message)
            hideLoading()
        }

        override fun onDisplayCMBEnterToast(context: android.content.Context?, message: String?) {
        }

        override fun onEvent(event: String?, data: String?) {
        }

        override fun onSuccess(code: Int) = finished()

        override fun onFailure(code: Int) = finished()

        override fun onCancel(code: Int) = finished()

        private fun finished() {
            (activity as? Activity)?.runOnUiThread {
                hideLoading()
                actionListener?.gotoCompleteFragment(ptcode)
            }
        }
    }

    override fun tradeConfirmFailure(message: String?) {
        hideLoading()
        CJPayBasicUtils.displayToast(mContext, if (TextUtils.isEmpty(message)) getString(R.string.cj_pay_network_error) else message)
    }

    override fun tradeCreateSuccess(result: CounterResponseBean?) {
    }

    override fun tradeCreateFailure(message: String?) {
    }

    override fun tradeQuerySuccess(result: TradeQueryBean?) {
    }

    override fun tradeQueryFailure(message: String?) {
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
    }

    /** What the confirm page asks of the counter. */
    interface ActionListener {
        fun gotoMethodFragment()

        /** A banner's combined payment (balance with a card). */
        fun gotoCombinePayFragment(paymentType: String? = null)

        /** true when a risk dialog took over; its button then confirms with clickListener. */
        fun showOuterPayRiskInfoDialog(activityInfo: String?, clickListener: View.OnClickListener?): Boolean

        fun startVerifyForPwd()

        fun isLocalEnableFingerprint(): Boolean

        fun onClickIconTips(info: IconTips?)

        /** The pay channel returned: show the trade's result. */
        fun gotoCompleteFragment(paymentType: String?)
    }
}
