/*
 * Shows the integrated counter's list of payment methods and reports the user's actions on it.
 * bindViews reads the show style from ShareData, builds a wrapper through IntegratedFactory and
 * sets up the recycler view, with at most one header. initData then binds the wrapper, fills
 * cardMethods from it and notifies the adapter. After layout it may append a new-card entry.
 * Loading and selection state are flags on the shared PaymentMethodInfo items, pushed to the
 * adapter by dataChangedNotify. Trade-confirm results are stored in ShareData, then the host is
 * asked through ActionListener to bind a card, or an error toast or dialog is shown.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.BaseFragmentListener
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.theme.widget.CJPayLightTextView
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.IntegratedFactory
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayMethodAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.ChannelData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SingleBtnBox
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayConfirmPresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.plugin.union.R
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Of the CJPayConfirmView callbacks, only the trade-confirm ones do anything; the trade create and
 * query callbacks are empty.
 */
class CJPayMethodFragment : CommonFragment<CJPayConfirmPresenter>(), CJPayCounterContract.CJPayConfirmView {
    @JvmField
    internal var actionListener: ActionListener? = null
    private var headerView: View? = null
    internal var adapter: CJPayMethodAdapter? = null
    /**
     * The single list handed to the adapter. It is refilled in place by initCardMethodData, and
     * the loading and checked flags live on its items.
     */
    private var cardMethods: ArrayList<PaymentMethodInfo> = arrayListOf()

    internal var recyclerView: ExtendRecyclerView? = null
    /**
     * Created in bindViews from showStyle. It supplies the recycler view, the card list, bank
     * codes and page logging, so most calls here do nothing while it is null.
     */
    internal var wrapper: BaseMethodWrapper? = null

    private var incomePayFailTipsView: CJPayLightTextView? = null
    private var incomePayFailInfoIcon: ImageView? = null
    private var CJPayDiscountTipsView: TextView? = null
    /**
     * Passed to both the wrapper factory and the adapter, so both are built for the same style. It
     * stays 0 when ShareData has no checkout response.
     */
    private var showStyle = 0

    fun getActionListener(): ActionListener? {
        return actionListener
    }

    fun setActionListener(listener: ActionListener?) {
        this.actionListener = listener
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_integrated_method_layout
    }

    override fun bindViews(contentView: View) {
        // The wrapper must exist before initRecyclerView, because the recycler view comes from it.
        showStyle = if (ShareData.checkoutResponseBean != null) ShareData.checkoutResponseBean.data.cashdesk_show_conf.show_style else 0
        wrapper = IntegratedFactory.getMethodWrapper(contentView,showStyle)
        initRecyclerView()
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
    }

    /**
     * Binds the wrapper before the list is filled. The extra new-card entry is added later by a
     * posted task, so the page log receives the list without it.
     */
    override fun initData() {
        wrapper?.bindData(ShareData.checkoutResponseBean)
        initCardMethodData()
        adapter?.dataChangedNotify(cardMethods)
        measureAndTryAddAnotherNewCard()
        logPageShow()
    }

    /**
     * canScrollVertically(1) checks downward and (-1) checks upward, so this is true whenever the
     * content overflows the view in either direction.
     */
    private fun measureIfScrollable(): Boolean {
        return recyclerView?.canScrollVertically(1) == true ||
                recyclerView?.canScrollVertically(-1) == true
    }

    private fun measureAndTryAddAnotherNewCard() {
        // Posting waits until the just-notified items are laid out, so the scroll check sees real
        // sizes. The new-card entry is only added when the list already overflows.
        recyclerView?.post {
            if (measureIfScrollable()) {
                if (addAnotherMethodForNewCard(cardMethods)) {
                    adapter?.dataChangedNotify(cardMethods)
                }
            }
        }
    }

