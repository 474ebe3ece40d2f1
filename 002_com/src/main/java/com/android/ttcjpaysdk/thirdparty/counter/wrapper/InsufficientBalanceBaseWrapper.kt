/*
 * Gives insufficient-balance wrappers a shared base: construction inflates a subclass-chosen
 * layout into the content view, and subclasses supply data binding, loading states, height and
 * layout updates. Subclasses read actionListener and hintInfo, and user choices go back through
 * confirm, choose-other and close callbacks.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayInsufficientBalanceHintInfo

abstract class InsufficientBalanceBaseWrapper(
    contentView: View,
    wrapperLayoutId: Int
) : BaseWrapper(contentView) {

    companion object {
        const val PAY_TYPE_BALANCE = "balance"
        const val PAY_TYPE_BANK_CARD = "bank_card"
        const val PAY_TYPE_NEW_BANK_CARD = "new_bank_card"
    }

    interface InsufficientBalanceActionListener {
        fun onConfirm(businessScene: String)

        fun onChooseOtherMethod()

        fun onClose()
    }

    abstract fun initAction()

    abstract fun bindData(hintInfo: CJPayInsufficientBalanceHintInfo?)

    abstract fun showBtnLoading(isShow: Boolean)

    abstract fun showScreenLoading(isShow: Boolean)

    abstract fun showPageLoading(isShow: Boolean)

    abstract fun setHeight(height: Int)

    /**
     * Returning the wrapper lets callers chain further calls after updating the layout.
     */
    abstract fun updateLayout(): InsufficientBalanceBaseWrapper

    var actionListener: InsufficientBalanceActionListener? = null

    var hintInfo: CJPayInsufficientBalanceHintInfo? = null

    /**
     * This runs before any subclass initializer, so views from wrapperLayoutId can be found there.
     * contentView must be a ViewGroup or the cast throws.
     */
    init {
        LayoutInflater.from(
            context
        ).inflate(wrapperLayoutId, contentView as ViewGroup)
    }

}
