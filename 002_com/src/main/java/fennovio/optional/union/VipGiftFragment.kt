/*
 * Shows a paged list of gifts for one VIP level read from the page arguments, and lets the user
 * open a gift's details or collect it. onPageCreated stores the level, onCreate hands it to the
 * view model, and onPageViewCreated attaches the shared adapter to the RecyclerView and observes
 * the view model's hasMore and paged list to switch between content and empty states. collectGift
 * observes the fetch result and updates the GiftItem in place. On success it copies the returned
 * cd key to the clipboard; on failure it shows a toast chosen by the error code. It then refreshes
 * the row and reports the event. The adapter's downloads are paused, resumed and released as the
 * fragment moves through its lifecycle.
 */
package fennovio.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.VipGiftViewModel
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class VipGiftFragment : BaseSearchFragment() {
    private lateinit var viewModel: VipGiftViewModel
    /**
     * -1 means no level was supplied, and onPageViewCreated then shows the empty state.
     */
    private var vipLevel = -1
    override fun getLayoutId(): Int = R.layout.union_drawer_layout_vip_gift
    override fun getPageName(): String = "gift"

    override fun readArguments(): String =
        getString(R.string.union_drawer_vip_gifts_page_title, vipLevel.takeIf { it >= 0 } ?: 0)

    override fun onSearchClick() {
        view ?: return
        navigationController.navigate(GiftDrawerFragment().apply {
            arguments = Bundle().apply {
                // Forwards the same level to the search page, -1 included.
                putInt(VIP_LEVEL_KEY, vipLevel)
            }
        }, "GiftSearchPage")
    }

    override fun onPageCreated(args: Bundle?) {
        super.onPageCreated(args)
        // A missing bundle and a missing key both give -1.
        vipLevel = args?.getInt(VIP_LEVEL_KEY, -1) ?: -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(VipGiftViewModel::class.java)
        // Passes whatever vipLevel holds at this point, which stays -1 unless onPageCreated has
        // already run.
        viewModel.setGiftType(vipLevel)
    }

    override fun onPause() {
        super.onPause()
        // The adapter's download state follows the fragment: it is paused here, resumed in
        // onResume and released in onDestroy.
        adapter.pauseDownloads()
    }

    override fun onResume() {
        super.onResume()
        adapter.resumeDownloads(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
    }

    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)
        // The loading state stays until hasMore first emits or the level check below shows the
        // empty state.
        showLoading()
        // Without a level nothing is observed, so the page stays empty with the search icon
        // hidden.
        if (vipLevel == -1) {
            setSearchIconVisible(false)
            showEmpty()
            return
        }
        with(requireView().findViewById<RecyclerView>(R.id.rv_gift_list)) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@VipGiftFragment.adapter
            // With no item animator, notifyItemChanged after a collect redraws the row without a
            // change animation.
            itemAnimator = null
        }
        // Clearing earlier observers first keeps one observer per LiveData if the view is created
        // again for the same fragment, since the fragment itself is the lifecycle owner.
        viewModel.hasMore.removeObservers(this)
        viewModel.hasMore.observe(this, Observer {
            // Ignores emissions that arrive after the view is gone or the fragment is detached.
            if (this@VipGiftFragment.view == null || !isAdded) return@Observer
            // Both null and false lead to the empty state.
            if (it == true) {
                showContent()
            } else {
                showEmpty()
            }
        })
        viewModel.getVipGiftsPagedList().removeObservers(this)
        viewModel.getVipGiftsPagedList().observe(this, Observer {
            adapter.submitList(it)
        })
    }

    private fun collectGift(position: Int, giftItem: GiftItem) {
        // Each call adds a new observer tied to the fragment's lifecycle; its first step makes the
        // item's action clickable again whatever the outcome.
        viewModel.fetchGifts(giftItem.id).observe(
            this,
            Observer { response ->
                giftItem.actionClickable = true
                val collectResult = ApiResponseUtils.getData(response) as CollectGiftResponse?
                val isSuccess = ApiResponseUtils.isSuccess(response)
                val body = (response?.body as? Response<*>)
                // Success needs both isSuccess and non-null data; a success flag with null data
                // falls through to the later branches.
                if (isSuccess && collectResult != null) {
                    giftItem.cdKey = collectResult.cdKey
                    // A gift with quantity 10 shows 9 after a successful collect, and status 1 is
                    // the same value the already-collected code sets.
                    giftItem.quantity -= 1
                    giftItem.status = 1
                    val context = context
                    (context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.primaryClip =
                        ClipData.newPlainText("cdkey", collectResult.cdKey)
                    CustomToast.showToast(context, R.string.union_drawer_gift_cdkey_copy_notice)
                } else if (ApiResponseUtils.isFailure(response)) {
                    CustomToast.showToast(context, R.string.union_drawer_error_network)
                } else {
                    val code = body?.code
                    // A null body or null code reaches the else branch.
                    when (code) {
                        // no gifts left
                        5001 -> {
                            giftItem.quantity = 0
                            CustomToast.showToast(
                                context,
                                R.string.union_drawer_gift_collect_empty_notice
                            )
                        }
                        // already collected
                        5002 -> {
                            giftItem.status = 1
                            CustomToast.showToast(
                                context,
                                R.string.union_drawer_gift_collect_collected_notice
                            )
                        }
                        // For 5003 and 5004 the code itself is passed as a format argument to the
                        // toast string.
                        5003 -> {
                            CustomToast.showToast(
                                context, R.string.union_drawer_gift_collect_unsafe, code
                            )
                        }
                        5004 -> {
                            CustomToast.showToast(
                                context,
                                R.string.union_drawer_gift_collect_level_not_enough,
                                code
                            )
                        }
                        // the account has to log in or be upgraded first
                        5005 -> {
                            // Which account flow opens depends on CloudManager; only the
                            // phone-login path receives the server message.
                            if (CloudManager.getInstance().isGameTypeOne()) {
                                ServiceManager.getService(IAccountService::class.java)
                                    .startStandAlonePhoneLogin(
                                        context,
                                        body?.message,
                                        null
                                    )
                            } else {
                                ServiceManager.getService(IAccountService::class.java)
                                    .openDeviceUpgradePanel(context, 1, "other", false)
                            }
                        }
                        else -> {
                            CustomToast.showToast(
                                context, R.string.union_drawer_error_unknown
                            )
                        }
                    }
                }
                // Runs for every outcome so the row shows the fields changed above.
                adapter.notifyItemChanged(position)
                // Reports 1 or 0 for success, together with the body's code and message; both are
                // null when the response body is not a Response.
                DrawerEventReporter.reportGiftGet(
                    "gift",
                    giftItem.id.toString(),
                    giftItem.title,
                    if (ApiResponseUtils.isSuccess(response)) 1 else 0,
                    body?.code,
                    body?.message
                )
            })
    }

    /**
     * Created on first use, which can be any lifecycle callback that touches it. viewFinder looks
     * up a row view by its tag and returns null when the fragment has no view.
     */
    private val adapter by lazy {
        jaldalix.optional.union.VipGiftAdapter(getPageName(),
            onAction = { clickEvent, position, giftItem ->
                when (clickEvent) {
                    // open the gift detail page
                    0 -> {
                        // Navigation is skipped when the fragment has no view, the same guard used
                        // in onSearchClick.
                        view ?: return@VipGiftAdapter
                        navigationController.navigate(GiftDetailFragment().apply {
                            arguments = Bundle().apply {
                                putString("from", "game_gift_list")
                                putSerializable("gift_item", giftItem)
                                putString("page_enter_from", "gift")
                            }
                        }, "GiftDetailPage")
                    }
                    // collect the gift
                    2 -> {
                        // Click events other than 0 and 2 fall to the empty else branch.
                        collectGift(position, giftItem)
                    }
                    else -> {}
                }
            },
            viewFinder = {
                view?.findViewById<RecyclerView>(R.id.rv_gift_list)?.findViewWithTag<View>(it)
            })
    }

    companion object {
        /**
         * Argument key read by onPageCreated and written when this page opens the search page.
         */
        const val VIP_LEVEL_KEY = "vip_level"
    }
}
