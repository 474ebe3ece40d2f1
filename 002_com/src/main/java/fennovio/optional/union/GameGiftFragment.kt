/*
 * Shows a list of in-game gift packs and lets the player open one on a detail page or claim it. A
 * GameGiftViewModel feeds the list through giftData and failures through errorMessage. The
 * observers registered in onPageViewCreated copy the list into giftList, which the adapter reads
 * directly, and onDestroyView removes them. Claiming calls requestGift, updates the clicked item
 * in place according to the response, shows a toast, refreshes the adapter and reports the
 * outcome.
 */
package fennovio.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.GameGiftViewModel

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * 游戏内礼包列表页面
 */
class GameGiftFragment : BaseActionBarFragment() {

    companion object {
        /**
         * Key for the saved-instance bundle entry that onPageCreated reads back into
         * titleImageUrl.
         */
        const val KEY_TITLE_IMAGE_URL = "title_image_url"
    }

    private lateinit var viewModel: GameGiftViewModel
    private var titleImageUrl: String = ""

    /**
     * The same list instance is shared with the adapter, so it is changed in place and never
     * reassigned, and every change must be followed by notifyDataSetChanged.
     */
    private val giftList = mutableListOf<GiftItem>()

    /**
     * Both callbacks receive an adapter position and use it as an index into giftList.
     */
    private val adapter: GiftListAdapter = GiftListAdapter(
        giftList,
        onItemClick = { position ->
            val giftItem = giftList[position]
            val bundle = Bundle()

            // 记录页面进入来源
            bundle.putString("from", "game_gift_list")
            bundle.putSerializable("gift_item", giftItem)
            bundle.putString("page_enter_from", "gift")

            val fragment = GiftDetailFragment().apply {
                // The detail page gets the clicked item as a Serializable plus fixed source tags.
                arguments = bundle
            }
            navigationController.navigate(fragment, "GiftDetailPage")
        },
        onActionClick = { position ->
            val item = giftList[position]
            val liveData = viewModel.requestGift(item.id)
            liveData.observe(this, Observer { giftResponse ->
                item.actionClickable = true
                // Each claim observes a new LiveData bound to the fragment's lifecycle. Before any
                // branch runs, the action is made clickable again. The success branch needs both a
                // success response and non-null data from ApiResponseUtils.getData.
                val giftData = ApiResponseUtils.getData(giftResponse)
                if (giftResponse.isSuccess() && giftData != null) {
                    item.cdKey = giftData.cdKey
                    // For example, a quantity of 10 becomes 9, and status 1 marks the item as
                    // collected. Code 5002 sets the same status.
                    item.quantity = item.quantity - 1
                    item.status = 1 // 兑换成功后更新状态
                    // 将兑换码复制到剪贴板
                    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    // The code is copied only when a ClipboardManager is available, but the copy
                    // notice is shown either way.
                    clipboard?.setPrimaryClip(ClipData.newPlainText("cdkey", giftData.cdKey))
                    CustomToast.showToast(
                        context,
                        R.string.union_drawer_gift_cdkey_copy_notice
                    )
                } else if (giftResponse.isFailure()) {
                    // Failure is checked before any body code, so a failed response always gets
                    // the network toast.
                    CustomToast.showToast(
                        context,
                        R.string.union_drawer_error_network
                    )
                } else if (giftResponse?.body?.code == 5001) {
                    // Code 5001 zeroes the local quantity without asking for a fresh list.
                    item.quantity = 0
                    CustomToast.showToast(
                        context,
                        R.string.union_drawer_gift_collect_empty_notice
                    )
                } else if (giftResponse?.body?.code == 5002) {
                    item.status = 1
                    CustomToast.showToast(
                        context,
                        R.string.union_drawer_gift_collect_collected_notice
                    )
                } else if (giftResponse?.body?.code == 5003) {
                    // Code 5003 passes the response code to the toast as an extra argument.
                    CustomToast.showToast(
                        context,
                        R.string.union_drawer_gift_collect_unsafe,
                        giftResponse?.body?.code
                    )
                } else if (giftResponse?.body?.code == 5005) {
                    // Code 5005 hands off to the account service: a phone login with the server
                    // message when isGameTypeOne is true, otherwise the device upgrade panel with
                    // fixed arguments.
                    val cloudManager = CloudManager.getInstance()
                    if (cloudManager.isGameTypeOne()) {
                        val service =
                            ServiceManager.getService(IAccountService::class.java)

                        service.startStandAlonePhoneLogin(
                            context,
                            giftResponse?.body?.message,
                            null
                        )
                    } else {
                        val service =
                            ServiceManager.getService(IAccountService::class.java)
                        service.openDeviceUpgradePanel(
                            context,
                            1,
                            "other",
                            false
                        )
                    }
                } else {
                    // Any other code ends here. After every branch the adapter is refreshed and
                    // reportGiftGet records 1 for success or 0 otherwise, with the code and
                    // message.
                    CustomToast.showToast(
                        context,
                        R.string.union_drawer_error_unknown
                    )
                }
                // 刷新列表
                adapter.notifyDataSetChanged()
                // 埋点：领取礼包
                DrawerEventReporter.reportGiftGet(
                    "main",
                    item.id.toString(),
                    item.title,
                    if (giftResponse.isSuccess()) 1 else 0,
                    giftResponse?.body?.code,
                    giftResponse?.body?.message
                )
            })
        }
    )

