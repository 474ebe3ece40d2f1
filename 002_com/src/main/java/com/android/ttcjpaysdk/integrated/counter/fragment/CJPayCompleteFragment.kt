package com.android.ttcjpaysdk.integrated.counter.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayCompletePresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayTradeQueryLiveHeart
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseCompleteWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.CompleteDialogNormalWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.CompleteFullScreenNormalWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.CompleteHalfScreenNormalWrapper

import jaldalix.plugin.union.R

/**
 * The integrated counter's result page: asks the server for the trade's state (again every
 * second while it is processing, five times at most) and shows it; the state is the payment's
 * result for the host (SUCCESS 0, FAIL 101, TIMEOUT 103; still processing stays cancelled, 104).
 * A look whose result shows no page only queries (CompleteDialogNormalWrapper closes the counter
 * with the result itself).
 */
class CJPayCompleteFragment : CommonFragment<CJPayCompletePresenter>(), CJPayCounterContract.CJPayQueryView {
    var actionListener: ActionListener? = null
    var paymentType: String? = null
    private var wrapper: BaseCompleteWrapper? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override val model: MvpModel
        get() = CJPayCounterModel()

    override fun getContentViewLayoutId(): Int = R.layout.cj_pay_fragment_integrated_complete_layout

    override fun bindViews(contentView: View) {
        val container = contentView.findViewById<View>(R.id.cj_pay_complete_wrapper_container)
        // A look whose result shows no page (the app's own result is enough) only queries.
        wrapper = if (CJPayUIStyleUtils.isQueryOnlyWithoutUI()) {
            CompleteDialogNormalWrapper(container, R.layout.cj_pay_view_integrated_complete_dialog)
        } else if (CJPayUIStyleUtils.isFullScreenResultStyle()) {
            CompleteFullScreenNormalWrapper(container, R.layout.cj_pay_view_integrated_complete_full_screen)
        } else {
            CompleteHalfScreenNormalWrapper(container, R.layout.cj_pay_view_integrated_complete_half_screen)
        }
        wrapper?.actionListener = actionListener
        wrapper?.paymentType = paymentType
        wrapper?.bindViews()
        wrapper?.setLoadingViewAndStatusBar(true)
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        wrapper?.bindData()
    }

    override fun initActions(contentView: View) {
        wrapper?.initActions()
        wrapper?.mOnCompleteWrapperListener = object : BaseCompleteWrapper.OnCompleteWrapperListener {
            override fun onPayButtonClick(pt: String) {
                activity?.onBackPressed()
            }
        }
        val heart = CJPayTradeQueryLiveHeart(1000, 5)
        heart.onTradeQueryListener = object : CJPayTradeQueryLiveHeart.OnTradeQueryListener {
            override fun onTradeQuery(params: MutableMap<String, String>) {
                // The heart asks from its own thread; the request is made on the main one.
                mainHandler.post { presenter?.tradeQuery(params, null) }
            }
        }
        wrapper?.mTradeQueryLiveHeart = heart
        wrapper?.mIsTradeQueryLiveHeartStart = true
        heart.start()
    }

    override fun tradeQuerySuccess(result: TradeQueryBean?) {
        val wrapper = wrapper ?: return
        if (result == null || !result.isResponseOk()) {
            wrapper.processErrorStatus(result?.code ?: "")
            return
        }
        wrapper.queryResponseBean = result
        when (result.data.trade_info.trade_status) {
            "SUCCESS" -> {
                wrapper.releaseQuery()
                actionListener?.onPayResult(0)
                wrapper.processSuccessStatus()
            }
            "FAIL" -> {
                wrapper.releaseQuery()
                actionListener?.onPayResult(101)
                wrapper.processFailStatus()
            }
            "TIMEOUT" -> {
                wrapper.releaseQuery()
                actionListener?.onPayResult(103)
                wrapper.processTimeoutStatus()
            }
            else -> wrapper.processProcessingStatus()
        }
    }

    override fun tradeQueryFailure(message: String?) {
        wrapper?.releaseQuery()
        wrapper?.processNetworkTimeoutStatus()
    }

    override fun onStart() {
        super.onStart()
        wrapper?.onStart()
    }

    override fun onStop() {
        wrapper?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        wrapper?.releaseQuery()
        super.onDestroyView()
    }

    override fun refreshData() {
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
    }

    /** What the result page asks of the counter. */
    interface ActionListener {
        fun backToConfirmFragment()

        /** The trade's final state as the host's result code. */
        fun onPayResult(code: Int)
    }
}