    private fun addAnotherMethodForNewCard(cardMethodsList: ArrayList<PaymentMethodInfo>): Boolean {
        // Without zone_split_info nothing is added and false is returned. Otherwise a new-card
        // item built from other_card_info is appended to the given list.
        ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.let { zoneSplitInfo ->
            val addNewCardPaymentInfo = CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(zoneSplitInfo.other_card_info, false)
            cardMethodsList.add(addNewCardPaymentInfo)
            // A mutable flag starting at false, handed to the scroll listener along with the new
            // entry, this fragment and the list.
            val hasScrolled = Ref.BooleanRef()
            hasScrolled.element = false
            recyclerView?.viewTreeObserver?.addOnScrollChangedListener(
                CJPayMethodFragmentScrollListener(hasScrolled, addNewCardPaymentInfo, this, cardMethodsList)
            )
            return true
        }
        return false
    }

    override fun initActions(contentView: View) {
        wrapper?.initActions()
        adapter?.onMethodAdapterListener = CJPayMethodFragmentMethodListener(this)
    }

    /**
     * Exactly one item, the one equal to info, ends up loading; all others are cleared. If info is
     * not in the list, no item shows loading.
     */
    internal fun showLoading(info: PaymentMethodInfo) {
        for (item in cardMethods) {
            item.isShowLoading = false
            if (item == info) {
                item.isShowLoading = true
            }
        }
        adapter?.dataChangedNotify(cardMethods)
    }

    fun hideLoading() {
        // Runs 500 ms later on the main thread. It re-enables item clicks through
        // isMethodItemOnclickEnable and clears every loading flag. It bails out only when the
        // activity exists and is finishing.
        Handler(Looper.getMainLooper()).postDelayed({
            if (activity?.isFinishing == true) {
                return@postDelayed
            }
            getShareData()?.isMethodItemOnclickEnable = true
            for (item in cardMethods) {
                item.isShowLoading = false
            }
            adapter?.dataChangedNotify(cardMethods)
        }, 500)
    }

    /**
     * Same single-winner pattern as showLoading, applied to isChecked.
     */
    internal fun refreshSelect(info: PaymentMethodInfo) {
        for (item in cardMethods) {
            item.isChecked = false
            if (item == info) {
                item.isChecked = true
            }
        }
        adapter?.dataChangedNotify(cardMethods)
    }


    /**
     * Each read builds a new CJPayCounterModel.
     */
    override val model: MvpModel get() {
        return CJPayCounterModel()
    }

    override fun refreshData() {
    }

    private fun initRecyclerView() {
        recyclerView = wrapper?.getRecyclerView()
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(mContext)
        }
        // Stable IDs let the adapter keep item views across the frequent dataChangedNotify calls.
        adapter = CJPayMethodAdapter(mContext, showStyle).apply {
            setHasStableIds(true)
        }
        recyclerView?.setAdapter(adapter)

        // Checks whether the card of the currently selected detail method is marked insufficient.
        val checkCardInsufficient = CJPayPaymentMethodUtils.getIsInsufficient(getShareData()?.selectDetailMethodInfo?.card_no)