    override fun getTitleImageUrl(): String {
        return titleImageUrl
    }

    override fun getTitleIconRes(): Int {
        return R.drawable.union_drawer_icon_gift_title
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_fragment_game_gift
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
        super.onPageCreated(savedInstanceState)
        // The title image URL is restored only from saved state; otherwise it stays at its initial
        // value.
        titleImageUrl = savedInstanceState?.getString(KEY_TITLE_IMAGE_URL) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity scope is used when an activity is attached, so other fragments of that
        // activity get the same ViewModel; without one, the fragment's own scope is used.
        viewModel = activity?.let {
            ViewModelProviders.of(it).get(GameGiftViewModel::class.java)
        } ?: ViewModelProviders.of(this).get(GameGiftViewModel::class.java)

        startTime = System.currentTimeMillis()
        // This matches the "main" source passed to reportGiftGet.
        adapter.source = "main"
    }

    override fun getPageName(): String {
        return "gift"
    }

    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)

        // The loading state stays until one of the observers below switches to content or to
        // empty.
        showLoading()

        requireView().findViewById<RecyclerView>(R.id.rv_gift_list).apply {
            layoutManager = LinearLayoutManager(this@GameGiftFragment.context)
            adapter = this@GameGiftFragment.adapter
        }

        // A null response is ignored. An empty list shows the empty state and leaves giftList and
        // the adapter as they were.
        viewModel.giftData.observe(this, Observer { giftResponse ->
            giftResponse?.let {
                // Bound to the fragment's lifecycle, not its view's; onDestroyView removes it, and
                // this check still keeps requireView from throwing without a view.
                if (this@GameGiftFragment.view == null || !isAdded) {
                    return@Observer
                }

                if (it.giftItemList.isEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                    requireView().findViewById<RecyclerView>(R.id.rv_gift_list).visibility =
                        View.VISIBLE
                    // The contents are replaced wholesale rather than merged, so local edits made
                    // by earlier claims are discarded.
                    giftList.clear()
                    giftList.addAll(it.giftItemList)
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // Any error replaces whatever is shown with the empty state, even if content was already
        // shown, and toasts the message.
        viewModel.errorMessage.observe(this, Observer { errorMessage ->
            if (this@GameGiftFragment.view == null || !isAdded) {
                return@Observer
            }
            showEmpty()
            CustomToast.showToast(context, errorMessage)
        })
    }

    override fun onDestroyView() {
        // The fragment outlives its view on the back stack, and the next view adds its own
        // observers.
        viewModel.giftData.removeObservers(this)
        viewModel.errorMessage.removeObservers(this)
        super.onDestroyView()
    }
}
