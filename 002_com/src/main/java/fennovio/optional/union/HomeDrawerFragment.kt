/*
 * Drives a drawer home page: it shows the signed-in user's avatar, nickname, phone and member
 * level, a strip of tabs, three fixed entries (wallet, welfare, order) and a child container where
 * the chosen page is placed. onCreate registers on the event bus, picks a window manager, pushes a
 * navigator for the child container and starts watching red-dot LiveData. onPageViewCreated binds
 * the user data and builds the tab adapter from cached or default tabs. It then watches
 * TabViewModel, which refreshes the adapter, the LoginSessionHolder caches and tabMap, and asks it
 * to load tabs. Tab picks, entry clicks and deep links all go through openTab or openNavTarget to
 * showSubFragment, with currentPage recording the open page.
 */
package fennovio.optional.union

import com.bumptech.glide.request.RequestOptions as ImageLoadOptions
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.AccountViewModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.CircleImageView
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.TabViewModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity
import com.bytedance.ttnet.config.AppConfig
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.LifecycleOwner
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.constraint.ConstraintLayout
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.android.support.v4.app.FragmentTransaction
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import fennovio.optional.union.TabAdapter.TabSelectListener
import fennovio.optional.union.UnionInfo.DrawerTab
import jaldalix.plugin.union.R
import org.greenrobot.eventbus.EventBus
import java.net.URI

/**
 * Listens to the tab adapter as its TabSelectListener, so a tap on a strip tab arrives in
 * onTabSelected and opens through openTab.
 */
class HomeDrawerFragment : BasePageFragment(), TabSelectListener {
    /**
     * Scoped to this fragment; created in onPageViewCreated and both observed and asked to load
     * there.
     */
    private var tabViewModel: TabViewModel? = null
    /**
     * Set once applyCutoutPadding has run, so the padding is sized only once per fragment
     * instance.
     */
    private var cutoutPadded = false
    /**
     * Created in onPageViewCreated; until then every ?. call on it (for example from the red-dot
     * observer) does nothing.
     */
    private var tabAdapter: TabAdapter? = null
    private var tabLayoutManager: LinearLayoutManager? = null
    /**
     * Assigned in onCreate and read only in applyCutoutPadding, which runs after the view exists,
     * so it is set by then.
     */
    private lateinit var windowManager: WindowManager
    /**
     * Wall-clock millis of the last onResume; 0 means not resumed since the last pause, and
     * onPause reports nothing in that case.
     */
    private var resumeTimestamp = 0L
    /**
     * Code of the open page: -1 means none, and 0, 1, 2, 4, 6, 7, 8, 9 and 10 are the codes set by
     * applyUriPath and the click handlers. The nav click handlers compare against it so that a
     * repeat click does nothing.
     */
    private var currentPage = -1
    /**
     * Maps a target type to its tab from the secondary (horizontal) list; openNavTarget looks up
     * wallet, welfare and order entries here. A later tab with the same targetType replaces an
     * earlier one.
     */
    private var tabMap = HashMap<Int, DrawerTab>()
    /**
     * Fetched once when the fragment is constructed and reused for the header; the observers in
     * onPageViewCreated and openTab fetch the service again instead.
     */
    private var accountService: IAccountService? = ZeusTransformUtils.preCheckCast(ServiceManager.getService(
        IAccountService::class.java), IAccountService::class.java, "jaldalix.plugin.union") as IAccountService?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A registration failure is printed and swallowed so the rest of creation still runs;
        // onDestroy unregisters.
        try {
            EventBus.getDefault().register(this@HomeDrawerFragment)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // The window manager comes from the Activity when the context is one, otherwise from the
        // WINDOW_SERVICE system service.
        val context: Context? = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this@HomeDrawerFragment.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
        windowManager =
            if (ZeusTransformUtils.instanceOf(context, Activity::class.java)) (ZeusTransformUtils.preCheckCast(context, Activity::class.java, "jaldalix.plugin.union") as Activity).getWindowManager() else ZeusTransformUtils.preCheckCast(context?.getSystemService(Context.WINDOW_SERVICE), WindowManager::class.java, "jaldalix.plugin.union") as WindowManager
        // The navigator pushed here under the child container id is the one showSubFragment peeks
        // at; onDestroy pops it with the same id.
        NavigationUtils.push(ZeusTransformUtils.mapRes(R.id.layout_sub_fragment, "id", "layout_sub_fragment"), getChildFragmentManager())
        // A single badge (view_red_dot) reflects whether any of the red-dot types 4, 64, 16 or 8
        // is set.
        RedDotManager.hasRedDotTypes(4, 64, 16, 8).observe(ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner, ZeusTransformUtils.preCheckCast(object : Observer<Boolean> {
            override fun onChanged(hasRedDot: Boolean?) {
                showRedDot(hasRedDot)
            }

            private fun showRedDot(hasRedDot: Boolean?) {
                // Only an exact true shows the badge; false or null hides it with GONE, so it
                // takes no layout space.
                if (hasRedDot == true) {
                    getView()?.findViewById<View>(ZeusTransformUtils.mapRes(R.id.view_red_dot, "id", "view_red_dot"))!!.setVisibility(View.VISIBLE)
                } else {
                    getView()?.findViewById<View>(ZeusTransformUtils.mapRes(R.id.view_red_dot, "id", "view_red_dot"))!!.setVisibility(View.GONE)
                }
            }
        }, Observer::class.java, "jaldalix.plugin.union") as Observer<Boolean>)
        // The welfare badge follows red-dot types 1 and 2 together, in the same way as the badge
        // above.
        RedDotManager.hasRedDotTypes(1, 2).observe(ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner, ZeusTransformUtils.preCheckCast(object : Observer<Boolean> {
            override fun onChanged(hasRedDot: Boolean?) {
                showWelfareRedDot(hasRedDot)
            }

            private fun showWelfareRedDot(hasRedDot: Boolean?) {
                if (hasRedDot == true) {
                    getView()?.findViewById<View>(ZeusTransformUtils.mapRes(R.id.view_red_dot_welfare, "id", "view_red_dot_welfare"))!!.setVisibility(View.VISIBLE)
                } else {
                    getView()?.findViewById<View>(ZeusTransformUtils.mapRes(R.id.view_red_dot_welfare, "id", "view_red_dot_welfare"))!!.setVisibility(View.GONE)
                }
            }
        }, Observer::class.java, "jaldalix.plugin.union") as Observer<Boolean>)
        // A count above zero puts a red dot on adapter entry 3; a null count counts as 0, so it
        // removes the dot.
        RedDotManager.getRedDotCount(32).observe(ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner, ZeusTransformUtils.preCheckCast(object : Observer<RedDotCount> {
            override fun onChanged(count: RedDotCount?) {
                updateOrderRedDot(count)
            }

            private fun updateOrderRedDot(count: RedDotCount?) {
                if ((count?.count() ?: 0) > 0) {
                    tabAdapter?.addRedDot(3, true)
                } else {
                    tabAdapter?.removeRedDot(3, true)
                }
            }
        }, Observer::class.java, "jaldalix.plugin.union") as Observer<RedDotCount>)
    }

