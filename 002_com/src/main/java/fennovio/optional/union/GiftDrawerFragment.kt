/*
 * A gift search page: typing a keyword swaps the adapter's list for the view model's gift search
 * results, and search requests go through suggestions that are observed once in onCreate and
 * handed to onSuggestionsLoaded. Adapter callbacks either open a detail page or start collecting a
 * gift. A collect call fetches a key, updates the item in place, copies the key to the clipboard,
 * posts an event and reports the outcome. The vipLevel read in onPageCreated is passed to
 * setGiftType in onCreate, so it stays -1 unless onPageCreated has run first.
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
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.VipGiftViewModel
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R
import org.greenrobot.eventbus.EventBus

class GiftDrawerFragment : jaldalix.optional.union.BaseSearchFragment() {
    /**
     * The adapter is built on first use. Action 2 collects a gift, action 0 opens the detail page,
     * and any other action code does nothing. The last lambda finds a row in the result view by
     * its tag.
     */
    private val adapterLazy = lazy {
        jaldalix.optional.union.VipGiftAdapter(getPageName(), { action, position, item ->
            when (action) {
                2 -> collectGift(position, item)
                // Navigation happens only while the fragment still has a view, so a late click
                // after teardown is dropped.
                0 -> if (view != null) {
                    val bundle = Bundle().apply {
                        putString("from", "game_gift_list")
                        putSerializable("gift_item", item)
                        putString("page_enter_from", "gift")
                    }
                    val fragment = GiftDetailFragment()
                    fragment.arguments = bundle
                    navigationController.navigate(fragment, "GiftDetailPage")
                }
            }
        }, { getResultView().findViewWithTag<View>(it) })
    }
    private val adapter by adapterLazy
    /**
     * This stays -1 when the bundle is null or has no vip_level entry.
     */
    private var vipLevel: Int = -1
    override fun getPageName(): String = "gift"
    private lateinit var viewModel: VipGiftViewModel

    override fun onPageCreated(bundle: Bundle?) {
        super.onPageCreated(bundle)
        vipLevel = bundle?.getInt("vip_level", -1) ?: -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(VipGiftViewModel::class.java)
        viewModel.setGiftType(vipLevel)
        viewModel.suggestions.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            // Keeps suggestion names in order and drops null items and null or empty names, so
            // [null, "", "A"] becomes ["A"].
            val keywords = it.list.mapNotNull {
                val name = it?.name
                if (name.isNullOrEmpty()) {
                    null
                } else {
                    name
                }
            }
            onSuggestionsLoaded(it.reqId, keywords)
        })
    }

    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)
        mEditText.setHint(R.string.union_drawer_search_gift_hint)
    }

    override fun bindSuggestionView(resultView: RecyclerView) {
        resultView.layoutManager = LinearLayoutManager(context)
        // Item animations are off, so notifyItemChanged in collectGift redraws a row in place.
        resultView.itemAnimator = null
        resultView.adapter = adapter
        // Earlier hasMore observers are removed so that binding again does not stack callbacks. A
        // null value counts as false.
        viewModel.hasMore.removeObservers(this)
        viewModel.hasMore.observe(this, Observer { updateSearchMode(it == true) })
    }

    override fun onSearchRequested(reqId: Int, keyword: String) {
        viewModel.observeSearchSuggestions(this, keyword, reqId, 3)
    }

    override fun onKeywordChanged(keyword: String) {
        // Each keyword observes the LiveData returned for it and replaces the adapter's whole list
        // on every emission.
        viewModel.searchGifts(keyword).observe(this, Observer {
            adapter.submitList(it)
        })
    }

    private fun collectGift(position: Int, item: GiftItem) {
        viewModel.fetchGifts(item.id).observe(this@GiftDrawerFragment, Observer { it ->
            if (view == null || isAdded.not()) {
                return@Observer
            }
            // The action is made clickable again whatever the outcome.
            item.actionClickable = true
            val resp: CollectGiftResponse? = ApiResponseUtils.getData(it)
            // Success needs both a success flag and non-null data. Otherwise nothing is copied or
            // posted.
            if (ApiResponseUtils.isSuccess(it) && resp != null) {
                item.cdKey = resp.cdKey
                // The local count drops by one, for example 5 becomes 4, and status 1 marks the
                // gift as taken.
                item.quantity--
                item.status = 1
                val context = context
                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText("cdkey", resp.cdKey)
                clipboard?.setPrimaryClip(clip)
                CustomToast.showToast(context, R.string.union_drawer_gift_cdkey_copy_notice)
                EventBus.getDefault().post(GiftCollectedEvent(item.id, item.cdKey))
            } else if (ApiResponseUtils.isFailure(it)) {
                CustomToast.showToast(context, R.string.union_drawer_error_network)
            } else {
                val code = it?.body?.code
                // For 5003 and 5004 the code is also passed as a format argument to the toast. For
                // 5005 an account flow opens instead of a toast. A null or unlisted code shows the
                // unknown-error toast.
                when (code) {
                    5001 -> {
                        item.quantity = 0 // 领完了
                        CustomToast.showToast(context, R.string.union_drawer_gift_collect_empty_notice)
                    }
                    5002 -> {
                        item.status = 1 // 已领取
                        CustomToast.showToast(context, R.string.union_drawer_gift_collect_collected_notice)
                    }
                    5003 -> CustomToast.showToast(context,
                        R.string.union_drawer_gift_collect_unsafe, code)
                    5004 -> CustomToast.showToast(context,
                        R.string.union_drawer_gift_collect_level_not_enough, code)
                    5005 -> {
                        if (CloudManager.getInstance().isGameTypeOne) {
                            ServiceManager.getService(IAccountService::class.java).startStandAlonePhoneLogin(context, it?.body?.message, null)
                        } else {
                            ServiceManager.getService(IAccountService::class.java).openDeviceUpgradePanel(context, 1, "other", false)
                        }
                    }
                    else -> CustomToast.showToast(context, R.string.union_drawer_error_unknown)
                }
            }
            // This runs after every branch, so the row shows any changed quantity, status or key.
            // The report sends 1 or 0 for success together with the raw code and message.
            adapter.notifyItemChanged(position)
            val giftId = item.id.toString()
            val giftName = item.title
            val isSuccess = if (ApiResponseUtils.isSuccess(it)) 1 else 0
            val errorCode = it?.body?.code
            val errorMsg = it?.body?.message
            DrawerEventReporter.reportGiftGet("gift", giftId, giftName, isSuccess, errorCode, errorMsg)
        })
    }

    override fun onPause() {
        super.onPause()
        // Adapter downloads pause and resume with the fragment, and release frees the adapter once
        // the fragment is destroyed.
        adapter.pauseDownloads()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
    }

    override fun onResume() {
        super.onResume()
        adapter.resumeDownloads(context)
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The cache map is created on first lookup. A cached null counts as a miss, so the lookup is
     * tried again later. With no root view, the method returns null and caches nothing.
     */
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result: View? = viewCache!![id]
        if (result == null) {
            val rootView = view ?: return null
            result = rootView.findViewById(id)
            viewCache!![id] = result
        }
        return result
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops views from a destroyed hierarchy from being returned after the view
        // is recreated.
        clearViewCache()
    }
}