        // The branches are tried in priority order: insufficient card, income-pay fail tips,
        // credit-pay fail text, page subtitle. Only the first match inflates a header. For
        // example, an insufficient card with a non-empty subtitle shows only the insufficient
        // header.
        when {
            checkCardInsufficient -> {
                wrapper?.isShowInsufficient = true
                getShareData()?.isShowInsufficient = true
                headerView = (activity as? FragmentActivity)?.layoutInflater?.inflate(R.layout.cj_pay_view_integrated_card_insufficient_tip_header_layout, null)
                if (headerView != null) {
                    recyclerView?.addHeaderView(headerView)
                }
            }
            actionListener != null && actionListener?.isShowIncomePayFailTips() == true -> {
                wrapper?.isShowInsufficient = false
                getShareData()?.isShowInsufficient = false
                headerView = (activity as? FragmentActivity)?.layoutInflater?.inflate(R.layout.cj_pay_view_integrated_card_income_fail_tip_header_layout, null)
                incomePayFailTipsView = headerView?.findViewById(R.id.cj_pay_income_fail_tip)
                incomePayFailInfoIcon = headerView?.findViewById(R.id.income_fail_info)
                incomePayFailTipsView?.text = actionListener?.getIncomePayFailTipsMsg()
                // The tip icon forwards the dialog data to the host only when the host returns
                // some.
                incomePayFailInfoIcon?.setOnClickListener {
                    actionListener?.getIncomePayFailDilogData()?.let {
                        actionListener?.onClickIconTips(it)
                    }
                }
                if (headerView != null) {
                    recyclerView?.addHeaderView(headerView)
                }
            }
            // This branch leaves isShowInsufficient untouched on both the wrapper and ShareData.
            // It reuses the insufficient header layout with its text replaced by the credit-pay
            // message.
            actionListener?.getCreditPayFailDesc()?.isNotEmpty() == true -> {
                val text = actionListener?.getCreditPayFailDesc()?.takeIf { it.isNotEmpty() }
                if (text != null) {
                    headerView = (activity as? FragmentActivity)?.layoutInflater?.inflate(R.layout.cj_pay_view_integrated_card_insufficient_tip_header_layout, null)
                    headerView?.findViewById<CJPayLightTextView>(R.id.cj_pay_card_insufficient_tip)?.let {
                        it.text = text

                    }
                    if (headerView != null) {
                        recyclerView?.addHeaderView(headerView)
                    }
                }
            }
            // Shows the page subtitle in the discount tip header.
            !TextUtils.isEmpty(ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_page_subtitle) -> {
                wrapper?.isShowInsufficient = false
                getShareData()?.isShowInsufficient = false
                headerView = (activity as? FragmentActivity)?.layoutInflater?.inflate(R.layout.cj_pay_item_method_ticket_tip_header_layout, null)
                CJPayDiscountTipsView = headerView?.findViewById(R.id.cj_pay_card_discount_tip)
                CJPayDiscountTipsView?.text = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_page_subtitle
                if (headerView != null) {
                    recyclerView?.addHeaderView(headerView)
                }
            }
            else -> {
                wrapper?.isShowInsufficient = false
                getShareData()?.isShowInsufficient = false
            }
        }
    }

    /**
     * The listener's balance-limit and income-pay state is copied into the wrapper before
     * getCardInfoList is called. If nothing is selected, an empty PaymentMethodInfo is passed. If
     * the wrapper or its result is null, cardMethods stays empty.
     */
    private fun initCardMethodData() {
        cardMethods.clear()
        wrapper?.isBanlanceLimit = actionListener?.isBalanceLimit() ?: false
        wrapper?.isIncomePayFailStatus = actionListener?.isIncomePayFail() ?: false
        wrapper?.incomePayNotAvailableTips = actionListener?.getIncomeNotAvailableMsg().orEmpty()

        wrapper?.let {
            it.getCardInfoList(ShareData.checkoutResponseBean, getShareData()?.selectPaymentMethodInfo ?: PaymentMethodInfo())?.let {
                cardMethods.addAll(it)
                return
            }
        }
        cardMethods.addAll(arrayListOf())
    }

    /**
     * With isInsufficent true, it sets the shared flag and removes the current header if one is
     * attached. It does not add a new header. It then repeats the initData sequence without the
     * page log.
     */
    fun refreshCardList(isInsufficent: Boolean) {
        if (isInsufficent) {
            getShareData()?.isShowInsufficient = true
            if ((recyclerView?.headerViewsCount ?: 0) > 0 && headerView != null) {
                recyclerView?.removeHeaderView(headerView)
            }
        }
        wrapper?.bindData(ShareData.checkoutResponseBean)
        initCardMethodData()
        adapter?.dataChangedNotify(cardMethods)
        measureAndTryAddAnotherNewCard()
    }

    /**
     * True if any enabled method carries a non-empty vouchers_label. Disabled methods with
     * vouchers do not count.
     */
    fun hasVouchers(): Boolean {
        cardMethods.forEach {
            if (CJPayPaymentMethodUtils.isEnable(it)) {
                if (!TextUtils.isEmpty(it.voucher_info.vouchers_label)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Any exception while filling params is swallowed, so the event is still sent with whatever
     * fields were put before it.
     */
    internal fun walletCashierAddNewCardClick(from: String, info: PaymentMethodInfo) {
        val params = JSONObject()
        try {
            params.put("from", from)
            params.put("method", "addcard")
            params.put("activity_info", CJPayDiscountUtils.getDiscountReportInfo(info, wrapper?.getFrontBankCode(info)))
            params.put("addcard_info", info.title)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_add_newcard_click", params)
    }

    private fun logPageShow() {
        wrapper?.logPageShow(cardMethods, actionListener?.getIncomePayFailDilogData())
    }

    internal fun logCardClicked(info: PaymentMethodInfo) {
        // 埋点
        val params = JSONObject()
        // Maps the payment type to a display label. Both add-card types share one label, and
        // unknown types get an empty string.
        var iconName = when (info.paymentType) {
            "balance" -> "余额"
            "creditpay" -> "信用支付"
            "quickpay" -> "银行卡"
            "addnormalcard" -> "添加银行卡"
            "addspecificcard" -> "添加银行卡"
            else -> ""
        }
        try {
            params.put("icon_name", iconName)
            // Both add-card types are reported as "addcard", the same value
            // walletCashierAddNewCardClick sends. Other types are sent as they are.
            params.put("method", when (info.paymentType) {
                "addspecificcard",
                "addnormalcard" -> {
                    "addcard"
                }
                else -> info.paymentType
            })
            params.put("activity_info", CJPayDiscountUtils.getDiscountReportInfo(info, wrapper?.getFrontBankCode(info)))
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_method_page_click", params)
    }

    internal fun walletCashierAddNewCardShow(info: PaymentMethodInfo, frontBankCode: String) {
        val params = JSONObject()
        try {
            params.put("activity_info", CJPayDiscountUtils.getDiscountReportInfo(info, frontBankCode))
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_add_newcard_show", params)
    }

    /**
     * The fixed insufficient-balance text takes precedence over the icon tips' error_message. With
     * neither, the event carries no error_info.
     */
    fun walletCashierMethodPageBackClick(isShowInsufficient: Boolean) {
        val params = JSONObject()
        try {
            val iconTips = actionListener?.getIncomePayFailDilogData()
            if (isShowInsufficient) {
                params.put("error_info", "银行卡余额不足")
            } else if (!TextUtils.isEmpty(iconTips?.error_message)) {
                params.put("error_info", iconTips?.error_message)
            }
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_method_page_back_click", params)
    }

    override fun tradeCreateFailure(message: String?) {
    }

    override fun tradeCreateSuccess(result: CounterResponseBean?) {
    }

    override fun tradeQueryFailure(message: String?) {
    }

    override fun tradeQuerySuccess(result: TradeQueryBean?) {
    }

    /**
     * A null result is ignored. A non-OK response goes to handleError, which hides the loading.
     */
    override fun tradeConfirmSuccess(result: CounterTradeConfirmResponseBean?) {
        if (result != null) {
            if (result.isResponseOk()) {
                handleSuccess(result)
            } else {
                handleError(result)
            }
        }
    }

    /**
     * The result is kept globally in ShareData. If pay_params.data fails to parse as ChannelData,
     * channel_data keeps its previous value. The host's gotoBindCard is called before the pay
     * params are passed on. Malformed data is passed on as an empty JSONObject.
     */
    private fun handleSuccess(result: CounterTradeConfirmResponseBean) {
        ShareData.tradeConfirmResponseBean = result
        try {
            ShareData.tradeConfirmResponseBean.data.pay_params.channel_data = CJPayJsonParser.fromJson(JSONObject(ShareData.tradeConfirmResponseBean.data.pay_params.data), ChannelData::class.java)
        } catch (e: Exception) {
        }
        actionListener?.gotoBindCard()
        val payParamsJson = try {
            JSONObject(ShareData.tradeConfirmResponseBean.data.pay_params.data)
        } catch (e: Exception) {
            JSONObject()
        }
        actionListener?.setCheckoutResponseBean(payParamsJson)
    }

    /**
     * Loading is hidden first, which takes effect after its 500 ms delay. A single_btn_box error
     * with an empty type_cnt falls back to a toast. If type_cnt parses to null, nothing is shown.
     */
    private fun handleError(result: CounterTradeConfirmResponseBean) {
        hideLoading()
        when (result.error.type) {
            "single_btn_box" -> {
                if (result.error.type_cnt.isEmpty()) {
                    CJPayBasicUtils.displayToast(context, result.error.msg)
                } else {
                    val dialogInfo = CJPayJsonParser.fromJson(result.error.type_cnt, SingleBtnBox::class.java)
                    dialogInfo?.let {
                        val builder = CJPayDialogUtils.getDefaultBuilder(activity)
                        // The single-button dialog is 270 wide, and its button asks the host to
                        // close everything.
                        CJPayDialogUtils.initDialog(
                            builder.setTitle(it.body_text)
                                .setSingleBtnStr(it.btn_text)
                                .setSingleBtnListener(View.OnClickListener {
                                    actionListener?.closeAll()
                                }).setWidth(270)).show()
                    }
                }
            }
            else -> {
                CJPayBasicUtils.displayToast(context, result.error.msg)
            }
        }
    }

    override fun tradeConfirmFailure(message: String?) {
        hideLoading()
    }

    override fun getSource(): String {
        return "支付收银台"
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {}

    /**
     * Has no effect until the wrapper exists; getOutAnim likewise falls back to 0.
     */
    fun setOutAnim(outAnim: Int) {
        wrapper?.let {
            it.outAnim = outAnim
        }
    }

    override fun getOutAnim(): Int {
        wrapper?.let {
            return it.outAnim
        }
        return 0
    }
    /**
     * Keeps the credit-pay installment choice consistent in both cardMethods ("creditpay") and
     * ShareData's sub-type list ("credit_pay"). Picking a non-credit method clears the chosen
     * installment in both. Picking credit when none is chosen selects installment "1" and records
     * its scroll position. For example, with installments ["1","3","6"], index 0 is chosen and the
     * scroll position is computed from (0, 3). If a choice already exists, nothing changes.
     */
    internal fun clearCreditPayVoucherChoose(info: PaymentMethodInfo?) {
        if (info == null) {
            return
        }
        if (info.paymentType != "creditpay") {
            // Only the first chosen installment is cleared, and only in the first credit-pay
            // method.
            cardMethods.firstOrNull { it.paymentType == "creditpay" }?.pay_type_data?.credit_pay_methods?.firstOrNull { it.choose }?.choose = false
            adapter?.notifyDataSetChanged()
            ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.firstOrNull { it.sub_pay_type == "credit_pay" }
                ?.pay_type_data?.credit_pay_methods?.firstOrNull { it.choose }?.choose = false

        } else {
            if (null == cardMethods.firstOrNull { it.paymentType == "creditpay" }?.pay_type_data?.credit_pay_methods?.firstOrNull { it.choose }) {
                cardMethods.firstOrNull { it.paymentType == "creditpay" }?.pay_type_data?.credit_pay_methods?.forEachIndexed { index, voucherInfo ->
                    voucherInfo.choose = voucherInfo.installment == "1"
                    if (voucherInfo.installment == "1") {
                        ShareData.setCreditPayVoucherScrollPos(ShareData.getChooseCreditPayVoucherScrollPos(context,
                            index, cardMethods.firstOrNull { it.paymentType == "creditpay" }?.pay_type_data?.credit_pay_methods!!.size
                        ))
                    }
                }
                adapter?.notifyDataSetChanged()
                ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.firstOrNull { it.sub_pay_type == "credit_pay" }
                    ?.pay_type_data?.credit_pay_methods?.forEach { it.choose = it.installment == "1" }
            }
        }
    }
    /**
     * Host callbacks. They decide which header appears, feed the wrapper's income and balance
     * flags, and handle navigation after trade confirm and closing.
     */
    interface ActionListener : BaseFragmentListener {
        fun gotoBindCard()
        fun gotoConfirm()
        fun gotoCombinePayFragment(paymentType: String?)
        fun showOuterPayRiskInfoDialog(activityInfo: String?, clickListener: View.OnClickListener?): Boolean
        fun isBalanceLimit(): Boolean
        fun isIncomePayFail(): Boolean
        fun getIncomePayFailTipsMsg(): String?
        fun getIncomePayFailDilogData(): IconTips?
        fun isShowIncomePayFailTips(): Boolean
        fun getIncomeNotAvailableMsg(): String
        fun onClickIconTips(info: IconTips?)
        fun getCreditPayFailDesc(): String?

        fun closeAll()
        fun setCheckoutResponseBean(jsonObject: JSONObject?)

    }
}
