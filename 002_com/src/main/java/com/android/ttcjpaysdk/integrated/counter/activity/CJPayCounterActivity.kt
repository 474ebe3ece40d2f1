package com.android.ttcjpaysdk.integrated.counter.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseActivity
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayConfirmFragment
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayCounterPresenter

import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

/**
 * The integrated counter: creates the trade the host's request params describe, shows its pay
 * types on the confirm page, pays with the chosen one and shows the trade's state on the result
 * page. Closing it tells the host's observer the result (0 paid, 101 failed, 103 timed out, 104
 * cancelled).
 */
class CJPayCounterActivity : MvpBaseActivity<CJPayCounterPresenter>(), CJPayCounterContract.CJPayCreateView,
    CJPayConfirmFragment.ActionListener, CJPayCompleteFragment.ActionListener {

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
        CJPayCallBackCenter.getInstance().setResultCode(104)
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
        gotoConfirm()
    }

    override fun tradeCreateFailure(message: String?, isCombinePay: Boolean) {
        loadingView.hide()
        CJPayBasicUtils.displayToast(this, if (TextUtils.isEmpty(message)) getString(R.string.cj_pay_network_error) else message)
        CJPayCallBackCenter.getInstance().setResultCode(101)
        finish()
    }

    private fun gotoConfirm() {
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
        } ?: gotoConfirm()
    }

    override fun onPayResult(code: Int) {
        CJPayCallBackCenter.getInstance().setResultCode(code)
    }

    override fun gotoMethodFragment() {
    }

    override fun showOuterPayRiskInfoDialog(activityInfo: String?, clickListener: View.OnClickListener?): Boolean = false

    override fun startVerifyForPwd() {
    }

    override fun isLocalEnableFingerprint(): Boolean = false

    override fun onClickIconTips(info: IconTips?) {
    }

    override fun onBackPressed() {
        if (confirmFragment?.wrapper?.handleBackPressed() == true) {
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
