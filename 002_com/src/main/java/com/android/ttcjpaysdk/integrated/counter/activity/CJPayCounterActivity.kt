package com.android.ttcjpaysdk.integrated.counter.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseActivity
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.ui.dialog.CJPayTipsDialog
import com.android.ttcjpaysdk.base.ui.dialog.CombinePayLimitedDialog
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayBaseConstant
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayConfirmFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayMethodFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.InitActionsListener
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayCounterPresenter

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

import org.json.JSONObject

/**
 * The integrated counter: creates the trade the host's request params describe, shows its pay
 * types on the confirm page, pays with the chosen one and shows the trade's state on the result
 * page. Closing it tells the host's observer the result (0 paid, 101 failed, 103 timed out, 104
 * cancelled).
 */
class CJPayCounterActivity : MvpBaseActivity<CJPayCounterPresenter>(), CJPayCounterContract.CJPayCreateView,
    CJPayConfirmFragment.ActionListener, CJPayMethodFragment.ActionListener, CJPayCompleteFragment.ActionListener {

    private lateinit var loadingView: CJPayTextLoadingView
    private var confirmFragment: CJPayConfirmFragment? = null
    private var completeFragment: CJPayCompleteFragment? = null
    private var resultNotified = false

    override fun getLayoutId(): Int = R.layout.cj_pay_activity_integrated_counter

    override fun getModel(): MvpModel = CJPayCounterModel()

    override fun bindViews() {
        loadingView = findViewById(R.id.cj_pay_activity_loading_view)
    }

    override fun adjustViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShareData.counterActivities.add(this)
        ShareData.hostInfo?.setContext(this)
        // Until the counter ends otherwise, leaving it cancels the payment.
        CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
        loadingView.show()
        presenter?.tradeCreate(ShareData.hostInfo?.requestParams ?: emptyMap())
    }

    override fun tradeCreateSuccess(result: CounterResponseBean?, isCombinePay: Boolean) {
        loadingView.hide()
        if (result == null || !result.isResponseOk()) {
            tradeCreateFailure(result?.msg, isCombinePay)
            return
        }
        ShareData.checkoutResponseBean = result
        ShareData.setCJPayPayTypeItemInfo(null)
        openConfirm()
    }

    override fun tradeCreateFailure(message: String?, isCombinePay: Boolean) {
        loadingView.hide()
        CJPayBasicUtils.displayToast(this, if (TextUtils.isEmpty(message)) getString(R.string.cj_pay_network_error) else message)
        CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_FAIL)
        finish()
    }

    private fun openConfirm() {
        val fragment = CJPayConfirmFragment()
        fragment.actionListener = this
        fragment.shareData = ShareData()
        confirmFragment = fragment
        show(fragment)
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.cj_pay_single_fragment_container, fragment).commitAllowingStateLoss()
    }

    /** After the pay channel returned: the result page asks the server how the trade stands. */
    override fun gotoCompleteFragment(paymentType: String?) {
        val fragment = CJPayCompleteFragment()
        fragment.actionListener = this
        fragment.paymentType = paymentType
        completeFragment = fragment
        show(fragment)
    }

    override fun backToConfirmFragment() {
        completeFragment = null
        confirmFragment?.let {
            it.hideLoading()
            show(it)
        } ?: openConfirm()
    }

    override fun onPayResult(code: Int) {
        CJPayCallBackCenter.getInstance().setResultCode(code)
    }

    /** The wallet's cards (the confirm page's card row): picking one goes back to confirm. */
    override fun gotoMethodFragment() {
        val fragment = CJPayMethodFragment()
        fragment.setActionListener(this)
        fragment.shareData = confirmFragment?.shareData
        show(fragment)
    }

    override fun gotoConfirm() {
        confirmFragment?.let {
            show(it)
        }
    }

    /**
     * A new card: once the confirm page shows again, its new-card entry confirms the trade for a
     * new card, whose wallet counter binds it and pays. A counter already handing its trade over
     * (the method page's new card) starts nothing more.
     */
    override fun gotoBindCard() {
        val confirm = confirmFragment ?: return
        gotoConfirm()
        loadingView.post {
            if (!isFinishing) {
                InitActionsListener(confirm).onSelectDetail(PaymentMethodInfo().apply { paymentType = CJPayBaseConstant.CJ_PAY_KEY_FOR_ADD_BANK_CARD })
            }
        }
    }

    /** An error dialog's "try again": the confirm page confirms the chosen method once more. */
    fun toConfirmAgain() {
        gotoConfirm()
        confirmFragment?.let {
            it.hideLoading()
            it.wrapper?.onConfirmWrapperListener?.onPayConfirmClick()
        }
    }

    /** An error dialog's "pick another method". */
    fun toMethod() = gotoMethodFragment()

    /** An error dialog's "bind a card": as the method page's add-card row. */
    fun toFrontBindCard() = gotoBindCard()

    /** Balance with a card together is not paid here: the dialog says so and offers the cards. */
    override fun gotoCombinePayFragment(paymentType: String?) {
        val info = JSONObject().put("page_title", getString(R.string.cj_pay_integrated_combine_limited_title))
            .put("page_desc", getString(R.string.cj_pay_integrated_combine_limited_desc))
            .put("button_desc", getString(R.string.cj_pay_integrated_combine_limited_button))
        CombinePayLimitedDialog(this).setDialogInfo(info).setListener(object : CombinePayLimitedDialog.OnCombinePayDialogListener {
            override fun onCloseClick() {
            }

            override fun onConfirmClick(btnName: String) {
                gotoMethodFragment()
            }
        }).show()
    }

    /**
     * A confirm of the wallet's methods (balance, card, new card) answered the wallet's trade: the
     * wallet's counter pays it and tells the host; this counter leaves without a result of its own.
     */
    override fun setCheckoutResponseBean(jsonObject: JSONObject?) {
        val frontCounter = CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService::class.java)
        if (frontCounter == null || jsonObject == null) {
            CJPayBasicUtils.displayToast(this, getString(R.string.cj_pay_integrated_pay_type_unsupported))
            gotoConfirm()
            return
        }
        frontCounter.startFrontCheckoutCounterActivity(this, jsonObject.toString(), CJPayHostInfo.toJson(ShareData.hostInfo), "", "", false)
        CJPayCallBackCenter.getInstance().setPayResult(null)
        finish()
    }

    /** The wallet's sub pay type of that kind, as the trade offers it, or null. */
    private fun subPayType(type: String): SubPayTypeInfo? =
        ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.firstOrNull { it.sub_pay_type == type }

    /** The wallet's balance can't pay this trade (status 0). */
    override fun isBalanceLimit(): Boolean = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.balance?.status == "0"

    /** Income can't pay: its entry is off and carries the failure's explanation. */
    override fun isIncomePayFail(): Boolean = subPayType("income")?.let { it.status == "0" && it.pay_type_data.icon_tips != null } ?: false

    override fun getIncomePayFailTipsMsg(): String? = getIncomePayFailDilogData()?.error_message

    override fun getIncomePayFailDilogData(): IconTips? = if (isIncomePayFail()) subPayType("income")?.pay_type_data?.icon_tips else null

    override fun isShowIncomePayFailTips(): Boolean = !getIncomePayFailTipsMsg().isNullOrEmpty()

    override fun getIncomeNotAvailableMsg(): String = subPayType("income")?.takeIf { it.status == "0" }?.msg ?: ""

    override fun getCreditPayFailDesc(): String? = subPayType("credit_pay")?.takeIf { it.status == "0" }?.msg

    override fun closeAll() {
        finish()
    }

    /** No risk popup: no trade here carries one for a pay started outside. */
    override fun showOuterPayRiskInfoDialog(activityInfo: String?, clickListener: View.OnClickListener?): Boolean = false

    /** The password is asked by the wallet's counter, which the chosen method's confirm opens. */
    override fun startVerifyForPwd() = toConfirmAgain()

    override fun isLocalEnableFingerprint(): Boolean = false

    override fun onClickIconTips(info: IconTips?) {
        if (info != null) {
            CJPayTipsDialog(this).setData(info).show()
        }
    }

    override fun onBackPressed() {
        val current = supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container)
        // Only the confirm page's own look may keep a back press (the game's new look asks first).
        if (current === confirmFragment && confirmFragment?.wrapper?.handleBackPressed() == true) {
            return
        }
        if (current is CJPayMethodFragment) {
            gotoConfirm()
            return
        }
        finish()
    }

    override fun finish() {
        super.finish()
        notifyResult()
    }

    override fun onDestroy() {
        ShareData.counterActivities.remove(this)
        notifyResult()
        super.onDestroy()
    }

    private fun notifyResult() {
        if (!resultNotified) {
            resultNotified = true
            CJPayCallBackCenter.getInstance().notifyPayResult()
        }
    }
}
