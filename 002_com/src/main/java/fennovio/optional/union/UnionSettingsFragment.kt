/*
 * Builds the settings drawer page. It shows the game name and the short SDK version, lets repeated
 * taps on the version area first reveal the full version and then open a debug panel, and binds an
 * auto-login switch and a logout row. View lookups go through a per-fragment map that
 * findCachedViewById fills lazily from the root view and onDestroyView empties. The auto-login
 * choice is stored in CachedDataUtils under "is_auto_login_enable", and logout goes through the
 * IAccountService from ServiceManager, closing the activity on success.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.SwitchButton

import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

import java.util.HashMap

/**
 * 设置抽屉页（显示版本号、连续点击6次展示完整版本号并打开调试面板、自动登录开关、登出等）
 */
class UnionSettingsFragment : BaseActionBarFragment() {

    companion object {
        const val DEBUG_CLICK_COUNT = 6
    }

    /**
     * Read once in onCreate from DebugPanelConfig; when false, the tap sequence that follows the
     * full version does nothing.
     */
    private var debugMode: Boolean = false
    var versionShown: Boolean = false

    var clickTime: Long = -1
    var clickCount = 0

    private var viewCache21: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        debugMode = DebugPanelConfig.load().dpEnabled
    }

    override fun getLayoutId(): Int = R.layout.union_drawer_layout_settings

    override fun onPageViewCreated(view: View) {

        val tvVersionName = findCachedViewById(R.id.tv_version_name) as TextView
        tvVersionName.text = UnionManager.getInstance().getSdkVersion().first ?: ""
        // Reset on every view creation, so a recreated page starts again from the short version
        // and needs one more tap sequence to show the full one.
        versionShown = false

        //版本展示区连续点击：先展示完整版本号，再次连击打开调试面板
        val versionLayout = findCachedViewById(R.id.layout_version) as FrameLayout
        versionLayout.setOnClickListener {
            //设定5s内点6下的触发效果
            val now = System.currentTimeMillis()
            // The window is measured from the previous tap, not the first one: taps at 0, 1, 2, 3,
            // 4 and 8.9 s reach a count of 6, while any gap of 5 s or more restarts at 1. Because
            // clickTime starts at -1, the first tap always counts as 1.
            if (now - clickTime < 5000) {
                clickCount++
            } else {
                clickCount = 1
            }
            clickTime = now
            // The first run of six taps shows "first(second)" of the SDK version pair; the next
            // run of six opens DebugPanelFragment only if debugMode is set.
            if (clickCount >= DEBUG_CLICK_COUNT) {
                if (versionShown) {
                    //已显示版本号，跳转调试面板
                    if (debugMode) {
                        navigationController.navigate(DebugPanelFragment(), "DebugPanelPage")
                    }
                } else {
                    //先设置展示版本号
                    val version =
                        "${UnionManager.getInstance().getSdkVersion().first}(${UnionManager.getInstance().getSdkVersion().second})"
                    val tvVersionName = findCachedViewById(R.id.tv_version_name) as TextView
                    tvVersionName.text = version
                    versionShown = true
                }
                // Resetting to 0 means a further full run of six taps is needed for the next step.
                clickCount = 0
            }
        }


        val tvGameName = findCachedViewById(R.id.tv_game_name) as TextView
        tvGameName.text = getAppName()

        val sbAutoLogin = findCachedViewById(R.id.sb_auto_login) as SwitchButton
        sbAutoLogin.setOnCheckedChangeListener(
            object : SwitchButton.OnCheckedChangeListener {
                override fun onCheckedChanged(isChecked: Boolean) {
                    val tvNotice = findCachedViewById(R.id.tv_auto_login_notice) as TextView
                    tvNotice.visibility = if (isChecked) View.GONE else View.VISIBLE
                    // Writing on every change keeps the stored flag in step with the switch.
                    CachedDataUtils.putBoolean("is_auto_login_enable", isChecked)
                }
            })

        val flLogout = findCachedViewById(R.id.fl_logout) as FrameLayout
        flLogout.setOnClickListener(LogoutClickListener(view, this@UnionSettingsFragment))

        // An absent key counts as enabled; the switch is checked and the notice hidden here only
        // when the stored value is true.
        val autoLoginEnable =
            CachedDataUtils.getBoolean("is_auto_login_enable", true)
        if (autoLoginEnable) {
            val sbAutoLogin = findCachedViewById(R.id.sb_auto_login) as SwitchButton
            sbAutoLogin.setChecked(true)
            val tvNotice = findCachedViewById(R.id.tv_auto_login_notice) as TextView
            tvNotice.visibility = View.GONE
        }

        // In a cloud environment the logout row and its divider are hidden, so logout cannot be
        // started from this page.
        if (CloudManager.getInstance().isCloudEnvironment()) {
            findCachedViewById(R.id.divider_logout)!!.visibility = View.GONE
            val flLogout = findCachedViewById(R.id.fl_logout) as FrameLayout
            flLogout.visibility = View.GONE
        }
    }


    override fun readArguments(): String {
        val context = UnionManager.getInstance().getAppContext()
        return context.getString(R.string.union_drawer_settings_title)
    }

    private fun getAppName(): String {
        val context = UnionManager.getInstance().getAppContext()
        val applicationInfo = context.packageManager
            .getApplicationInfo(context.packageName, 0)
        return context.packageManager.getApplicationLabel(applicationInfo).toString()
    }

    /**
     * Returns null without caching when the fragment has no view yet; a lookup that finds no view
     * stores null, so it is retried on later calls.
     */
    override fun findCachedViewById(viewId: Int): View? {
        if (viewCache21 == null) {
            viewCache21 = HashMap()
        }
        var view = viewCache21!![viewId]
        if (view == null) {
            val root = (this as Fragment).view ?: return null
            view = root.findViewById(viewId)
            viewCache21!![viewId] = view
        }
        return view
    }

    override fun getPageName(): String {
        return "set"
    }

    override fun clearViewCache() {
        viewCache21?.clear()
    }

    /**
     * Emptying the cache here keeps views from the destroyed hierarchy from being returned after
     * the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Keeps the page view only for its context when showing the failure toast.
     */
    class LogoutClickListener(private val view: View, private val fragment: UnionSettingsFragment) :
        View.OnClickListener {
        override fun onClick(v: View?) {

            val serviceInstance = ServiceManager.getService(IAccountService::class.java)
            serviceInstance.logout(fragment.activity, object : IAccountCallback<UserInfoResult> {
                override fun onFailed(result: UserInfoResult?) {
                    CustomToast.showToast(view.context, R.string.union_drawer_settings_logout_failed)
                }

                // The hosting activity, if still attached, is finished before the global
                // logoutCallback, when set, is notified.
                override fun onSuccess(info: UserInfoResult?) {
                    val activity = fragment.activity
                    activity?.finish()
                    LoginSessionHolder.logoutCallback?.onLogout()
                }
            })

        }

    }

}
