package com.android.ttcjpaysdk.integrated.counter

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.OuterPayParamResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

/** What the integrated counter's pages hear from its presenters. */
interface CJPayCounterContract {
    /** The counter's first request: the trade and its pay types. */
    interface CJPayCreateView : MvpView {
        fun tradeCreateSuccess(result: CounterResponseBean?, isCombinePay: Boolean)

        fun tradeCreateFailure(message: String?, isCombinePay: Boolean)
    }

    /** The confirm page: confirming a pay type, creating the trade again, querying it. */
    interface CJPayConfirmView : MvpView {
        fun tradeConfirmSuccess(result: CounterTradeConfirmResponseBean?)

        fun tradeConfirmFailure(message: String?)

        fun tradeCreateSuccess(result: CounterResponseBean?)

        fun tradeCreateFailure(message: String?)

        fun tradeQuerySuccess(result: TradeQueryBean?)

        fun tradeQueryFailure(message: String?)
    }

    /** The result page: the trade's state. */
    interface CJPayQueryView : MvpView {
        fun tradeQuerySuccess(result: TradeQueryBean?)

        fun tradeQueryFailure(message: String?)
    }

    /** The outer counter: the pay params a token stands for. */
    interface CJOuterPayParamsView : MvpView {
        fun getPayParamsSuccess(result: OuterPayParamResponseBean?)

        fun getPayParamsFailure(message: String?)
    }
}
