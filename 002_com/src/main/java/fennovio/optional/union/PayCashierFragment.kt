/*
 * Shows a payment cashier screen for one order. The order arrives as a parcelable argument, and a
 * fragment-scoped CashierViewModel holds coin, coupon and price state, while a list of pay
 * channels lets the user pick how to pay. onCreate loads the view model and the order, and
 * finishes the host activity if either check fails. onViewCreated then wires the listeners,
 * registers the fragment as the price observer and hands the order to the view model. Each price
 * update returns through onChanged into renderCashier, and both renderCashier and user choices
 * funnel into updatePayButton, while every view lookup goes through findCachedView, whose cache is
 * emptied in onDestroyView.
 */
package fennovio.optional.union

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.BenefitsData
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.viewmodel.CashierViewModel
import com.volcengine.zeus.fragment.ZeusFragmentV4
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.arch.lifecycle.LifecycleOwner
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R

@KeepClass
class PayCashierFragment() : ZeusFragmentV4(), Observer<Any?> {
    
    companion object {
        /**
         * 创建收银台Fragment
         */
        fun newInstance(requestParams: CpPayOrder): PayCashierFragment {
            val fragment = PayCashierFragment()
            val args = Bundle()
            // The order is stored under the same key that onCreate reads back; renaming the key on
            // only one side makes onCreate find no order and finish the activity.
            args.putParcelable("pay_request_data", ZeusTransformUtils.preCheckCast(requestParams, Parcelable::class.java, "jaldalix.plugin.union") as Parcelable)
            fragment.setArguments(args)
            return fragment
        }
    }
    
    /**
     * Built in initViews from the available channels; its selected position, with -1 meaning no
     * channel, is the value that pay() receives.
     */
    private lateinit var adapter: PayChannelAdapter
    private lateinit var viewModel: CashierViewModel
    /**
     * Set in onCreate only when the argument is present; onViewCreated checks isInitialized before
     * anything reads it.
     */
    private lateinit var requestParams: CpPayOrder
    private var lastTimestamp: Long = 0L
    
    /**
     * 接收价格数据变化
     */
    override fun onChanged(priceData: Any?) {
        // The cast accepts null, which renderCashier treats as nothing to draw.
        renderCashier(ZeusTransformUtils.preCheckCast(priceData, CashierViewModel.PriceData::class.java, "jaldalix.plugin.union") as CashierViewModel.PriceData?)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so the coin flag, coupon index and order set
        // through it are shared by every handler below.
        viewModel = ZeusTransformUtils.preCheckCast(ViewModelProviders.of(ZeusTransformUtils.preCheckCast(this, Fragment::class.java, "jaldalix.plugin.union") as Fragment).get(CashierViewModel::class.java), CashierViewModel::class.java, "jaldalix.plugin.union") as CashierViewModel
        // With no discount to offer, the screen is skipped: the host activity is finished and
        // requestParams stays uninitialized.
        if (!viewModel.hasAnyDiscount()) {
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.finish()
            return
        }
        // A missing argument takes the same exit; both exits depend on the isInitialized guard in
        // onViewCreated to keep initViews from running.
        requestParams = ZeusTransformUtils.preCheckCast(this.arguments?.getParcelable<Parcelable>("pay_request_data"), CpPayOrder::class.java, "jaldalix.plugin.union") as CpPayOrder? ?: run {
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.finish()
            return
        }
    }
    
