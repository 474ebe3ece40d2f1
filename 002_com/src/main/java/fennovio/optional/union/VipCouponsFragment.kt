/*
 * Shows VIP coupons for a VIP level and coupon type read from the page bundle, and lets the user
 * open a coupon's detail page or collect it. onCreate asks the view model to load coupons.
 * onPageViewCreated attaches a lazily built adapter to the list and observes the view model's
 * empty-state and paged-list LiveData. The adapter reports taps through clickListener. Collecting
 * observes a separate LiveData, maps the response to a toast, updates the item and row, and
 * reports the result.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.View
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.VipCouponsViewModel
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class VipCouponsFragment : BaseSearchFragment() {

    companion object {

        /**
         * These keys are read in onPageCreated and written again in onSearchClick, so the search
         * page gets the same filters.
         */
        const val vipLevelKey = "vip_level"
        const val couponTypeKey = "coupon_type"

    }

    private lateinit var viewModel: VipCouponsViewModel

    /**
     * Action 0 opens the detail page and action 2 collects the coupon; any other action value does
     * nothing. position is used only to refresh that one row.
     */
    private val clickListener: (Int, Int, VipCouponItem) -> Unit = { action, position, item ->
        when (action) {
            0 -> {
                // jump to details page
                view?.let {
                    val args = Bundle().apply {
                        putLong("batch_id", item.id)
                        putLong("activity_id", item.activityId)
                        putInt("send_type", 3)
                    }
                    val fragment = CouponDetailFragment().apply {
                        arguments = args
                    }
                    navigationController.navigate(fragment, "CouponDetailPage")
                }
            }
            2 -> {
                // collect coupon
                viewModel.collectVipCoupon(item.id).observe(this, Observer { response ->
                    if (view == null || !isAdded) {
                        return@Observer
                    }
                    var success = false
                    when {
                        // A null response, an unsuccessful result and a missing body are all shown
                        // as a network error. Because this branch runs first, the later branches
                        // can use body!! without a null check.
                        response == null || !response.isSuccessful || response.body == null -> {
                            // network error
                            CustomToast.showToast(
                                context, R.string.union_drawer_error_network
                            )
                        }
                        response.body!!.code == -5003 -> {
                            // VIP 等级不满足
                            CustomToast.showToast(
                                context, R.string.union_drawer_vip_coupons_level_not_enough
                            )
                        }
                        response.body!!.code == -5001 -> {
                            CustomToast.showToast(
                                context, R.string.union_drawer_vip_coupons_collected
                            )
                        }
                        response.body!!.code == 5003 -> {
                            // This toast passes the response code as a format argument to the
                            // string.
                            CustomToast.showToast(
                                context, R.string.union_drawer_vip_coupons_unsafe, response.body!!.code
                            )
                        }
                        response.body!!.code == 0 -> {
                            // success
                            success = true
                            // The item is changed in place, so the notifyItemChanged call below
                            // rebinds the row with the new status.
                            item.status = 2
                            CustomToast.showToast(
                                context, R.string.union_drawer_vip_coupons_collect_success
                            )
                        }
                        else -> {
                            CustomToast.showToast(
                                context, R.string.union_drawer_error_unknown
                            )
                        }
                    }
                    // 更新当前项
                    adapterOf().notifyItemChanged(position)
                    // This runs for every outcome, failures included. When there is no body, the
                    // code falls back to -1 and the message is null.
                    DrawerEventReporter.reportCouponGet(
                        "coupon_list",
                        item.id.toString(),
                        item.title ?: "",
                        success,
                        response?.body?.code ?: -1,
                        response?.body?.message
                    )
                })
            }
        }
    }

    /**
     * The adapter is created once, on first access. The lambda finds a row view in the list by its
     * tag and yields null if the view or the list is missing.
     */
    private val adapterLazy = lazy {
        CouponAdapter(
            getPageName(), clickListener
        ) {
            view
                ?.findViewById<RecyclerView>(R.id.rv_coupons_list)
                ?.findViewWithTag<View>(it)
        }
    }

    /**
     * -1 means the argument was not supplied; onPageViewCreated then shows the empty state.
     */
    private var vipLevel = -1

    private var couponType = -1

    override fun onPageCreated(bundle: Bundle?) {
        super.onPageCreated(bundle)
        // args
        vipLevel = bundle?.getInt(vipLevelKey, -1) ?: -1
        couponType = bundle?.getInt(couponTypeKey, -1) ?: -1
    }

    override fun getLayoutId(): Int = R.layout.union_drawer_layout_vip_coupons

    override fun getPageName(): String = "coupon_list"

    override fun onSearchClick() {
        view?.let {
            val args = Bundle().apply {
                putInt(vipLevelKey, vipLevel)
                putInt(couponTypeKey, couponType)
            }
            val fragment = VipCouponListFragment().apply {
                arguments = args
            }
            navigationController.navigate(fragment, "CouponSearchPage")
        }
    }

    override fun readArguments(): String {
        // A negative level is shown as 0. couponType 1 picks the platform title and any other
        // value picks the games title; for example, vipLevel -1 with couponType 2 gives the games
        // title with level 0.
        val vipLv = if (vipLevel < 0) 0 else vipLevel
        return if (couponType == 1) {
            getString(
                R.string.union_drawer_vip_platform_coupons_page_title, vipLv
            )
        } else {
            getString(
                R.string.union_drawer_vip_games_coupons_page_title, vipLv
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so repeated calls return the same instance
        // for this owner.
        viewModel = ViewModelProviders.of(this).get(VipCouponsViewModel::class.java)
        viewModel.loadCoupons(vipLevel, couponType)
    }

    override fun onPause() {
        super.onPause()
        // Pause, resume and destroy are forwarded to the adapter. Because adapterLazy builds the
        // adapter on first access, these calls create it if it does not exist yet.
        adapterOf().pause()
    }

    override fun onResume() {
        super.onResume()
        adapterOf().resume(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapterOf().destroy()
    }

    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)
        super.showLoading()
        super.setSearchIconVisible(false)
        // The search icon is hidden by default and shown only for couponType 2. Missing filters
        // stop setup here, so no adapter or observers are attached.
        if (vipLevel == -1 || couponType == -1) {
            showEmpty()
            return
        }
        if (couponType == 2) {
            super.setSearchIconVisible(true)
        }
        view.findViewById<RecyclerView>(R.id.rv_coupons_list)?.layoutManager = LinearLayoutManager(
            context
        )
        // 禁用动画
        view.findViewById<RecyclerView>(R.id.rv_coupons_list)?.itemAnimator = null
        view.findViewById<RecyclerView>(R.id.rv_coupons_list).adapter = adapterOf()
        // live data
        viewModel.getShowEmptyLiveData().removeObservers(this)
        viewModel.getShowEmptyLiveData().observe(this, Observer {
            if (this@VipCouponsFragment.view == null || !isAdded) {
                return@Observer
            }
            // true shows the list; false or null shows the empty state.
            if (it == true) {
                // list
                showContent()
            } else {
                // empty
                showEmpty()
            }
        })
        viewModel.getVipCouponsPagedList().removeObservers(this)
        viewModel.getVipCouponsPagedList().observe(this, Observer {
            // submit list
            adapterOf().submitList(it)
        })
    }

    private fun adapterOf(): CouponAdapter {
        return adapterLazy.value
    }


}
