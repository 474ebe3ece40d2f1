/*
 * Shows the user's coupons in a three-tab pager under an action bar, with a filter drawer that
 * switches every list between the current game and all games. onPageViewCreated builds the pager
 * once and re-attaches that same instance whenever the view is rebuilt. It then rebuilds the
 * filter drawer with the tab index saved in onStop. Views are looked up through a cache that
 * onDestroyView clears. Most methods first call PatchProxy; when a non-null result comes back,
 * they return that result or return early instead of running their own body.
 */
package fennovio.optional.union

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.SlidingTabLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentManager
import jaldalix.android.support.v4.app.FragmentPagerAdapter
import jaldalix.android.support.v4.view.ViewPager
import jaldalix.plugin.union.R

class MyCouponsFragment : BaseActionBarFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixed view id for the pager. FragmentPagerAdapter adds its page fragments to the
         * container that has this id, so the pager needs an id before its pages are added.
         */
        const val pagerId = 1
    }

    /**
     * Not cleared in onDestroyView, so the same pager and its adapter survive a rebuilt view
     * hierarchy.
     */
    private var pager: ViewPager? = null
    /**
     * Replaced by a new drawer each time refreshFilters runs with a content root and a context.
     */
    private var filterPanel: fennovio.optional.union.ScreenTabDrawer? = null
    /**
     * Filter tab index saved in onStop and passed back to refreshFilters; 0 is the current-game
     * tab and 1 is the all-games tab.
     */
    private var selectedFilter: Int = 0

    /**
     * Lookup cache for findCachedViewById. onDestroyView clears it so views from a destroyed hierarchy
     * are not returned.
     */
    private val viewCache: HashMap<Int, View?> by lazy {
        HashMap<Int, View?>()
    }

    /**
     * Supplies the action-bar title, read from app resources unless a patch result is returned.
     */
    override fun readArguments(): String {
        val patchRet = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            "e52b92327778191aa15f7232235463da"
        )

        return patchRet?.let {
            it.result as String
        } ?: UnionManager.getInstance().appContext.getString(R.string.union_drawer_my_coupons_title)
    }

    override fun onPageViewCreated(view: View) {
        val patchRet = PatchProxy.proxy(
            arrayOf<Any>(view),
            this,
            changeQuickRedirect,
            false,
            "8282a3d9dd592c6886791ba1343cae55"
        )

        patchRet?.let {
            return
        }

        // A pager left over from an earlier view is first removed from its old parent, because a
        // view can have only one parent and addView would otherwise throw.
        val cur = pager
        if (cur != null) {
            (cur.parent as? ViewGroup)?.removeView(cur)
            (findCachedViewById(R.id.container) as FrameLayout).addView(cur)
            (findCachedViewById(R.id.tab_layout) as SlidingTabLayout).setViewPager(cur)
        } else {
            // With no activity, no pager is created, but refreshFilters still runs below.
            val ctx = activity
            ctx?.let {
                val pagerAdapter = UserCouponsPagerAdapter(childFragmentManager)
                val p = ViewPager(it)
                pager = p
                p.id = pagerId
                // With three pages and a limit of 2, every page stays alive: from page 0, pages 1
                // and 2 are both within two of it.
                p.offscreenPageLimit = 2
                p.adapter = pagerAdapter
                (findCachedViewById(R.id.container) as FrameLayout).addView(p)
                (findCachedViewById(R.id.tab_layout) as SlidingTabLayout).setViewPager(p)
            }
        }
        // Rebuilds the drawer with the saved index, e.g. 1 if the user left while on all games, so
        // the selection carries over.
        refreshFilters(selectedFilter)
    }

    /**
     * Builds a fresh drawer over the content root with two tabs, whose callbacks push the choice
     * to every coupon list. Nothing happens when the content root or context is null.
     */
    private fun refreshFilters(selected: Int = 0) {
        val patchRet = PatchProxy.proxy(
            arrayOf<Any>(selected),
            this,
            changeQuickRedirect,
            false,
            "b36af6a6ff77effc3ad32d5022a080b0"
        )

        patchRet?.let {
            return
        }

        val contentRoot = getContentRoot()
        val ctx = context
        if (contentRoot != null && ctx != null) {
            filterPanel = fennovio.optional.union.ScreenTabDrawer(contentRoot, ctx)
            val screenTabs = arrayListOf(
                fennovio.optional.union.ScreenTabDrawer.ScreenTabInfo(UnionManager.getInstance().appContext.getString(R.string.union_drawer_current_game)) {
                    val patchRet = PatchProxy.proxy(
                        emptyArray<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        "cdbfeadd243f278c4d0b4b179c593eab"
                    )

                    patchRet?.let {
                        return@ScreenTabInfo
                    }

                    // Tab 0: the lists show only the current game.
                    updateAdapterSelection(false)
                },
                fennovio.optional.union.ScreenTabDrawer.ScreenTabInfo(UnionManager.getInstance().appContext.getString(R.string.union_drawer_all_game)) {
                    val patchRet = PatchProxy.proxy(
                        emptyArray<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        "3689ba0aa86c099139358a30e62b21c7"
                    )

                    patchRet?.let {
                        return@ScreenTabInfo
                    }

                    // Tab 1: the lists show all games.
                    updateAdapterSelection(true)
                }
            )
            filterPanel?.setScreenTabs(screenTabs, selected)
        }
    }

    /**
     * The Boolean reaches PatchProxy as a byte, 1 for true and 0 for false. Does nothing when the
     * pager is missing or its adapter is not a UserCouponsPagerAdapter.
     */
    private fun updateAdapterSelection(showAll: Boolean) {
        val patchRet = PatchProxy.proxy(
            arrayOf<Any>((if (showAll) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            "e9395b54719b3a148e24b0e66a4d16ea"
        )

        patchRet?.let {
            return
        }

        val adapter = pager?.adapter as? UserCouponsPagerAdapter
        adapter?.setSelectedAll(showAll)
    }

    override fun onStop() {
        val patchRet = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            "58afff036f684ee34dc3a13ee6a8e8ca"
        )

        patchRet?.let {
            return
        }

        super.onStop()
        // Saves the drawer's index after the base stop, so the next onPageViewCreated can restore
        // it.
        canGoBack()
    }

    /**
     * Only records the drawer's selected index, falling back to 0 when no drawer was built.
     */
    private fun canGoBack() {
        val patchRet = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            "a438c7597db186f448b2310cbc44300a"
        )

        patchRet?.let {
            return
        }

        selectedFilter = filterPanel?.getSelectedIndex() ?: 0
    }

    override fun getLayoutId(): Int {
        val patchRet = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            "e8b0bad26246c896f213b39f83ad5192"
        )

        return patchRet?.let {
            it.result as Int
        } ?: R.layout.union_drawer_fragment_my_coupons
    }

    /**
     * Inflates the filter button without attaching it; the caller adds the returned view to
     * parentView.
     */
    override fun createRightView(parentView: ViewGroup): View {
        val patchRet = PatchProxy.proxy(
            arrayOf<Any>(parentView),
            this,
            changeQuickRedirect,
            false,
            "9ac365dea4b978dcd8b1c02419187834"
        )

        if (patchRet != null) {
            return patchRet.result as View
        }

        return LayoutInflater.from(context).inflate(
            R.layout.union_drawer_layout_screen_img,
            parentView,
            false
        ).also {
            it.setOnClickListener {
                val patchRet = PatchProxy.proxy(
                    arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    "2668759d4655135c60fe758bd5192f34"
                )

                patchRet?.let {
                    return@setOnClickListener
                }

                // Rapid repeat taps are ignored. Each accepted tap toggles the drawer and
                // registers a new ScreenSelectionBinder for this button, so the button's selected
                // state follows the drawer.
                if (!isFastClick()) {
                    filterPanel?.apply {
                        toggle()
                        setVisibilityListener(ScreenSelectionBinder(it))
                    }
                }
            }
        }
    }

    override fun findCachedViewById(id: Int): View? {
        val patchRet = PatchProxy.proxy(
            arrayOf<Any>(id),
            this,
            changeQuickRedirect,
            false,
            "a516d4b2839d61f9f5ca446abbbdfa80"
        )

        return if (patchRet != null) {
            patchRet.result as View?
        } else {
            // A cached null counts as a miss, so an id not found earlier is searched for again.
            // E.g. the first call for R.id.container searches the root, and later calls return the
            // stored view. While the fragment has no view, null is returned and nothing is cached.
            var v = viewCache[id]
            if (v == null) {
                val root = view ?: return null
                v = root.findViewById(id)
                viewCache[id] = v
            }
            v
        }
    }

    override fun getPageName(): String = "mycoupon"

    override fun clearViewCache() {
        val patchRet = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            "3963240fd17d967957cffc3c4516681f"
        )

        patchRet?.let {
            return
        }
        viewCache.clear()
    }

    /**
     * If a patch result comes back, neither the base teardown nor the cache clear runs.
     */
    override fun onDestroyView() {
        val patchRet = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            "6a0fdc3b07d1471b43c51feb97c4f536"
        )

        patchRet?.let {
            return
        }
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Serves three coupon-list pages, all created together with the adapter, and pairs each with a
     * title by position.
     */
    class UserCouponsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        val titles: List<String> =
            listOf(
                getTitleString(R.string.union_drawer_my_coupon_available),
                getTitleString(R.string.union_drawer_my_coupon_used),
                getTitleString(R.string.union_drawer_my_coupon_expired)
            )

        /**
         * The order must match titles: positions 0, 1 and 2 pair TYPE_ZERO with available,
         * TYPE_TWO with used and TYPE_THREE with expired.
         */
        val pages: MutableList<CouponsListFragment> =
            mutableListOf(
                CouponsListFragment.CouponListFactory.newInstance(CouponsListFragment.CouponListFactory.TYPE_ZERO),
                CouponsListFragment.CouponListFactory.newInstance(CouponsListFragment.CouponListFactory.TYPE_TWO),
                CouponsListFragment.CouponListFactory.newInstance(CouponsListFragment.CouponListFactory.TYPE_THREE)
            )

        override fun getItem(position: Int): Fragment {
            val patchRet = PatchProxy.proxy(
                arrayOf<Any>(position),
                this,
                changeQuickRedirect,
                false,
                "558167496960e3913506c30691360736"
            )

            return patchRet?.let {
                it.result as Fragment
            } ?: pages[position]
        }

        /**
         * Fixed at 3 to match pages and titles. getItem and getPageTitle index those lists
         * directly, so a higher count would go out of range.
         */
        override fun getCount(): Int = 3

        override fun getPageTitle(position: Int): CharSequence {
            val patchRet = PatchProxy.proxy(
                arrayOf<Any>(position),
                this,
                changeQuickRedirect,
                false,
                "5f9a93915a0678912e1a6d8d3dd092ab"
            )

            return patchRet?.let {
                it.result as CharSequence
            } ?: titles[position]
        }

        /**
         * Called while titles is being initialised, so it reads strings from the app context
         * rather than from any fragment.
         */
        private fun getTitleString(res: Int): String {
            val patchRet = PatchProxy.proxy(
                arrayOf<Any>(res),
                this,
                changeQuickRedirect,
                false,
                "037a426f5ff23f4fd30f8f08123de3e8"
            )

            return patchRet?.let {
                it.result as String
            } ?: UnionManager.getInstance().appContext.getString(res)
        }

        fun setSelectedAll(isSelectedAll: Boolean) {
            val patchRet = PatchProxy.proxy(
                arrayOf<Any>((if (isSelectedAll) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                "70aa5fb137a0ebb4cdb2c8050be1fd68"
            )

            patchRet?.let {
                return
            }

            // Every page reloads, including pages that are off screen, so all three tabs show the
            // same filter.
            for (f in pages) {
                f.loadCoupons(isSelectedAll)
            }
        }
    }
}