    /**
     * 初始化支付界面视图组件
     * @param view 根视图
     */
    private fun initViews(view: View) {
        // The channel list is read once here, so later changes to the available channels are not
        // reflected in this list.
        adapter = PayChannelAdapter(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, PayChannelManager.getAvailableChannels())
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.listview, "id", "listview")), ListView::class.java, "jaldalix.plugin.union") as ListView).setOnItemClickListener(ZeusTransformUtils.preCheckCast(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // While payNotRequired is set, choosing a different channel turns coins off. This
                // is the counterpart to renderCashier clearing the channel when coins are on, so
                // in that mode a channel and coin use do not stay selected together.
                if (adapter.getSelectedPosition() != position) {
                    if (viewModel.payNotRequired) {
                        viewModel.setUseCoins(false)
                    }
                }
                adapter.setSelectedPosition(position)
                // The button state depends on the selection, so it is recomputed after every item
                // click, including a click on the already selected row.
                updatePayButton()
            }
        }, AdapterView.OnItemClickListener::class.java, "jaldalix.plugin.union") as AdapterView.OnItemClickListener)
        val listView = ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.listview, "id", "listview")), ListView::class.java, "jaldalix.plugin.union") as ListView
        listView.setAdapter(ZeusTransformUtils.preCheckCast(adapter, ListAdapter::class.java, "jaldalix.plugin.union") as ListAdapter)
        // A null or empty product name shows an empty label.
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(requestParams.productName, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_product_name, "id", "tv_product_name")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(requestParams.productName, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
        } else {
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_product_name, "id", "tv_product_name")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast("", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        }
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.bt_go_pay, "id", "bt_go_pay")), TextView::class.java, "jaldalix.plugin.union") as TextView).setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Repeated taps are filtered by the throttle. The position passed to pay can be -1
                // when coins were chosen with payNotRequired, and nothing happens if the fragment
                // has no host activity.
                if (!RequestThrottle.isThrottled(500L)) {
                    HostPartUtils.getFragmentActivity(this@PayCashierFragment, "jaldalix.plugin.union")?.let { activity: FragmentActivity ->
                        viewModel.pay(activity, adapter.getSelectedPosition())
                    }
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.ll_coupon, "id", "ll_coupon")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!RequestThrottle.isThrottled(500L)) {
                    // benefitsData may be null, in which case the dialog gets a null coupon list;
                    // the current index is passed so the dialog opens on the present choice.
                    val benefitsData: BenefitsData? = requestParams.benefitsData
                    val dialog = CouponsDialogFragment.newInstance(benefitsData?.userCouponsList, viewModel.getSelectedCouponIndex())
                    dialog.setOnCouponSelectListener(ZeusTransformUtils.preCheckCast(object : CouponsDialogFragment.OnCouponSelectListener {
                        override fun onCouponSelected(position: Int) {
                            // The chosen index is stored on the view model and the pay button is
                            // refreshed at once.
                            viewModel.setSelectedCouponIndex(position)
                            updatePayButton()
                        }
                    }, CouponsDialogFragment.OnCouponSelectListener::class.java, "jaldalix.plugin.union") as CouponsDialogFragment.OnCouponSelectListener)
                    // Shown through the fragment's own manager under the tag coupons.
                    dialog.show(this@PayCashierFragment.getFragmentManager(), "coupons")
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.ll_coin, "id", "ll_coin")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A tap on the coin row is forwarded to the checkbox only while it is visible,
                // which renderCashier ties to priceData.canUseCoins; otherwise the tap does
                // nothing.
                val cbUseCoin = ZeusTransformUtils.preCheckCast(this@PayCashierFragment.findCachedView(ZeusTransformUtils.mapRes(R.id.cb_use_coin, "id", "cb_use_coin")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
                if (cbUseCoin.visibility == View.VISIBLE) {
                    (ZeusTransformUtils.preCheckCast(this@PayCashierFragment.findCachedView(ZeusTransformUtils.mapRes(R.id.cb_use_coin, "id", "cb_use_coin")), ImageView::class.java, "jaldalix.plugin.union") as ImageView).performClick()
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.cb_use_coin, "id", "cb_use_coin")), ImageView::class.java, "jaldalix.plugin.union") as ImageView).setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the view model flag is toggled here; the checkbox's selected look is set
                // from isUseCoins in renderCashier, not in this handler.
                viewModel.setUseCoins(!viewModel.getUseCoins())
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // The observer is registered before setRequestParams, so this fragment is already
        // listening when the view model receives the order; the fragment itself serves as the
        // lifecycle owner.
        @Suppress("UNCHECKED_CAST")
        viewModel.getPriceData().observe(ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner, ZeusTransformUtils.preCheckCast(this, Observer::class.java, "jaldalix.plugin.union") as Observer<CashierViewModel.PriceData>)
        viewModel.setRequestParams(requestParams)
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.ll_coupon, "id", "ll_coupon")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setVisibility(View.VISIBLE)
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.ll_coin, "id", "ll_coin")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setVisibility(View.VISIBLE)
    }
    
    /**
     * 创建Fragment视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return ZeusTransformUtils.inflate(inflater,
                ZeusTransformUtils.mapRes(R.layout.union_sdk_pay_core_fragment_cashier, "layout", "union_sdk_pay_core_fragment_cashier"), container, false, "jaldalix.plugin.union")
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If onCreate took an early exit, there is no order, and the views are left unwired while
        // the activity finishes.
        if (!::requestParams.isInitialized) return
        // getView() already returns the inflated root at this point, which findCachedView needs
        // for every lookup inside initViews.
        initViews(view)
    }
    
    /**
     * 渲染收银台界面
     * @param priceData 价格数据
     */
    fun renderCashier(priceData: CashierViewModel.PriceData?) {
        // A null value draws nothing and leaves the previous content on screen.
        if (priceData != null) {
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.cb_use_coin, "id", "cb_use_coin")), ImageView::class.java, "jaldalix.plugin.union") as ImageView).setSelected(priceData.isUseCoins)
            // With coins on and payNotRequired set, the channel selection is cleared to -1, so
            // updatePayButton must rely on the coin checkbox rather than on a channel.
            if (priceData.isUseCoins) {
                if (viewModel.payNotRequired) {
                    adapter.setSelectedPosition(-1)
                }
            }
            // Runs after the checkbox's selected state is set above, because updatePayButton reads
            // that state.
            updatePayButton()
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_origin_price, "id", "tv_origin_price")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_price_format, "string", "union_sdk_pay_core_price_format"), priceData.originPrice), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_coin_title, "id", "tv_coin_title")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_coin_title_usable, "string", "union_sdk_pay_core_coin_title_usable"), priceData.usableCoins), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_final_price, "id", "tv_final_price")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_price_format, "string", "union_sdk_pay_core_price_format"), priceData.finalPrice), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_best_price, "id", "tv_best_price")), TextView::class.java, "jaldalix.plugin.union") as TextView).setVisibility(if (priceData.isBestCoupons) View.VISIBLE else View.GONE)
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.cb_use_coin, "id", "cb_use_coin")), ImageView::class.java, "jaldalix.plugin.union") as ImageView).setVisibility(if (priceData.canUseCoins) View.VISIBLE else View.GONE)
            // Each discount line is shown only when its value exists and hidden otherwise, so an
            // amount from an earlier update does not stay visible.
            if (priceData.couponsDiscount != null) {
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_coupons_discount, "id", "tv_coupons_discount")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_coupon_price_format, "string", "union_sdk_pay_core_coupon_price_format"), priceData.couponsDiscount), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_coupons_discount, "id", "tv_coupons_discount")), TextView::class.java, "jaldalix.plugin.union") as TextView).setVisibility(View.VISIBLE)
            } else {
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_coupons_discount, "id", "tv_coupons_discount")), TextView::class.java, "jaldalix.plugin.union") as TextView).setVisibility(View.GONE)
            }
            // The coin discount also requires isUseCoins, so turning coins off hides it even while
            // coinsDiscount is still set.
            if (priceData.isUseCoins && priceData.coinsDiscount != null) {
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_coin_discount, "id", "tv_coin_discount")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_coin_discount, "string", "union_sdk_pay_core_coin_discount"), priceData.coinsDiscount), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_coin_discount, "id", "tv_coin_discount")), TextView::class.java, "jaldalix.plugin.union") as TextView).setVisibility(View.VISIBLE)
            } else {
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_coin_discount, "id", "tv_coin_discount")), TextView::class.java, "jaldalix.plugin.union") as TextView).setVisibility(View.GONE)
            }
            // A null totalDiscount hides the final discount line, the same way as the two lines
            // above.
            if (priceData.totalDiscount != null) {
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_final_discount, "id", "tv_final_discount")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_final_discount_price_format, "string", "union_sdk_pay_core_final_discount_price_format"), priceData.totalDiscount), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_final_discount, "id", "tv_final_discount")), TextView::class.java, "jaldalix.plugin.union") as TextView).setVisibility(View.VISIBLE)
            } else {
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.tv_final_discount, "id", "tv_final_discount")), TextView::class.java, "jaldalix.plugin.union") as TextView).setVisibility(View.GONE)
            }
        }
    }
    
    /**
     * 更新支付按钮状态
     */
    private fun updatePayButton() {
        // The labeled run lets the coin case skip the channel check: return@titleCheck jumps past
        // it to the enable code below.
        run titleCheck@{
            // Example: with payNotRequired set, the coin checkbox selected and the position at -1,
            // the button is enabled with the pay now text. With the same state but the checkbox
            // not selected, the button falls through to the disabled select-channel case.
            if (viewModel.payNotRequired) {
                val cbUseCoin: ImageView = ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.cb_use_coin, "id", "cb_use_coin")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
                if (cbUseCoin.isSelected()) return@titleCheck
            }
            // A negative position means no channel is chosen, so the button is greyed, relabeled
            // and made unclickable.
            if (adapter.getSelectedPosition() < 0) {
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.bt_go_pay, "id", "bt_go_pay")), TextView::class.java, "jaldalix.plugin.union") as TextView).setBackgroundResource(ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_bg_bt_disable, "drawable", "union_sdk_pay_core_bg_bt_disable"))
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.bt_go_pay, "id", "bt_go_pay")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_pay_select_channel, "string", "union_sdk_pay_core_pay_select_channel")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.bt_go_pay, "id", "bt_go_pay")), TextView::class.java, "jaldalix.plugin.union") as TextView).setClickable(false)
                // This returns from updatePayButton itself, not just from the run block, so the
                // enable code is skipped.
                return
            }
        }
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.bt_go_pay, "id", "bt_go_pay")), TextView::class.java, "jaldalix.plugin.union") as TextView).setBackgroundResource(ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_bg_bt_enable, "drawable", "union_sdk_pay_core_bg_bt_enable"))
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.bt_go_pay, "id", "bt_go_pay")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_pay_now, "string", "union_sdk_pay_core_pay_now")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(R.id.bt_go_pay, "id", "bt_go_pay")), TextView::class.java, "jaldalix.plugin.union") as TextView).setClickable(true)
    }
    
    // ==================== View 缓存 ====================
    
    /**
     * View缓存Map，用于存储已查找的View引用
     */
    private var viewCache: HashMap<Int, View?>? = null
    
    /**
     * 查找View并缓存
     * 如果View在缓存中则直接返回，否则通过findViewById查找并缓存
     * @param resId View的资源ID
     * @return 找到的View，如果未找到则返回null
     */
    fun findCachedView(resId: Int): View? {
        // The map is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached entry is returned directly without searching the hierarchy again.
        var view: View? = ZeusTransformUtils.preCheckCast(viewCache!!.get(resId), View::class.java, "jaldalix.plugin.union") as View?
        if (view == null) {
            // Before onCreateView, or after the view is gone, there is no root; null is returned
            // and nothing is cached.
            val rootView: View = this.getView() ?: return null
            view = rootView.findViewById<View>(resId)
            // A null result is stored too, but the null check above treats it as a miss, so that
            // id is searched again on the next call.
            viewCache!!.put(resId, view)
        }
        return view
    }
    
    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        // Does nothing when no lookup has happened yet and the map was never created.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
    
    /**
     * Fragment销毁时清除View缓存
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here keeps the next view created for this fragment from receiving
        // references into the discarded hierarchy.
        clearViewCache()
    }
}
