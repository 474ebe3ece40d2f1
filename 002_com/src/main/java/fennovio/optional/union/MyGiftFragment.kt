/*
 * Shows the user's gift list in a RecyclerView fed by MyGiftViewModel, with a two-tab drawer that
 * switches between the current game and all games. Each time the view is created, the fragment
 * re-attaches observers for the gift data and error messages, rebuilds the drawer and, on first
 * load only, requests gifts. Otherwise it restores the tab and scroll position that onStop saved.
 * Tapping a row opens GiftDetailFragment with that item. View lookups go through a per-view cache
 * that onDestroyView clears.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.MyGiftViewModel
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R
import java.io.Serializable

class MyGiftFragment : BaseActionBarFragment() {

    private var drawerView : ScreenTabDrawer? = null
    /**
     * Tab index saved in onStop and passed to showFilterMenu so the drawer reopens on the same
     * tab: 0 is the current game and 1 is all games.
     */
    private var selectedTab : Int = 0
    /**
     * Adapter position and pixel offset of the first visible row, captured in onStop and applied
     * when the view is recreated.
     */
    private var firstVisiblePosition : Int = 0
    private var firstVisibleOffset : Int = 0

    private lateinit var mViewModel : MyGiftViewModel

    /**
     * Views keyed by resource id. It is created lazily and emptied in onDestroyView, because
     * entries point into a view hierarchy that is then gone.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Reset in onCreate and cleared after the first request, so later view recreations in the same
     * fragment instance do not fetch again.
     */
    private var firstLoad = true

    /**
     * The same list instance is handed to every adapter, and the click lambda indexes into it by
     * row position.
     */
    private val gifts = ArrayList<GiftItem>()

    override fun readArguments(): String {
        return getString(R.string.union_drawer_my_gift_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_fragment_my_gift
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the ViewModel and its data outlive view destruction.
        mViewModel = ViewModelProviders.of(this).get(MyGiftViewModel::class.java)
        startTime = System.currentTimeMillis()
        firstLoad = true
    }

    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)
        showLoading()
        val listView = findCachedViewById(R.id.rv_gift_list) as RecyclerView
        listView.setLayoutManager(LinearLayoutManager(getContext()))
        // Observers are bound to the fragment rather than to its view, so without removing them
        // first, each view recreation would add another observer and every emission would be
        // handled more than once.
        mViewModel.giftData.removeObservers(this)
        mViewModel.giftData.observe(this, object : Observer<GiftListResponse?> {
            override fun onChanged(it: GiftListResponse?) {
                onGiftListLoaded(it)
            }

            private fun onGiftListLoaded(it: GiftListResponse?) {
                // A null response and an empty list both end in the empty state.
                if (it != null && !it.giftItemList.isEmpty()) {
                    showContent()
                    // The list is cleared before refilling, so a response replaces the previous
                    // rows instead of appending to them.
                    gifts.clear()
                    gifts.addAll(it.giftItemList)
                    // 设置RecyclerView的adapter
                    (findCachedViewById(R.id.rv_gift_list) as RecyclerView)
                        .setAdapter(
                            MyGiftAdapter(gifts) {
                                val bundle = Bundle()
                                bundle.putString("from", "my_gift_list")
                                // The selected item is sent to the detail page as a Serializable
                                // under "gift_item".
                                bundle.putSerializable("gift_item", gifts[it] as Serializable)
                                bundle.putString("page_enter_from", "mygift")
                                val page = GiftDetailFragment()
                                page.arguments = bundle
                                navigationController.navigate(page, "GiftDetailPage")
                            }
                        )
                } else {
                    showEmpty()
                }
            }
        })
        mViewModel.errorMessage.removeObservers(this)
        mViewModel.errorMessage.observe(this, object : Observer<String?> {
            override fun onChanged(it: String?) {
                onErrorMessage(it)
            }

            private fun onErrorMessage(it: String?) {
                // On an error the list area switches to the empty state, and the message is
                // toasted.
                showEmpty()
                CustomToast.showToast(getContext(), it)
            }
        })
        // The drawer is rebuilt on every view creation, starting on the tab saved by onStop.
        showFilterMenu(selectedTab)
        if (firstLoad) {
            requestGifts(false)
            firstLoad = false
        } else {
            // On later view creations no request is made, and only the saved scroll position is
            // reapplied.
            val layoutManager = (findCachedViewById(R.id.rv_gift_list) as RecyclerView)
                .layoutManager
            (layoutManager as? LinearLayoutManager)
                ?.let { it.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset) }
        }
    }

    private fun requestGifts(isAllGame: Boolean) {
        // The loading state stays until giftData or errorMessage emits and switches it to content
        // or empty.
        showLoading()
        mViewModel.loadMyGifts(isAllGame)
    }

    private fun showFilterMenu(curSelect: Int = 0) {
        // Returns without building a drawer when there is no content root or context. In that case
        // drawerView keeps its earlier value.
        val root = getContentRoot() ?: return
        val context = getContext() ?: return
        drawerView = ScreenTabDrawer(root, context)
        val items = arrayListOf(
            ScreenTabDrawer.ScreenTabInfo(
                UnionManager.getInstance().appContext
                    .getString(R.string.union_drawer_current_game),
                object : ScreenTabDrawer.TabClickCallback {
                    override fun onSelected() {
                        requestGifts(false)
                    }
                }
            ),
            ScreenTabDrawer.ScreenTabInfo(
                UnionManager.getInstance().appContext
                    .getString(R.string.union_drawer_all_game),
                object : ScreenTabDrawer.TabClickCallback {
                    override fun onSelected() {
                        requestGifts(true)
                    }
                }
            )
        )
        drawerView?.setScreenTabs(
            items,
            curSelect
        )
    }

    override fun onStop() {
        super.onStop()
        // canGoBack saves the selected tab and canGoForward saves the scroll position. Both are
        // read back in onPageViewCreated.
        canGoBack()
        canGoForward()
    }

    private fun canGoBack() {
        // Falls back to 0 (current game) when no drawer was built.
        selectedTab = drawerView?.selectedIndex ?: 0
    }

    private fun canGoForward() {
        val layoutManager = (findCachedViewById(R.id.rv_gift_list) as RecyclerView)
            .layoutManager
        firstVisiblePosition = (layoutManager as? LinearLayoutManager)
            ?.findFirstVisibleItemPosition() ?: 0
        // the first attached child is the first visible item
        (findCachedViewById(R.id.rv_gift_list) as RecyclerView)
            .getChildAt(0)?.let {
                // top is measured relative to the RecyclerView. If a row is scrolled 30px past the
                // top, this stores -30, and scrollToPositionWithOffset(pos, -30) later puts it
                // back in the same spot.
                firstVisibleOffset = it.top
            }
    }

    override fun createRightView(parentView: ViewGroup): View {
        val rightView = LayoutInflater.from(
            getContext()
        ).inflate(R.layout.union_drawer_layout_screen_img, parentView, false)
        rightView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores rapid repeated taps, so the drawer is not toggled twice in quick
                // succession.
                if (isFastClick()) {
                    return
                }
                drawerView?.apply {
                    toggle()
                    // Each tap attaches a listener that mirrors the drawer's expanded state on the
                    // header's text and image.
                    setVisibilityListener(
                        ScreenSelectListener(rightView)
                    )
                }
            }
        })
        return rightView
    }

    class ScreenSelectListener internal constructor(rightView: View) :
        ScreenTabDrawer.VisibilityListener {
        private val anchorView  : View

        init {
            anchorView = rightView
        }

        override fun onExpandedChanged(expanded: Boolean) {
            // Both branches simply set the selected state to the value of expanded.
            if (expanded) {
                anchorView.findViewById<TextView>(R.id.screen_text).isSelected = true
                anchorView.findViewById<ImageView>(R.id.screen_img).isSelected = true
            } else {
                anchorView.findViewById<TextView>(R.id.screen_text).isSelected = false
                anchorView.findViewById<ImageView>(R.id.screen_img).isSelected = false
            }
        }
    }

    override fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null is treated as a miss, so an id that was not found is looked up again on
        // the next call.
        var viewCached = viewCache!![resId]
        if (viewCached == null) {
            // Before the view exists this returns null and caches nothing.
            val root = getView() ?: return null
            viewCached = root.findViewById(resId)
            viewCache!![resId] = viewCached
        }
        return viewCached
    }

    override fun getPageName(): String {
        return "mygift"
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super ensures that the next view creation resolves views from the new
        // hierarchy.
        clearViewCache()
    }
}
