package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.ContinuePayContract
import com.android.ttcjpaysdk.thirdparty.counter.model.ContinuePayModel
import com.android.ttcjpaysdk.thirdparty.counter.presenter.ContinuePayPresenter
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.InsufficientBalanceBaseWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.InsufficientBalanceDialogWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.InsufficientBalanceNormalWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayInsufficientBalanceHintInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontVerifyPageInfo
import jaldalix.plugin.union.R
import org.json.JSONArray

/**
 * The front counter's page for a payment the chosen method could not cover: the server's hint (the
 * method it recommends instead), as a dialog over the counter or as a full page. Confirming
 * creates the trade again for the recommended method (a new card goes on to card binding);
 * choosing another method fetches the trade's methods for the method page; closing ends the
 * counter.
 */
class NewInsufficientBalanceFragment : CJPayBaseFragment(), ContinuePayContract.TradeCreateAgainView,
    ContinuePayContract.FetchMethodListView, ICJPayServiceCallBack {

    interface ActionListener {
        fun closeAll()

        fun continuePay(verifyPageInfo: FrontVerifyPageInfo?, isUseQuickCode: Boolean)

        fun bindCardPay(verifyPageInfo: FrontVerifyPageInfo?, insufficientBalanceHintInfo: CJPayInsufficientBalanceHintInfo?)

        fun gotoOtherMethod(payTypeInfo: FrontPreTradeInfo?, insufficientErrorCode: String?, insufficientErrorMessage: String?)
    }

    private var actionListener: ActionListener? = null
    private var showStyle: String? = null
    private var hintInfo: CJPayInsufficientBalanceHintInfo? = null
    private var extParam: String? = null
    private var pageHeight = 0
    private var errorCode: String? = null
    private var errorMessage: String? = null
    private var businessScene = ""
    private var rootView: View? = null
    private var wrapper: InsufficientBalanceBaseWrapper? = null
    private val presenter = ContinuePayPresenter(ContinuePayModel(), this)

    val isDialogStyle: Boolean
        get() = "insufficient_style_dialog" == showStyle

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    /** New data for a page that may already show: it is bound again, in the style it now has. */
    fun updateDataAndView(showStyle: String?, hintInfo: CJPayInsufficientBalanceHintInfo?, extParam: String?, height: Int, errorCode: String?, errorMessage: String?) {
        val styleChanged = this.showStyle != showStyle
        this.showStyle = showStyle
        this.hintInfo = hintInfo
        this.extParam = extParam
        this.pageHeight = height
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        val current = wrapper ?: return
        wrapper = if (styleChanged) current.updateLayout() else current
        bindWrapper()
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_new_insufficient_balance_layout
    }

    override fun bindViews(contentView: View) {
        rootView = contentView
    }

    override fun initData() {
        val args = arguments ?: return
        showStyle = args.getString("insufficient_show_style")
        hintInfo = args.getSerializable("insufficient_data") as CJPayInsufficientBalanceHintInfo?
        extParam = args.getString("insufficient_ext_param")
        pageHeight = args.getInt("insufficient_fragment_height")
        errorCode = args.getString("insufficient_error_code")
        errorMessage = args.getString("insufficient_error_message")
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        val root = rootView ?: return
        wrapper = if (isDialogStyle) {
            InsufficientBalanceDialogWrapper(root, R.layout.cj_pay_view_new_insufficient_balance_dialog_layout)
        } else {
            InsufficientBalanceNormalWrapper(root, R.layout.cj_pay_view_new_insufficient_balance_normal_layout)
        }
        bindWrapper()
    }

    override fun initActions(contentView: View) {
    }

    private fun bindWrapper() {
        val current = wrapper ?: return
        current.hintInfo = hintInfo
        current.bindData(hintInfo)
        current.setHeight(pageHeight)
        current.initAction()
        current.actionListener = object : InsufficientBalanceBaseWrapper.InsufficientBalanceActionListener {
            override fun onConfirm(businessScene: String) {
                if (mIsQueryConnecting) {
                    return
                }
                this@NewInsufficientBalanceFragment.businessScene = businessScene
                showLoading(1)
                val payTypeData = hintInfo?.rec_pay_type?.pay_type_data
                presenter.tradeCreateAgain(businessScene, payTypeData?.bank_card_id ?: "", JSONArray(), extParam ?: "")
            }

            override fun onChooseOtherMethod() {
                if (mIsQueryConnecting) {
                    return
                }
                showLoading(3)
                presenter.queryPayType()
            }

            override fun onClose() {
                actionListener?.closeAll()
            }
        }
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        view?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** 1: the confirm button spins, 2: the page's loading, 3: the loading over the screen. */
    fun showLoading(type: Int) {
        mIsQueryConnecting = true
        when (type) {
            1 -> wrapper?.showBtnLoading(true)
            2 -> wrapper?.showPageLoading(true)
            3 -> wrapper?.showScreenLoading(true)
        }
    }

    /** Ends the loading of that type; keepBusy leaves the page held (a payment still runs). */
    fun hideLoading(type: Int, keepBusy: Boolean) {
        mIsQueryConnecting = keepBusy
        when (type) {
            1 -> wrapper?.showBtnLoading(false)
            2 -> wrapper?.showPageLoading(false)
            3 -> wrapper?.showScreenLoading(false)
        }
    }

    override fun onCreateSuccess(info: FrontVerifyPageInfo) {
        hideLoading(1, false)
        if ("CD000000" != info.code) {
            CJPayBasicUtils.displayToast(mContext, info.msg)
            return
        }
        if ("Pre_Pay_NewCard" == businessScene) {
            actionListener?.bindCardPay(info, hintInfo)
        } else {
            actionListener?.continuePay(info, false)
        }
    }

    override fun onCreateFailed(code: String?, msg: String?) {
        hideLoading(1, false)
        CJPayBasicUtils.displayToast(mContext, msg)
    }

    override fun onGetMethodListSuccess(info: FrontPreTradeInfo?) {
        hideLoading(3, false)
        actionListener?.gotoOtherMethod(info, errorCode, errorMessage)
    }

    override fun onGetMethodListFailed(code: String?, msg: String?) {
        hideLoading(3, false)
        CJPayBasicUtils.displayToast(mContext, msg)
    }

    /** Card binding this page started ended ("1" bound, "0" not). */
    override fun onResult(result: String?) {
        hideLoading(1, false)
    }
}
