/*
 * Hosts one HomeDrawerFragment in a transparent, immersive window. It opens that fragment from the
 * launching intent's data Uri and closes it with a slide-out animation followed by finish().
 * onCreate finishes at once when UnionManager has no sdkOpenId. Otherwise it picks the layout and
 * orientation from unionConfig.screenOrientation, sets the window flags and sends the intent
 * through handleIntent to showPage. Later intents reuse the added fragment through handleDeepLink,
 * and the attachActivity/push calls in onCreate are paired with clearActivity/pop in onDestroy.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui


import fennovio.optional.union.UnionManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Space
import jaldalix.android.support.constraint.ConstraintLayout
import jaldalix.android.support.v4.app.FragmentTransaction
import fennovio.optional.union.DrawerActivity
import fennovio.optional.union.HomeDrawerFragment
import fennovio.optional.union.LoginSessionHolder
import fennovio.optional.union.NavigationUtils
import fennovio.optional.union.ScreenOrientation
import fennovio.optional.union.SlideAnimations
import fennovio.optional.union.SoftKeyboardAdjuster
import jaldalix.plugin.union.R

/**
 * 透明活动，用于承载抽屉页面UI
 */
class TransparentActivity : DrawerActivity() {

    /**
     * Assigned only in showPage, just before the fragment is committed; while it is null,
     * hideDrawer does nothing.
     */
    private var drawerFragment: HomeDrawerFragment? = null
    /**
     * Written on every handleIntent call but only read in that same call.
     */
    private var pageUri: Uri? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = UnionManager.getInstance().sdkOpenId
        // finish() only schedules the close, so return to skip the setup below.
        if (TextUtils.isEmpty(id)) {
            finish()
            return
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Android 8.0 上不设置屏幕方向
            requestedOrientation =
                if (isSensorPortrait()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        val layoutId: Int
        // Any value other than exactly "sensorPortrait", including a missing config, selects the
        // landscape layout.
        if (isSensorPortrait()) {
            layoutId = R.layout.union_drawer_layout_transparent
        } else {
            layoutId = R.layout.union_drawer_layout_transparent_land
        }
        setContentView(layoutId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (isSensorPortrait()) {
                try {
                    // On API 30+ in portrait, R.id.space is gone while the keyboard is visible and
                    // shown again when it hides; any Throwable from attaching is swallowed so the
                    // rest of onCreate still runs.
                    SoftKeyboardAdjuster.attach(this).keyboardListener =
                        object : SoftKeyboardAdjuster.KeyboardListener {
                            override fun onKeyboardVisibilityChanged(visible: Boolean) {
                                findViewById<Space>(R.id.space)?.visibility =
                                    if (visible) View.GONE else View.VISIBLE
                            }
                        }
                } catch (e: Throwable) {

                }
            }
        }
        configureWindow()
        (findViewCached(R.id.root) as ConstraintLayout).run {
            // A click that reaches the root layout slides the drawer out and then finishes the
            // activity.
            setOnClickListener {
                hideDrawer()
            }
        }
        // Handle intent
        intent?.let { handleIntent(it) }
        LoginSessionHolder.attachActivity(this)

        hideSystemUi()
        NavigationUtils.push(R.id.fragment, supportFragmentManager)
    }

    /**
     * 隐藏虚拟导航栏或者全屏显示的时候需要实现
     */
    private fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // ORs onto the current flags, so the bits set in configureWindow survive; onResume
            // calls this again each time the activity returns to the foreground.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        } else {
            window.decorView.systemUiVisibility = 8
        }
    }

    /**
     * 处理Intent, 包含DEEPLINK的跳转
     */
    private fun handleIntent(intent: Intent) {
        this.pageUri = intent.data
        showPage(this.pageUri)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleIntent(intent) }
    }

    /**
     * 关闭的时候移除动画
     */
    override fun onPause() {
        // Zero for both resources turns off the window transition, including the one after
        // finish() in hideDrawer.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    /**
     * 隐藏抽屉
     */
    fun hideDrawer() {
        drawerFragment?.let {
            // Landscape slides the drawer out to the left, portrait slides it down to the bottom.
            val animation = if (ScreenOrientation.isLandscapeMode(getOrientation())) {
                SlideAnimations.slideOutToLeft()
            } else {
                SlideAnimations.slideOutToBottom()
            }
            // 退出后当前Activity关闭
            animation.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    // Removal and finish wait for the animation end so the slide stays visible;
                    // commitAllowingStateLoss avoids the exception a plain commit throws after
                    // state is saved.
                    override fun onAnimationEnd(animation: Animation?) {
                        supportFragmentManager.beginTransaction()
                            .remove(it)
                            .commitAllowingStateLoss()
                        finish()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                }
            )
            // If the fragment has no view, the animation never runs, so neither removal nor finish
            // happens.
            it.view?.startAnimation(animation)
        }
    }

    /**
     * 展示页面
     */
    private fun showPage(uri: Uri?) {
        // On launch with Uri A, a fragment is built with page_uri A and committed; a later
        // onNewIntent with Uri B finds it added and calls handleDeepLink(B) instead.
        var fragment = drawerFragment
        if (fragment == null) {
            fragment = createPageFragment(uri)
        }
        if (fragment.isAdded) {
            fragment.handleDeepLink(uri)
        } else {
            drawerFragment = fragment
            // replace swaps out whatever is in R.id.fragment, and the fragment also becomes the
            // primary navigation fragment.
            supportFragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fragment, fragment)
                .setPrimaryNavigationFragment(fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 创建页面Fragment
     */
    private fun createPageFragment(uri: Uri?): HomeDrawerFragment {
        return HomeDrawerFragment().apply {
            arguments = buildPageArguments(uri)
        }
    }

    /**
     * 构建参数
     */
    private fun buildPageArguments(uri: Uri?): Bundle {
        return Bundle().apply {
            // The orientation comes from the config flag, not the device's current rotation.
            putInt("orientation", getOrientation())
            // Both string arguments are set only when a Uri exists; page_enter_from is read from
            // the activity's intent.
            uri?.let {
                putString("page_uri", it.toString())
                intent?.getStringExtra("page_enter_from")?.let { entry ->
                    putString("page_enter_from", entry)
                }
            }
        }
    }

    /**
     * 配置页面显示
     */
    private fun configureWindow() {
        window.run {
            val lp = this.attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28, the window may lay out into the display cutout along the short
                // edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                decorView.systemUiVisibility = 8
            } else {
                // Assignment replaces any earlier visibility flags; hideSystemUi later adds more
                // on top.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginSessionHolder.clearActivity()
        NavigationUtils.pop(R.id.fragment, supportFragmentManager)
    }

    private fun getOrientation() = if (isSensorPortrait()) Configuration.ORIENTATION_PORTRAIT
    else Configuration.ORIENTATION_LANDSCAPE

    override fun onResume() {
        super.onResume()
        hideSystemUi()
    }

    private fun isSensorPortrait(): Boolean {
        val manager = UnionManager.getInstance()
        // Exact, case-sensitive match; a null unionConfig gives false, meaning landscape.
        return "sensorPortrait" == manager.unionConfig?.screenOrientation
    }

    override fun closeDrawer() {
        // Hides unless isEnabled is true; with no fragment, the call reaches hideDrawer, which
        // then does nothing.
        if (drawerFragment?.isEnabled != true) {
            hideDrawer()
        }
    }

    private var viewCache: HashMap<Int, View>? = null
    override fun findViewCached(id: Int): View? {
        // The map is created on first use; getOrPut treats a stored null as missing, so an id that
        // isn't found is looked up again on every call.
        val cache = viewCache ?: hashMapOf<Int, View>().also { viewCache = it }
        return cache.getOrPut(id) {
            findViewById(id)
        }
    }

    override fun clearViewCache() {
        // Lookups after clearing go back to findViewById and refill the cache.
        viewCache?.clear()
    }
}
