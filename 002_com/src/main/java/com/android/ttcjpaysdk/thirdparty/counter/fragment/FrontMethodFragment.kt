package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.ContinuePayContract
import com.android.ttcjpaysdk.thirdparty.counter.adapter.FrontMethodAdapter
import com.android.ttcjpaysdk.thirdparty.counter.data.FrontPaymentMethodInfo
import com.android.ttcjpaysdk.thirdparty.counter.model.ContinuePayModel
import com.android.ttcjpaysdk.thirdparty.counter.presenter.ContinuePayPresenter
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.FrontMethodWrapper
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontVerifyPageInfo
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.plugin.union.R
import org.json.JSONArray

/**
 * The front counter's method page: the trade's pay methods (the pre-trade answer in the
 * arguments), usable ones first. Choosing one creates the trade again for it; the new trade goes
 * to the verify pages, or to card binding for a new card.
 */
class FrontMethodFragment : CJPayBaseFragment(), ContinuePayContract.TradeCreateAgainView, ICJPayServiceCallBack {

    interface FrontMethodActionListener {
        fun close()

        fun gotoBindCardAndPay(paymentMethodInfo: FrontPaymentMethodInfo?, frontVerifyInfo: FrontVerifyPageInfo)

        fun gotoPay(frontVerifyInfo: FrontVerifyPageInfo)
    }

    var actionListener: FrontMethodActionListener? = null

    private var wrapper: FrontMethodWrapper? = null
    private var adapter: FrontMethodAdapter? = null
    private var methods = ArrayList<FrontPaymentMethodInfo>()
    private var selectedInfo: FrontPaymentMethodInfo? = null
    private val presenter = ContinuePayPresenter(ContinuePayModel(), this)

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_front_method_layout
    }

    override fun bindViews(contentView: View) {
        wrapper = FrontMethodWrapper(contentView, arguments?.getInt("param_anim", CJPayFragmentManager.ANIM_HORIZONTAL) ?: CJPayFragmentManager.ANIM_HORIZONTAL)
    }

    override fun initData() {
        methods = wrapper?.getCardInfoList(arguments?.getSerializable("param_pay_type_info") as FrontPreTradeInfo?) ?: ArrayList()
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        val recyclerView = wrapper?.recyclerView ?: return
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = FrontMethodAdapter(mContext)
        recyclerView.adapter = adapter
        adapter?.dataChangedNotify(methods)
        wrapper?.showEmptyView(methods.isEmpty())
    }

    override fun initActions(contentView: View) {
        wrapper?.onMethodWrapperListener = object : FrontMethodWrapper.OnMethodWrapperListener {
            override fun onExitClick() {
                actionListener?.close()
            }
        }
        adapter?.onMethodAdapterListener = object : FrontMethodAdapter.OnMethodAdapterListener {
            override fun onSelectBankCard(info: FrontPaymentMethodInfo, index: Int) {
                createTradeAgain(info, "Pre_Pay_BankCard")
            }

            override fun onSelectBindCard(info: FrontPaymentMethodInfo, index: Int) {
                createTradeAgain(info, "Pre_Pay_NewCard")
            }

            override fun onSelectBalance(info: FrontPaymentMethodInfo, index: Int) {
                createTradeAgain(info, "Pre_Pay_Balance")
            }
        }
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        view?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** One request at a time: the chosen row spins until the trade is created again. */
    private fun createTradeAgain(info: FrontPaymentMethodInfo, businessScene: String) {
        if (mIsQueryConnecting) {
            return
        }
        selectedInfo = info
        showLoading(true)
        presenter.tradeCreateAgain(businessScene, info.bank_card_id ?: "", JSONArray(info.voucher_no_list ?: ArrayList<String>()), "")
    }

    private fun showLoading(isShow: Boolean) {
        mIsQueryConnecting = isShow
        selectedInfo?.isShowLoading = isShow
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateSuccess(info: FrontVerifyPageInfo) {
        showLoading(false)
        if ("CD000000" != info.code) {
            CJPayBasicUtils.displayToast(mContext, info.msg)
            return
        }
        val selected = selectedInfo
        if (selected != null && "addcard" == selected.paymentType) {
            actionListener?.gotoBindCardAndPay(selected, info)
        } else {
            actionListener?.gotoPay(info)
        }
    }

    override fun onCreateFailed(code: String?, msg: String?) {
        showLoading(false)
        CJPayBasicUtils.displayToast(mContext, msg)
    }

    /** Card binding this page started ended ("1" bound, "0" not): the page stays for another choice. */
    override fun onResult(result: String?) {
        showLoading(false)
    }
}