    /**
     * Despite its name it reads no fragment arguments: it shows the VIP level from the account
     * service, or hides the level label when there is no VIP info.
     */
    private fun readArguments() {
        val userInfo: UserInfo? = accountService?.getUserInfo()
        val vipInfo: VipInfo? = userInfo?.getVipInfo()
        // Guards against being called when the view is gone or the fragment is detached, since the
        // lookups below use !!.
        if (view != null && isAdded()) {
            if (vipInfo == null) {
                getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.member_level, "id", "member_level"))!!.setVisibility(View.GONE)
            } else {
                getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.member_level, "id", "member_level"))!!.setVisibility(View.VISIBLE)
                // The text is formatted from a string resource through the app context, with the
                // level number as its argument.
                getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.member_level, "id", "member_level"))!!.setText((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(R.string.union_drawer_member_level, "string", "union_drawer_member_level"), vipInfo.level))
            }
        }
    }

    /**
     * Reuses the cached primary tabs only when their stored orientation matches what
     * resolveCurrentPage returns now. Otherwise it clears the cache and returns four default tabs
     * of types 0, 1, 2 and 4. With a null context it returns an empty list, so the shown paths
     * never return null.
     */
    private fun buildTabs(): List<DrawerTab>? {
        if (LoginSessionHolder.primaryItems != null) {
            val type: Int = resolveCurrentPage()
            val orientation: Int? = LoginSessionHolder.pageOrientation
            if (orientation != null && type == orientation) {
                return LoginSessionHolder.primaryItems
            }
        }
        // Dropping a stale cache here means the observer at 247 is the only place that fills it
        // again, together with the matching orientation.
        LoginSessionHolder.primaryItems = null
        val options: MutableList<DrawerTab> = ZeusTransformUtils.preCheckCast(arrayListOf<DrawerTab>(), List::class.java, "jaldalix.plugin.union") as MutableList<DrawerTab>
        val isLandscape = isLandscape
        val context: Context? = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
        if (context != null) {
            options.add(DrawerTab.createDefaultTab(context, 0, isLandscape))
            options.add(DrawerTab.createDefaultTab(context, 1, isLandscape))
            options.add(DrawerTab.createDefaultTab(context, 2, isLandscape))
            options.add(DrawerTab.createDefaultTab(context, 4, isLandscape))
        }
        return options
    }

    /**
     * Seeds tabMap from the secondary tabs cached by an earlier load, so the wallet, welfare and
     * order entries work before fresh tab data arrives.
     */
    private fun fillTabMap() {
        val items: List<DrawerTab>? = LoginSessionHolder.secondaryItems
        if (items != null) {
            for (tab in items) {
                tabMap[tab.targetType] = tab
            }
        }
    }

    /**
     * Landscape and portrait use separate layouts; the same view ids are looked up in both.
     */
    override fun getLayoutId(): Int {
        return if (isLandscape) ZeusTransformUtils.mapRes(R.layout.union_drawer_layout_home_land, "layout", "union_drawer_layout_home_land") else ZeusTransformUtils.mapRes(R.layout.union_drawer_layout_home, "layout", "union_drawer_layout_home")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted to the view's queue, so the cutout measurement runs after the current pass, once
        // the view is attached.
        view.post(ZeusTransformUtils.preCheckCast(object : Runnable {
            override fun run() {
                applyCutoutPadding(view)
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
        readArguments()
    }

    /**
     * An enter or open transition slides in from the left in landscape or from the bottom in
     * portrait. Every other case gets a zero-distance translate, so an exit shows no visible
     * movement while still returning a non-null animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var anim: TranslateAnimation? = null
        if (enter || transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            anim = if (isLandscape) SlideAnimations.slideInFromLeft() else SlideAnimations.slideInFromBottom()
        }
        return if (anim != null) anim else TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f)
    }

    /**
     * Binds the header and tab strip, then wires the observers and click handlers. The order
     * matters: the adapter and tabMap must exist before the tab-data observer and the posted deep
     * link use them.
     */
    override fun onPageViewCreated(view: View) {
        val context: Context? = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
        val service = accountService
        val userInfo: UserInfo? = service?.getUserInfo()
        // A blank or missing avatar URL skips the load, leaving the layout's own image; otherwise
        // the default avatar shows while loading and on error.
        if (!userInfo?.getAvatarUrl().isNullOrBlank()) {
            Glide.with(ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment)
                .load(userInfo?.getAvatarUrl())
                .apply(ImageLoadOptions.placeholderOf(ZeusTransformUtils.mapRes(R.drawable.union_drawer_default_avatar, "drawable", "union_drawer_default_avatar")).error(ZeusTransformUtils.mapRes(R.drawable.union_drawer_default_avatar, "drawable", "union_drawer_default_avatar")))
                .into(getView()?.findViewById<CircleImageView>(ZeusTransformUtils.mapRes(R.id.iv_avatar, "id", "iv_avatar")))
        }

        // A blank nickname leaves the layout's own text untouched.
        if (!userInfo?.getNickname().isNullOrBlank()) {
            getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_nick_name, "id", "tv_nick_name"))!!.setText(userInfo?.getNickname())
        }

        // The account line is shown only for a non-blank mobile number, formatted through a string
        // resource, and is GONE otherwise.
        if (!userInfo?.mobile.isNullOrBlank()) {
            getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_account, "id", "tv_account"))!!.setVisibility(View.VISIBLE)
            getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_account, "id", "tv_account"))!!.setText(this.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_account_format, "string", "union_drawer_account_format"), userInfo?.mobile))
        } else {
            getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_account, "id", "tv_account"))!!.setVisibility(View.GONE)
        }
        val fragmentActivity: FragmentActivity? = HostPartUtils.getFragmentActivity(this@HomeDrawerFragment, "jaldalix.plugin.union")
        // The AccountViewModel is scoped to the activity, so an avatar refresh posted from any
        // other page in that activity reaches this header.
        if (fragmentActivity != null) {
            (ZeusTransformUtils.preCheckCast(ViewModelProviders.of(fragmentActivity).get(AccountViewModel::class.java), AccountViewModel::class.java, "jaldalix.plugin.union") as AccountViewModel).getAvatarRefreshEvent().observe(ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner, ZeusTransformUtils.preCheckCast(object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    // Each refresh event re-reads the user from the service and reloads both
                    // avatar and nickname, without the blank checks used at first bind.
                    val userInfo: UserInfo? = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService::class.java), IAccountService::class.java, "jaldalix.plugin.union") as IAccountService).getUserInfo()
                    if (userInfo != null) {
                        Glide.with(ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment)
                            .load(userInfo.getAvatarUrl())
                            .apply(ImageLoadOptions.placeholderOf(ZeusTransformUtils.mapRes(R.drawable.union_drawer_default_avatar, "drawable", "union_drawer_default_avatar")).error(ZeusTransformUtils.mapRes(R.drawable.union_drawer_default_avatar, "drawable", "union_drawer_default_avatar")))
                            .into(getView()?.findViewById<CircleImageView>(ZeusTransformUtils.mapRes(R.id.iv_avatar, "id", "iv_avatar")))
                        getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_nick_name, "id", "tv_nick_name"))!!.setText(userInfo.getNickname())
                    }
                }
            }, Observer::class.java, "jaldalix.plugin.union") as Observer<Any?>)
        }
        // A vertical list in landscape and a horizontal strip in portrait, matching the two
        // layouts.
        tabLayoutManager = LinearLayoutManager(context, if (isLandscape) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
        getView()?.findViewById<RecyclerView>(ZeusTransformUtils.mapRes(R.id.rv_tab, "id", "rv_tab"))!!.setLayoutManager(ZeusTransformUtils.preCheckCast(tabLayoutManager, RecyclerView.LayoutManager::class.java, "jaldalix.plugin.union") as RecyclerView.LayoutManager?)
        // Reading this property posts handleDeepLink when a page_uri argument is present. The
        // handler runs after this method returns, so the adapter, tabMap and click handlers below
        // are ready by then.
        val needTab: Boolean = isCutoutPaddingNeeded
        tabAdapter = TabAdapter(
            isLandscape,
            ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, TabSelectListener::class.java, "jaldalix.plugin.union") as TabSelectListener
        )
        tabAdapter?.setActivity(HostPartUtils.getFragmentActivity(this@HomeDrawerFragment, "jaldalix.plugin.union"))
        // The third argument is false when a deep link is pending and true otherwise; the initial
        // items come from the cache or the defaults in buildTabs.
        tabAdapter?.updateItems(buildTabs(), currentPage, !needTab)
        getView()?.findViewById<RecyclerView>(ZeusTransformUtils.mapRes(R.id.rv_tab, "id", "rv_tab"))!!.setAdapter(ZeusTransformUtils.preCheckCast(tabAdapter, RecyclerView.Adapter::class.java, "jaldalix.plugin.union") as RecyclerView.Adapter<*>?)
        fillTabMap()
        getView()?.findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.iv_back, "id", "iv_back"))!!.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val activity: FragmentActivity? = HostPartUtils.getFragmentActivity(this@HomeDrawerFragment, "jaldalix.plugin.union")
                if (ZeusTransformUtils.instanceOf(activity, TransparentActivity::class.java)) {
                    (ZeusTransformUtils.preCheckCast(activity, TransparentActivity::class.java, "jaldalix.plugin.union") as TransparentActivity).closeDrawer()
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // Starts the child container on an empty page. commitAllowingStateLoss does not throw if
        // the host state was already saved.
        getChildFragmentManager().beginTransaction().replace(
            ZeusTransformUtils.mapRes(R.id.layout_sub_fragment, "id", "layout_sub_fragment"), ZeusTransformUtils.preCheckCast(DrawerEmptyFragment(), Fragment::class.java, "jaldalix.plugin.union") as Fragment
        ).commitAllowingStateLoss()
        tabViewModel = ZeusTransformUtils.preCheckCast(ViewModelProviders.of(ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment).get(TabViewModel::class.java), TabViewModel::class.java, "jaldalix.plugin.union") as TabViewModel
        val data: MutableLiveData<UnionInfo>? = tabViewModel?.getTabData()
        if (data != null) {
            data.observe(ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner, ZeusTransformUtils.preCheckCast(object : Observer<UnionInfo> {
                override fun onChanged(t: UnionInfo?) {
                    updateTabs(t)
                }

                // A non-empty tab list replaces the adapter items and is cached along with the
                // current orientation, so buildTabs can reuse it next time. A non-empty horizontal
                // list is cached and merged into tabMap, and keys missing from it stay. A null
                // UnionInfo only refreshes the adapter selection.
                private fun updateTabs(tabInfo: UnionInfo?) {
                    if (tabInfo != null) {
                        if (tabInfo.tabList != null && !tabInfo.tabList.isEmpty()) {
                            tabAdapter?.updateItems(tabInfo.tabList, currentPage, !needTab)
                            LoginSessionHolder.primaryItems = tabInfo.tabList
                            LoginSessionHolder.pageOrientation = resolveCurrentPage()
                        }
                        if (tabInfo.horizontalList != null && !tabInfo.horizontalList.isEmpty()) {
                            LoginSessionHolder.secondaryItems = tabInfo.horizontalList
                            for (tab in tabInfo.horizontalList) {
                                tabMap[tab.targetType] = tab
                            }
                        }
                    } else {
                        clearTabSelection()
                    }
                }
            }, Observer::class.java, "jaldalix.plugin.union") as Observer<UnionInfo>)
        }
        // Opening the user center clears every selection (currentPage, nav entries and strip) so
        // that nothing appears active beside it.
        getView()?.findViewById<ConstraintLayout>(ZeusTransformUtils.mapRes(R.id.account_info, "id", "account_info"))!!.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentPage = -1
                disableNavItems()
                tabAdapter?.resetSelection()
                val bundle: Bundle = Bundle()
                bundle.putString("page_enter_from", "main")
                showSubFragment(ZeusTransformUtils.preCheckCast(UserCenterFragment(), Fragment::class.java, "jaldalix.plugin.union") as Fragment, bundle)
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // Called after the observer above is registered, so the loaded result is delivered to it.
        tabViewModel?.loadTabs(
            ZeusTransformUtils.preCheckCast(this@HomeDrawerFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment,
            isLandscape
        )
        bindNavClicks()
        showThreeTab()
    }

    /**
     * Returns true whenever a page_uri string argument exists and posts its handling; Uri.parse of
     * a null argument throws, which is caught and yields false.
     */
    private val isCutoutPaddingNeeded: Boolean
        get() {
            val uriString: String? = arguments?.getString("page_uri")
            var uri: Uri? = null
            try {
                uri = Uri.parse(uriString)
            } catch (ignored: Throwable) {
                // a missing or unparsable page uri means there is no deep link to open
            }
            if (uri != null) {
                // Handler() binds to the current thread's looper, which is the main thread here,
                // so handleDeepLink runs on a later main-thread turn.
                Handler().post(ZeusTransformUtils.preCheckCast(object : Runnable {
                    override fun run() {
                        handleDeepLink(uri)
                    }
                }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
                return true
            }
            return false
        }

    private fun showThreeTab() {
        // Uses ?. so it does nothing when the view or this id is absent, unlike the !! lookups
        // elsewhere.
        getView()?.findViewById<View>(ZeusTransformUtils.mapRes(R.id.three_tab, "id", "three_tab"))?.setVisibility(View.VISIBLE)
    }

    private fun bindNavClicks() {
        getView()?.findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.wallet_root, "id", "wallet_root"))!!.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The page opens only when it is not already current; currentPage is set either
                // way, so a second tap on the same entry does nothing.
                if (currentPage != 6) {
                    openNavTarget(6)
                }
                currentPage = 6
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        getView()?.findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.welfare_root, "id", "welfare_root"))!!.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (currentPage != 2) {
                    openNavTarget(2)
                }
                currentPage = 2
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        getView()?.findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.order_root, "id", "order_root"))!!.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (currentPage != 7) {
                    openNavTarget(7)
                }
                currentPage = 7
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }

    /**
     * Clears all three entries and the strip selection, then enables only the entry for 6, 2 or 7.
     * Any other value, including -1 or null, leaves everything cleared.
     */
    private fun highlightNavItem(page: Int?) {
        disableNavItems()
        tabAdapter?.resetSelection()
        if (page != null && page == 6) {
            getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.wallet_text, "id", "wallet_text"))!!.setEnabled(true)
            getView()?.findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.wallet_icon, "id", "wallet_icon"))!!.setEnabled(true)
        } else if (page != null && page == 2) {
            getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.welfare_text, "id", "welfare_text"))!!.setEnabled(true)
            getView()?.findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.welfare_icon, "id", "welfare_icon"))!!.setEnabled(true)
        } else if (page != null && page == 7) {
            getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.order_text, "id", "order_text"))!!.setEnabled(true)
            getView()?.findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.order_icon, "id", "order_icon"))!!.setEnabled(true)
        }
    }

    /**
     * Uses ?. throughout, so it is safe to call before the view exists or after it is gone.
     */
    private fun disableNavItems() {
        getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.wallet_text, "id", "wallet_text"))?.setEnabled(false)
        getView()?.findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.wallet_icon, "id", "wallet_icon"))?.setEnabled(false)
        getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.welfare_text, "id", "welfare_text"))?.setEnabled(false)
        getView()?.findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.welfare_icon, "id", "welfare_icon"))?.setEnabled(false)
        getView()?.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.order_text, "id", "order_text"))?.setEnabled(false)
        getView()?.findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.order_icon, "id", "order_icon"))?.setEnabled(false)
    }

    private fun openNavTarget(target: Int?) {
        val coreData: UnionManager = UnionManager.getInstance()
        // The configured gsdk domain is passed to AppConfig.filterUrl before any navigation.
        AppConfig.getInstance(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
            coreData.getAppContext(),
            "jaldalix.plugin.union"
        ), Context::class.java, "jaldalix.plugin.union") as Context).filterUrl(NetworkSettingsConfig.getInstance().gsdkDomain)

        highlightNavItem(target)
        // When no tab with this target is cached the bundle stays empty, yet the page below still
        // opens.
        val tab: DrawerTab? = tabMap[target]
        val bundle = Bundle()
        if (tab != null) {
            bundle.putInt("page_type", tab.targetType)
            bundle.putString("page_title", tab.title)
            bundle.putString("page_title_img", tab.detailIcon)
            bundle.putString("page_enter_from", "main")
            // Only wallet (6) and order (7) carry a web URL; for example, a relative content such
            // as pay/index is resolved against the gsdk domain by resolveUrl.
            if (tab.targetType == 6 || tab.targetType == 7) {
                if (!tab.content.isNullOrEmpty()) {
                    bundle.putString("url", resolveUrl(tab.content))
                }
            }
        }
        // && binds tighter than ||, so this reads as target is 6 or target is 7. Any value other
        // than 6, 7 or 2 only updates the highlight.
        if (target != null && target == 6 || target != null && target == 7) {
            openOrderPage(bundle)
        } else if (target != null && target == 2) {
            showSubFragment(ZeusTransformUtils.preCheckCast(MyAssetsFragment(), Fragment::class.java, "jaldalix.plugin.union") as Fragment, bundle)
        }
    }

    /**
     * Clears the activity's stacked fragments, then opens a web page tagged order in the child
     * container. Dismissing that page closes the whole drawer when the host is a
     * TransparentActivity.
     */
    private fun openOrderPage(bundle: Bundle) {
        resetSubFragments()
        val page: WebViewPage = WebViewPage()
        page.setArguments(bundle)
        page.openPage(
            ZeusTransformUtils.mapRes(R.id.layout_sub_fragment, "id", "layout_sub_fragment"),
            childFragmentManager,
            ZeusTransformUtils.preCheckCast(object : SubDrawerPage.DismissCallback {
                override fun onDismiss() {
                    val activity: FragmentActivity? = HostPartUtils.getFragmentActivity(this@HomeDrawerFragment, "jaldalix.plugin.union")
                    if (ZeusTransformUtils.instanceOf(activity, TransparentActivity::class.java)) {
                        (ZeusTransformUtils.preCheckCast(activity as TransparentActivity, TransparentActivity::class.java, "jaldalix.plugin.union") as TransparentActivity).closeDrawer()
                    }
                }
            }, SubDrawerPage.DismissCallback::class.java, "jaldalix.plugin.union") as SubDrawerPage.DismissCallback,
            "order"
        )
    }

    /**
     * Used when tab data arrives as null, so the adapter redraws its selection state.
     */
    private fun clearTabSelection() {
        tabAdapter?.refreshSelection()
    }

    /**
     * Maps a deep-link path to a page code; for example, /wallet/recharge sets 6. An unknown or
     * null path leaves currentPage as it was.
     */
    private fun applyUriPath(uri: Uri) {
        when (uri.getPath()) {
            "/community" -> currentPage = 10
            "/game_video" -> currentPage = 9
            "/red_packet" -> currentPage = 8
            "/coupon_activity" -> currentPage = 4
            "/web" -> currentPage = 1
            "/wallet/recharge" -> currentPage = 6
            "/gifts" -> currentPage = 0
            "/order" -> currentPage = 7
            else -> {
            }
        }
    }

    /**
     * Pads the drawer by the width of the first display cutout when that cutout starts in the left
     * third of the real screen width. For example, with a width of 2400 the limit is 800, so a
     * cutout spanning 40 to 140 gives a padding width of 100, while one starting at 1100 gives
     * none.
     */
    private fun applyCutoutPadding(view: View) {
        if (cutoutPadded) {
            return
        }
        // An early return here leaves cutoutPadded false, unlike the paths below.
        if (shouldSkipCutoutPadding()) {
            return
        }
        val context: Context? = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
        if (context != null) {
            val rects: List<Rect> = NotchScreenHelper.getCutoutRects(context, windowManager)
            if (!(ZeusTransformUtils.preCheckCast(rects, Collection::class.java, "jaldalix.plugin.union") as Collection<*>).isEmpty()) {
                val rect: Rect = ZeusTransformUtils.preCheckCast(rects.get(0), Rect::class.java, "jaldalix.plugin.union") as Rect
                val metrics: DisplayMetrics = DisplayMetrics()
                windowManager.getDefaultDisplay().getRealMetrics(metrics)
                // pad the drawer when the cutout sits in the left third of the screen
                if (rect.left < metrics.widthPixels / 3) {
                    val padding: View? = view.findViewById(ZeusTransformUtils.mapRes(R.id.view_padding, "id", "view_padding"))
                    if (padding != null) {
                        val lp: ViewGroup.LayoutParams = padding.layoutParams
                        lp.width = rect.right - rect.left
                        padding.setLayoutParams(lp)
                    }
                }
            }
        }
        // Set even when no cutout was found or the context was null, so the measurement is not
        // repeated.
        cutoutPadded = true
    }

    /**
     * Reading this property has a side effect: when the child manager has back-stack entries it
     * pops one and returns true, meaning the back press was consumed. Each read pops again.
     */
    override val isEnabled: Boolean get() {
        val isConsumed = childFragmentManager.backStackEntryCount > 0
        if (isConsumed) {
            childFragmentManager.popBackStack()
        }
        return isConsumed
    }

    /**
     * The fixed entries are cleared first so that only the strip shows a selection.
     */
    override fun onTabSelected(tab: DrawerTab) {
        disableNavItems()
        openTab(tab)
    }

    /**
     * applyUriPath sets currentPage from the path, then the code is dispatched. Codes 6, 2 and 7
     * go through openNavTarget. Code 1 opens a web tab built from the title and url query
     * parameters, then clears all highlights. Any other code, including a leftover -1, only moves
     * the adapter selection.
     */
    fun handleDeepLink(uri: Uri?) {
        if (uri == null) {
            return
        }
        applyUriPath(uri)
        val page = currentPage
        when (page) {
            6, 2, 7 -> openNavTarget(page)
            1 -> {
                val tab = DrawerTab(uri.getQueryParameter("title"), "", "", "", 0, uri.getQueryParameter("url"), 1)
                openTab(tab)
                highlightNavItem(-1)
            }
            else -> tabAdapter?.refreshSelection(page)
        }
    }

    /**
     * Builds the common arguments and forwards the host's orientation argument, which reads as 0
     * when absent. A tab with a tabType goes to openHorizontalTab and leaves currentPage
     * unchanged. Otherwise the targetType picks the page, and unlisted types open nothing but
     * still set currentPage.
     */
    private fun openTab(tab: DrawerTab) {
        val bundle = Bundle()
        bundle.putInt("page_type", tab.targetType)
        bundle.putString("page_title", tab.title)
        bundle.putString("page_title_img", tab.detailIcon)
        bundle.putString("page_enter_from", "main")
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            bundle.putInt("orientation", arguments.getInt("orientation"))
        }
        if (tab.tabType != null) {
            openHorizontalTab(tab, bundle)
        } else {
            when (tab.targetType) {
                0 -> {
                    bundle.putString("title_image_url", tab.detailIcon)
                    showSubFragment(
                        ZeusTransformUtils.preCheckCast(
                            GameGiftFragment(), Fragment::class.java,
                            "jaldalix.plugin.union"
                        ) as Fragment, bundle
                    )
                }
                // These types share one web page; the URL is added only when content is non-empty.
                1, 4, 5, 10 -> {
                    if (!tab.content.isNullOrEmpty()) {
                        bundle.putString("url", resolveUrl(tab.content))
                    }
                    showSubFragment(
                        ZeusTransformUtils.preCheckCast(
                            WebViewPage(), Fragment::class.java,
                            "jaldalix.plugin.union"
                        ) as Fragment, bundle
                    )
                }
                // For example, content with no query becomes content?is_guide_red_packet=1, and
                // content that already has a query gets &is_guide_red_packet=1 instead. The flag
                // is 0 once the stored value is false.
                8 -> {
                    if (!tab.content.isNullOrEmpty()) {
                        val content: String? = resolveUrl(tab.content)
                        val contentBuilder: StringBuilder = StringBuilder(content)
                        if (content != null && content.indexOf('?') < 0) {
                            contentBuilder.append("?")
                        } else {
                            contentBuilder.append("&")
                        }
                        val iAccountService: IAccountService =
                            ZeusTransformUtils.preCheckCast(
                                ServiceManager.getService(IAccountService::class.java),
                                IAccountService::class.java,
                                "jaldalix.plugin.union"
                            ) as IAccountService
                        val userInfo: UserInfo? =
                            iAccountService.getUserInfo()
                        // The key is the prefix plus the user id, so each user has a separate
                        // flag, and it defaults to true when never stored. With null user info the
                        // key ends in the text null.
                        val needGuide: Boolean = CachedDataUtils.getBoolean(GUIDE_RED_PACKET_PREFIX + userInfo?.getUserId(), true)
                        if (needGuide) {
                            contentBuilder.append("is_guide_red_packet=1")
                        } else {
                            contentBuilder.append("is_guide_red_packet=0")
                        }
                        bundle.putString("url", contentBuilder.toString())
                    }
                    showSubFragment(
                        ZeusTransformUtils.preCheckCast(
                            WebViewPage(), Fragment::class.java,
                            "jaldalix.plugin.union") as Fragment, bundle
                    )
                }
                3 -> showSubFragment(
                    ZeusTransformUtils.preCheckCast(
                        DrawerMorePage(), Fragment::class.java,
                        "jaldalix.plugin.union") as Fragment, bundle
                )
                2 -> showSubFragment(
                    ZeusTransformUtils.preCheckCast(
                        MyAssetsFragment(), Fragment::class.java,
                        "jaldalix.plugin.union") as Fragment, bundle
                )
            }
            currentPage = tab.targetType
        }
    }

    /**
     * Sub type 4 opens the more page and 3 opens the assets page; 5 opens nothing. Any other
     * value, including null, shows the empty page with show_error set.
     */
    private fun openHorizontalTab(tab: DrawerTab, bundle: Bundle) {
        val subType: Int? = tab.tabType
        if (subType != null && subType.toInt() == 4) {
            showSubFragment(
                ZeusTransformUtils.preCheckCast(
                    DrawerMorePage(), Fragment::class.java,
                    "jaldalix.plugin.union") as Fragment, bundle
            )
        } else if (subType != null && subType.toInt() == 3) {
            showSubFragment(
                ZeusTransformUtils.preCheckCast(
                    MyAssetsFragment(), Fragment::class.java,
                    "jaldalix.plugin.union") as Fragment, bundle
            )
        } else if (subType != null && subType.toInt() == 5) {
            // this sub type opens no page
        } else {
            bundle.putBoolean("show_error", true)
            showSubFragment(
                ZeusTransformUtils.preCheckCast(
                    DrawerEmptyFragment(), Fragment::class.java,
                    "jaldalix.plugin.union") as Fragment, bundle
            )
        }
    }

    /**
     * An absolute URI is returned as is, and a relative one is resolved against the gsdk domain.
     * When parsing throws (a malformed string, or null), the input is returned unchanged, so null
     * stays null.
     */
    private fun resolveUrl(url: String?): String? {
        return try {
            val uri: URI = URI.create(url)
            if (uri.isAbsolute()) {
                uri.toString()
            } else URI.create(NetworkSettingsConfig.getInstance().gsdkDomain).resolve(uri).toString()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            url
        }
    }

    /**
     * Clears the activity's stacked fragments before showing anything. Nothing is shown when no
     * navigator is registered for the child container.
     */
    private fun showSubFragment(fragment: Fragment, args: Bundle) {
        resetSubFragments()
        fragment.arguments = args
        val fragmentStack: FragmentNavigator? = NavigationUtils.peek(ZeusTransformUtils.mapRes(R.id.layout_sub_fragment, "id", "layout_sub_fragment"))
        fragmentStack?.replaceFragment(fragment)
    }

    /**
     * Only a DrawerActivity host has its fragments popped; any other host is left untouched.
     */
    private fun resetSubFragments() {
        val activity: FragmentActivity? = HostPartUtils.getFragmentActivity(this@HomeDrawerFragment, "jaldalix.plugin.union")
        if (ZeusTransformUtils.instanceOf(activity, DrawerActivity::class.java)) {
            (ZeusTransformUtils.preCheckCast(activity as DrawerActivity, DrawerActivity::class.java, "jaldalix.plugin.union") as DrawerActivity).popAllFragments()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pops the navigator pushed in onCreate and unregisters from the bus, balancing the two
        // calls made there.
        NavigationUtils.pop(ZeusTransformUtils.mapRes(R.id.layout_sub_fragment, "id", "layout_sub_fragment"), getChildFragmentManager())
        EventBus.getDefault().unregister(this@HomeDrawerFragment)
    }

    override fun onPause() {
        super.onPause()
        val now: Long = System.currentTimeMillis()
        val start: Long = resumeTimestamp
        val duration: Long = now - start
        // Reports time on page only after a real resume; for example, a resume at 1000 and a pause
        // at 4500 report 3500. The timestamp is then reset, so a second pause without a resume
        // reports nothing.
        if (start > 0 && duration > 0) {
            DrawerEventReporter.reportPageExit("main", getEnterFrom(), duration)
        }
        resumeTimestamp = 0
    }

    override fun onResume() {
        super.onResume()
        resumeTimestamp = System.currentTimeMillis()
        // Each resume reports a show event and restarts the timer used by onPause.
        DrawerEventReporter.reportPageShow("main", getEnterFrom())
    }

    private fun getEnterFrom(): String {
        val from: String? = arguments?.getString("page_enter_from")
        // Falls back to popball when the argument is missing or empty.
        return if (!from.isNullOrEmpty()) from else "popball"
    }

    /**
     * Left empty; page setup happens in onPageViewCreated.
     */
    override fun onPageCreated(bundle: Bundle?) {}

    companion object {
        /**
         * Prefix of the per-user cached flag that decides the guide value added to red-packet URLs
         * in openTab.
         */
        const val GUIDE_RED_PACKET_PREFIX = "is_guide_red_packet_"
    }
}
