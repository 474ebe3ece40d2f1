/*
 * Shows the phone-number login screen. Once the trimmed input is 11 characters the get-code button
 * is enabled, and tapping it passes the number to OneKeyLoginHelper.showVerifyFragment.
 * newInstance(mode) turns a mode into two argument booleans, onCreate reads them into needShowBack
 * and showMoreLoginWay, and onViewCreated uses them to show or hide the back button and the list
 * of other login ways. Views are found through findCachedViewById, whose map is filled from
 * onViewCreated on and emptied in onDestroyView. Each method first calls PatchProxy.proxy and
 * returns early, with the patch's value where it has one, when that call gives back non-null.
 */
package fennovio.optional.union
import jaldalix.optional.union.LoginUtils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Implements View.OnClickListener so one instance serves the close, back and get-code taps.
 * Implements LoginActivity.BackPressInterceptor so the login activity can pass it back presses
 * while it is registered.
 */
class AccountPhoneLoginFragment : NavigationFragment(), View.OnClickListener, LoginActivity.BackPressInterceptor {
    /**
     * Both flags start at the MODE_DEFAULT values, so a fragment built without arguments hides the
     * back button and shows the other login ways.
     */
    private var needShowBack = false
    private var showMoreLoginWay = true
    // Views looked up by id in the current view hierarchy
    private var findViewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-null redirect result replaces the inflated view; the same early-return check opens
        // every method below.
        val result = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, "9b1187d161b521b63256e0c45b55868a")
        if (result != null) {
            return result.result as View?
        }
        // attachToRoot is false, so the view comes back unattached and the fragment machinery adds
        // it to the container.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_sdk_account_fragment_phone_login, "layout", "union_sdk_account_fragment_phone_login"), container, false, "jaldalix.plugin.union")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, "78cbbfcf315155b1a62d0283f770cdf5") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        // The keys read here must match the ones newInstance writes, including is_need_shou_back
        // as spelled. A missing bundle or key keeps the field defaults.
        val arguments = arguments
        if (arguments != null) {
            needShowBack = arguments.getBoolean("is_need_shou_back", false)
            showMoreLoginWay = arguments.getBoolean("is_show_more_login_way", true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, "d1817e85fd69739cf4ec8a0771f88732") != null) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        //设置title
        val tvTitle = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_title_text, "id", "tv_title_text")), TextView::class.java, "jaldalix.plugin.union") as TextView?
        tvTitle?.visibility = View.GONE
        //设置logo
        val ivTitle = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_title_img, "id", "iv_title_img")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        ivTitle?.visibility = View.VISIBLE
        // Loads CloudManager's logoUrl into the title image made visible just above, with the host
        // activity as context. The union_sdk_account_logo_union_new drawable is passed as the last
        // argument.
        GlideImageLoader.loadImage(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_title_img, "id", "iv_title_img")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?, CloudManager.getInstance().logoUrl, ZeusTransformUtils.mapRes(R.drawable.union_sdk_account_logo_union_new, "drawable", "union_sdk_account_logo_union_new"))

        //是否显示返回按钮
        val ivBack = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_back, "id", "iv_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        ivBack?.visibility = if (needShowBack) View.VISIBLE else View.GONE

        //更多登录方式
        val rvLoginWay = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.rv_login_way, "id", "rv_login_way")), RecyclerView::class.java, "jaldalix.plugin.union") as RecyclerView
        // Evaluates to GONE when showMoreLoginWay is false and VISIBLE when it is true, so
        // MODE_NO_MORE_WAYS is the only mode that hides the list.
        rvLoginWay.visibility = if (if (showMoreLoginWay) false else true) View.GONE else View.VISIBLE

        //关闭
        val ivClose = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        ivClose?.setOnClickListener(ZeusTransformUtils.preCheckCast(this@AccountPhoneLoginFragment, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        //返回
        val ivBackView = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_back, "id", "iv_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        ivBackView?.setOnClickListener(ZeusTransformUtils.preCheckCast(this@AccountPhoneLoginFragment, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        //获取验证码
        val tvGetCode = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")), TextView::class.java, "jaldalix.plugin.union") as TextView?
        tvGetCode?.setOnClickListener(ZeusTransformUtils.preCheckCast(this@AccountPhoneLoginFragment, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        //手机号输入框
        val etPhoneNum = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.et_phone_number, "id", "et_phone_number")), CustomEditText::class.java, "jaldalix.plugin.union") as CustomEditText?
        etPhoneNum?.addTextWatcher(ZeusTransformUtils.preCheckCast(object : TextWatcher {
            // beforeTextChanged and onTextChanged only pass their text through
            // wrapperContextForParams, under the separate textWatcherChangeQuickRedirect. The
            // enable check lives in afterTextChanged.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(s, start, count, after), this, textWatcherChangeQuickRedirect, false, "bae49ed90f1c0835de6f16c5b7573020") != null) {
                    return
                }
                ZeusTransformUtils.wrapperContextForParams(s, CharSequence::class.java, "jaldalix.plugin.union")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(s, start, before, count), this, textWatcherChangeQuickRedirect, false, "21c3e17ae8d4df7cba3f5e0eb28eaf83") != null) {
                    return
                }
                ZeusTransformUtils.wrapperContextForParams(s, CharSequence::class.java, "jaldalix.plugin.union")
            }

            // Example: a 12-character entry ending in a space trims to 11 and enables the button.
            // Deleting one more character leaves 10 and disables it again. The check counts
            // characters, not digits.
            override fun afterTextChanged(s: Editable) {
                if (PatchProxy.proxy(arrayOf<Any?>(s), this, textWatcherChangeQuickRedirect, false, "3666b1fe5c45bfe0479e1894b8c351c3") != null) {
                    return
                }
                // The length check below counts the trimmed text, like the value sent in onClick.
                val editable = ZeusTransformUtils.wrapperContextForParams(s, Editable::class.java, "jaldalix.plugin.union") as Editable
                // The button was already looked up in onViewCreated, so this lookup is normally
                // answered from the cache map.
                val tvGetCode = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")), TextView::class.java, "jaldalix.plugin.union") as TextView?
                tvGetCode?.isEnabled = editable.toString().trim().length == 11
            }
        }, TextWatcher::class.java, "jaldalix.plugin.union") as TextWatcher)
        //设置用户隐私和协议
        LoginUtils.setUserAgreementText(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?, ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_user_agreement, "id", "tv_user_agreement")), TextView::class.java, "jaldalix.plugin.union") as TextView?)
        //设置更多登录方式
        LoginUtils.setupOptionList(ZeusTransformUtils.preCheckCast(this@AccountPhoneLoginFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment, ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.rv_login_way, "id", "rv_login_way")), RecyclerView::class.java, "jaldalix.plugin.union") as RecyclerView?)
        // Runs on every onViewCreated, so a view rebuilt after back navigation reports again with
        // the same fixed argument.
        UnionEventReporter.reportLoginWindow(7)
    }


    /**
     * Each branch compares against the mapped id used when that listener was attached. A null view
     * gives a null id that matches no branch, so nothing happens.
     */
    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, "b62fc2da0ac0227a8d822e97011672c7") != null) {
            return
        }
        val id = view?.id
        if (id == ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")) {
            // Login is cancelled only when a host activity exists and is not already finishing.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.isFinishing == false) {
                LoginUtils.cancelLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.iv_back, "id", "iv_back")) {
            //回退
            navigationController.popBackStack()
        } else if (id == ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")) {
            //获取验证码
            var phone: String? = null
            // phone stays null when the input view or its text is missing, and that null is passed
            // on. The text is read as it stands at tap time.
            val etPhoneNum = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.et_phone_number, "id", "et_phone_number")), CustomEditText::class.java, "jaldalix.plugin.union") as CustomEditText?
            if (etPhoneNum != null) {
                phone = etPhoneNum.etInput?.text?.toString()?.trim()
            }
            OneKeyLoginHelper.showVerifyFragment(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?, phone)
        }
    }

    /**
     * Three separate redirects are used: one for instance methods, one for the companion's
     * factories and one for the text watcher.
     */
    companion object {

        // Robust hot-fix redirects
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        var companionChangeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        var textWatcherChangeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Each mode maps to the pair (back shown, more ways shown): 1 gives (false, true), 2 gives
         * (true, true), 3 gives (true, false).
         */
        const val MODE_DEFAULT = 1
        const val MODE_SHOW_BACK = 2
        const val MODE_NO_MORE_WAYS = 3

        /**
         * Shared by every instance, this holds the last mode passed to newInstance(mode) and
         * starts at MODE_DEFAULT.
         */
        private var loginMode = 1

        @JvmStatic
        fun newInstance(mode: Int): AccountPhoneLoginFragment {
            val result = PatchProxy.proxy(arrayOf<Any?>(mode), this, companionChangeQuickRedirect, false, "3ab8c1e0dd9093dfbe83b64d3d95f40d")
            if (result != null) {
                return result.result as AccountPhoneLoginFragment
            }
            // Stored before the when, so even an unknown mode is remembered and replayed by
            // newInstance().
            loginMode = mode
            val fragment = AccountPhoneLoginFragment()
            val bundle = Bundle()
            // A mode outside 1..3 leaves the bundle empty. onCreate then keeps the field defaults,
            // which match MODE_DEFAULT.
            when (mode) {
                MODE_DEFAULT -> {
                    bundle.putBoolean("is_need_shou_back", false)
                    bundle.putBoolean("is_show_more_login_way", true)
                }
                MODE_SHOW_BACK -> {
                    bundle.putBoolean("is_need_shou_back", true)
                    bundle.putBoolean("is_show_more_login_way", true)
                }
                MODE_NO_MORE_WAYS -> {
                    bundle.putBoolean("is_need_shou_back", true)
                    bundle.putBoolean("is_show_more_login_way", false)
                }
            }
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(): AccountPhoneLoginFragment {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, companionChangeQuickRedirect, false, "ab0884064af45f2fe82116986709adc6")
            if (result != null) {
                return result.result as AccountPhoneLoginFragment
            }
            // Example: after newInstance(3), a call here builds a fragment with the back button
            // shown and no other login ways.
            return newInstance(loginMode)
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "f26c98a5a0eae518658e987526cb3559") != null) {
            return
        }
        super.onResume()
        // The interceptor is added on each resume and removed only in onDestroy, so it stays
        // registered while paused or while the view is gone. When the lookup yields null, nothing
        // is registered.
        val loginActivity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginUtils.getLoginActivity(ZeusTransformUtils.preCheckCast(this@AccountPhoneLoginFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment), "jaldalix.plugin.union"), LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity?
        if (loginActivity != null) {
            loginActivity.addBackPressInterceptor(ZeusTransformUtils.preCheckCast(this, LoginActivity.BackPressInterceptor::class.java, "jaldalix.plugin.union") as LoginActivity.BackPressInterceptor)
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "3e122ea81f54c48c919f0466bd8cb047") != null) {
            return
        }
        super.onDestroy()
        val loginActivity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginUtils.getLoginActivity(ZeusTransformUtils.preCheckCast(this@AccountPhoneLoginFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment), "jaldalix.plugin.union"), LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity?
        if (loginActivity != null) {
            // Removal must stay paired with the add in onResume, or the destroyed fragment would
            // keep receiving back presses.
            loginActivity.removeBackPressInterceptor(ZeusTransformUtils.preCheckCast(this@AccountPhoneLoginFragment, LoginActivity.BackPressInterceptor::class.java, "jaldalix.plugin.union") as LoginActivity.BackPressInterceptor)
        }
    }

    override fun handleBackPress(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "0f1b222c7d7a96b4893eda189aedb324")
        if (result != null) {
            return result.result as Boolean
        }
        val controller = navigationController
        // Only when this is the last fragment in the navigation stack does a back press cancel the
        // whole login. Every unpatched path returns false.
        if (controller.isTheLastFragment()) {
            LoginUtils.cancelLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
        }
        return false
    }

    /**
     * Checks the map first and, on a miss, searches the current view. A found view, or a null, is
     * stored, but a stored null counts as a miss, so a missing id is searched again on the next
     * call. Before the view exists it returns null and stores nothing.
     */
    fun findCachedViewById(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, "a5694b8006168b1b799b718676b8f851")
        if (result != null) {
            return result.result as View?
        }
        // The map is created lazily on first lookup, so clearFindViewByIdCache copes with it still
        // being null.
        if (findViewCache == null) {
            findViewCache = HashMap()
        }
        var cachedView = ZeusTransformUtils.preCheckCast(findViewCache!![id], View::class.java, "jaldalix.plugin.union") as View?
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            findViewCache!![id] = cachedView
        }
        return cachedView
    }

    fun clearFindViewByIdCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "0f93aa46a9d80d0e54ff49747df0f033") != null) {
            return
        }
        findViewCache?.clear()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "3ea78d6a1155cdddc75c113d862bdc68") != null) {
            return
        }
        super.onDestroyView()
        // Clearing after the view is destroyed keeps lookups from a later view from returning
        // views of the old hierarchy.
        clearFindViewByIdCache()
    }
}
