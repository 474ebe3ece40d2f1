/*
 * Shows a searchable, paged list of VIP coupons in a search page and lets the user open a coupon's
 * detail page or collect it. The fragment builds on BaseSearchFragment: onCreate gets a
 * VipCouponsViewModel, starts loading and observes hint suggestions, while keyword changes feed
 * paged results into a lazily created CouponAdapter. Row clicks go through itemClickHandler, which
 * either navigates to CouponDetailFragment or collects the coupon, then refreshes the row and
 * reports the outcome. Each method first passes its arguments to PatchProxy.proxy and skips its
 * own body when that returns non-null.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.View

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.VipCouponsViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.android.arch.lifecycle.LifecycleOwner
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.arch.paging.PagedList
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

import org.greenrobot.eventbus.EventBus

class VipCouponListFragment : jaldalix.optional.union.BaseSearchFragment() {
    companion object {
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var viewModel: VipCouponsViewModel
    /**
     * Both filter values default to -1 and stay -1 when onPageCreated gets a null bundle or a
     * bundle without the key.
     */
    private var vipLevel = -1
    private var couponType = -1

    /**
     * Handed to CouponAdapter. The first argument picks the action, and the second is the adapter
     * row that is refreshed after a collect.
     */
    private val itemClickHandler: (Int, Int, VipCouponItem) -> Unit

    init {
        // Action 0 opens the coupon detail page, action 2 collects the coupon.
        itemClickHandler = _lambda@{ position, bindingAdapterPosition, item ->

            if (PatchProxy.proxy(arrayOf(position, bindingAdapterPosition, item), this, changeRedirect, false, "ea93972a1354ddfbddad7e0b49ea3b00") != null) {
                return@_lambda
            }
            when (position) {
                0 -> {
                    // Navigation needs an attached view. A click that arrives after the view is
                    // gone is ignored.
                    if (view == null) {
                        return@_lambda
                    }
                    // The detail page receives the coupon's batch id and activity id plus a fixed
                    // send_type of 3.
                    val args = Bundle().apply {
                        putLong("batch_id", item.id)
                        putLong("activity_id", item.activityId)
                        putInt("send_type", 3)
                    }
                    CouponDetailFragment().apply {
                        arguments = args
                    }.let {
                        navigationController.navigate(it, "CouponDetailPage")
                    }
                }

                2 -> {
                    // Each collect click starts its own request and observer, tied to this
                    // fragment's lifecycle.
                    viewModel.collectVipCoupon(item.id).observe(this, object : Observer<ApiResponse<BaseResponse>> {
                        override fun onChanged(response: ApiResponse<BaseResponse>?) {
                            if (PatchProxy.proxy(arrayOf(response), this, changeRedirect, false, "f0899c47537765c9b93be816b4730bb3") != null) {
                                return
                            }
                            handleResponse(response)
                        }

                        private fun handleResponse(response: ApiResponse<BaseResponse>?) {
                            if (PatchProxy.proxy(arrayOf(response), this, changeRedirect, false, "b3e62973278f0b5730df8fddcf1bf309") != null) {
                                return
                            }
                            // The response can arrive after the fragment is detached. Returning
                            // here keeps the context!! calls below from throwing on a null
                            // context.
                            if (view == null || isAdded.not()) {
                                return
                            }
                            // Only a non-null, successful body with code 0 yields true. For
                            // example, code -5003 shows the level-not-enough toast and reports
                            // false, and a failed or empty response shows the network-error toast.
                            val success = if (response != null && response.isSuccessful && response.body != null) {
                                if (response.body?.code == -5001) {
                                    CustomToast.showToast(context!!, R.string.union_drawer_vip_coupons_collected)
                                    false
                                } else if (response.body?.code == -5003) {
                                    CustomToast.showToast(context!!, R.string.union_drawer_vip_coupons_level_not_enough)
                                    false
                                } else if (response.body?.code == 5003) {
                                    // Unlike the other messages, this toast also receives the
                                    // response code as a format argument.
                                    CustomToast.showToast(context!!, R.string.union_drawer_vip_coupons_unsafe, response.body!!.code)
                                    false
                                } else if (response.body?.code == 0) {
                                    // Setting status 2 on the item before the refresh below lets
                                    // the redrawn row show the collected state. Other listeners
                                    // learn of it through the posted CouponCollectedEvent.
                                    item.status = 2
                                    CustomToast.showToast(context!!, R.string.union_drawer_vip_coupons_collect_success)
                                    EventBus.getDefault().post(CouponCollectedEvent(item.id))
                                    true
                                } else {
                                    CustomToast.showToast(context!!, R.string.union_drawer_error_unknown)
                                    false
                                }
                            } else {
                                CustomToast.showToast(context!!, R.string.union_drawer_error_network)
                                false
                            }
                            // This runs for every outcome, so the row is redrawn even when
                            // collecting fails.
                            adapter.notifyItemChanged(bindingAdapterPosition)

                            // When the response or its body is null, the code is reported as -1
                            // and the message as null, and a missing title becomes an empty
                            // string.
                            DrawerEventReporter.reportCouponGet(
                                    "coupon_list",
                                    item.id.toString(),
                                    item.title ?: "",
                                    success,
                                    response?.body?.code ?: -1,
                                    response?.body?.message
                            )
                        }
                    })
                }

                else -> {

                }
            }

        }
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeRedirect, false, "90d8512e40b9be435260f8114abbb8b4") != null) {
            return
        }
        super.onPageCreated(savedInstanceState)
        // The same bundle is read for both filters. A missing bundle leaves both at -1.
        vipLevel = savedInstanceState?.getInt("vip_level", -1) ?: -1
        couponType = savedInstanceState?.getInt("coupon_type", -1) ?: -1
    }

    override fun onPageViewCreated(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeRedirect, false, "87904e22b99b2b2d6a6a47985c25ddda") != null) {
            return
        }
        super.onPageViewCreated(view)
        mEditText.setHint(R.string.union_drawer_search_coupon_hint)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeRedirect, false, "aef91e6fbe7381b56f2641a2e821fa34") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(VipCouponsViewModel::class.java)
        // Loading starts with whatever values vipLevel and couponType hold at this point.
        viewModel.loadCoupons(vipLevel, couponType)
        viewModel.getSuggestionsLiveData().observe(this as LifecycleOwner, object : Observer<VipCouponsViewModel.SearchSuggestionsData> {
            override fun onChanged(searchSuggestions: VipCouponsViewModel.SearchSuggestionsData?) {
                if (PatchProxy.proxy(arrayOf(searchSuggestions), this, changeRedirect, false, "61a2d6ee3338b2d74aeb91ffa4fa7acd") != null) {
                    return
                }
                handleSuggestions(searchSuggestions)
            }

            private fun handleSuggestions(data: VipCouponsViewModel.SearchSuggestionsData?) {
                if (PatchProxy.proxy(arrayOf(data), this, changeRedirect, false, "70f551bd318c445af146969e4d7d8891") != null) {
                    return
                }
                if (data != null) {
                    // Entries with a null or empty name are dropped, which makes the !! safe. For
                    // example, names ["a", null, ""] become ["a"], passed on with the request id
                    // so the base class can match them to its request.
                    onSuggestionsLoaded(data.reqId, data.list.filter { !it.name.isNullOrEmpty() }.map { it.name!! })
                }
            }
        })
    }

    override fun bindSuggestionView(resultView: RecyclerView) {
        if (PatchProxy.proxy(arrayOf(resultView), this, changeRedirect, false, "b81a0c8c4f7f24b609228bc56c30d7a6") != null) {
            return
        }
        // The suggestion list shares the same adapter as the click handler and the lifecycle
        // calls.
        resultView.layoutManager = LinearLayoutManager(context)
        resultView.adapter = adapter
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        resultView.itemAnimator = null
        // Clearing earlier observers first means that binding the view again leaves a single
        // observer on the show-empty data.
        viewModel.getShowEmptyLiveData().removeObservers(this as LifecycleOwner)
        viewModel.getShowEmptyLiveData().observe(this as LifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean?) {
                if (PatchProxy.proxy(arrayOf(isLoading), this, changeRedirect, false, "0975852b28700c735e8d15c2a4e4435d") != null) {
                    return
                }
                handleLoading(isLoading)
            }

            private fun handleLoading(isLoading: Boolean?) {
                if (PatchProxy.proxy(arrayOf(isLoading), this, changeRedirect, false, "7879a9b3c07576473798bb2a26e8cb92") != null) {
                    return
                }
                // A null value counts as false, so only an explicit true switches the search mode.
                updateSearchMode(isLoading == true)
            }
        })
    }

    override fun onSearchRequested(page: Int, text: String) {
        if (PatchProxy.proxy(arrayOf(page, text), this, changeRedirect, false, "7cdcf55b89d69f39b6c1d753f1540125") != null) {
            return
        }
        // Coupon type 1 searches with mode 1, and every other value, including the default -1,
        // uses mode 2.
        if (couponType == 1) {
            viewModel.searchHint(this, text, page, 1)
        } else {
            viewModel.searchHint(this, text, page, 2)
        }

    }

    override fun onKeywordChanged(text: String) {
        if (PatchProxy.proxy(arrayOf(text), this, changeRedirect, false, "26fd45514f36285859b9c7e8aa64833a") != null) {
            return
        }
        // Each keyword change gets a new paged result stream, and whichever list it emits replaces
        // the adapter's contents.
        viewModel.searchCoupons(text).observe(this as LifecycleOwner, object : Observer<PagedList<VipCouponItem>> {
            override fun onChanged(results: PagedList<VipCouponItem>?) {
                if (PatchProxy.proxy(arrayOf(results), this, changeRedirect, false, "9d8a3fbd6dcfd4a4daddeb618f6b5a50") != null) {
                    return
                }
                handleResults(results)
            }

            private fun handleResults(results: PagedList<VipCouponItem>?) {
                if (PatchProxy.proxy(arrayOf(results), this, changeRedirect, false, "02280e09b58de3da51f41a2f9207a6e9") != null) {
                    return
                }
                adapter.submitList(results)
            }
        })

    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeRedirect, false, "174461e5248fb1f1cf2e27c39bc790a6") != null) {
            return
        }
        super.onDestroy()
        // The adapter's pause, resume and destroy calls follow the fragment's own lifecycle
        // callbacks, so these three overrides must stay in step with it.
        adapter.destroy()
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeRedirect, false, "d6236ff435d531e13baa0361af7b5aaa") != null) {
            return
        }
        super.onPause()
        adapter.pause()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeRedirect, false, "53d2849227538be483d476de28bf421a") != null) {
            return
        }
        super.onResume()
        // Resuming needs a context. If the fragment is not attached, context!! throws.
        adapter.resume(context!!)
    }

    private val adapterLazy =
            lazy {
                // The adapter gets the page name, the click handler, and a lookup that finds a row
                // view in the result list by its tag.
                return@lazy CouponAdapter(getPageName(), itemClickHandler, { tag -> getResultView().findViewWithTag(tag) })
            }

    private val adapter: CouponAdapter
        get() {
            // If the proxy returns a result, its result value is used as the adapter. Otherwise
            // the lazily built one is returned, which is created once and then reused.
            val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeRedirect, false, "44ad443ec488b5f880baf6dd389de307")
            return if (patchRedirect != null) {
                patchRedirect.result as CouponAdapter
            } else {
                return adapterLazy.value
            }
        }

    override fun getPageName(): String {
        // The same name is passed to CouponAdapter and matches the source used when a collect is
        // reported.
        return "coupon_list"
    }
}
