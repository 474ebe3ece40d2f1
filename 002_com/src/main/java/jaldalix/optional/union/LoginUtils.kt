/*
 * Supplies the helpers behind a plugin's login screens: it reads A/B and account config flags,
 * picks which login fragment to show, reports login failures, renders agreement text with tappable
 * links, and builds the horizontal row of alternative login ways. The one-key path starts in
 * startOneKeyLogin, which asks for a masked phone number and either shows LoginMainNewFragment or
 * falls back to chooseLoginFragment. Agreement text is built by buildAgreementSpannable and the
 * setClickableSpan extension, which find each link label inside the localized string and attach a
 * handler that opens a protocol page. setupOptionList gets its items from buildOptionItems and
 * dispatches taps by wayType. Arguments are routinely passed through ZeusTransformUtils wrapping
 * and cast checks tagged with the plugin package name before use.
 */
package jaldalix.optional.union


import fennovio.optional.union.UnionManager
import fennovio.optional.union.AccountAbConfig
import fennovio.optional.union.AccountConfig
import fennovio.optional.union.AccountPhoneLoginFragment
import fennovio.optional.union.AuthInfo
import fennovio.optional.union.CloudManager
import fennovio.optional.union.ColorClickableSpan
import fennovio.optional.union.FragmentNavigator
import fennovio.optional.union.HealthManager
import fennovio.optional.union.LoginMainNewFragment
import fennovio.optional.union.LoginResult
import fennovio.optional.union.LoginWay
import fennovio.optional.union.LoginWayAdapter
import fennovio.optional.union.NavigationUtils
import fennovio.optional.union.OneKeyLoginHelper
import fennovio.optional.union.UnionOneKeyLoginManager
import fennovio.optional.union.UserInfoHelper
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Holds no state of its own. Every flag getter calls load() on its config each time it runs, so
 * callers get whatever that call returns rather than a cached value.
 */
object LoginUtils {

    private const val LOG_TAG = "NewLoginUtils"

    @JvmStatic
    fun isLoginTypeOne(): Boolean {
        // The three style checks exclude each other, because each one compares the same loginStyle
        // field against a different constant.
        return AccountAbConfig.load().loginStyle == 1
    }

    @JvmStatic
    fun isLoginTypeTwo(): Boolean {
        return AccountAbConfig.load().loginStyle == 2
    }

    @JvmStatic
    fun isLoginTypeThree(): Boolean {
        return AccountAbConfig.load().loginStyle == 3
    }

    @JvmStatic
    fun isAnyLoginType(): Boolean {
        // True for loginStyle 1, 2 or 3. A value of 0 or 4 gives false.
        return AccountAbConfig.load().loginStyle in 1..3
    }

    /**
     * Each isSwitch getter returns one AccountConfig boolean unchanged, in order:
     * allowCloseUpgrade, allowCloseRealName, allowBackUpgrade, allowBackRealName,
     * allowClosePhoneLogin, allowBackPhoneLogin.
     */
    @JvmStatic
    fun isSwitchOne(): Boolean {
        return AccountConfig.load().allowCloseUpgrade
    }

    @JvmStatic
    fun isSwitchTwo(): Boolean {
        return AccountConfig.load().allowCloseRealName
    }

    @JvmStatic
    fun isSwitchThree(): Boolean {
        return AccountConfig.load().allowBackUpgrade
    }

    @JvmStatic
    fun isSwitchFour(): Boolean {
        return AccountConfig.load().allowBackRealName
    }

    @JvmStatic
    fun isSwitchFive(): Boolean {
        return AccountConfig.load().allowClosePhoneLogin
    }

    @JvmStatic
    fun isSwitchSix(): Boolean {
        return AccountConfig.load().allowBackPhoneLogin
    }

    /**
     * 统一的方式处理loginType登录异常错误码
     */
    @JvmStatic
    fun showLoginResult(context: Context, result: UserInfoResult) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        // When loginFailStyle is -1, the union mode from UnionManager is used as the display type.
        // Otherwise the configured style wins. For example, loginFailStyle 1 always gives a
        // toast-only result whatever the union mode is.
        if (AccountConfig.load().loginFailStyle == -1) {
            showLoginResultByType(wrappedContext, result, UnionManager.getInstance().unionMode)
        } else {
            showLoginResultByType(wrappedContext, result, AccountConfig.load().loginFailStyle)
        }
    }

    // type: 0 按错误码弹面板或提示  1 仅提示  其他不处理
    @JvmStatic
    fun showLoginResultByType(context: Context, result: UserInfoResult, type: Int) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        if (type == 0) {
            // Codes listed in showPanelCodeList open the HealthManager fail panel instead of a
            // toast. The panel gets only the message, not the code.
            if (AccountConfig.load().showPanelCodeList.contains(result.code)) {
                HealthManager.getInstance().showLoginFailPanel(result.message)
            } else {
                CustomToast.showToast(wrappedContext, result.message)
            }
        } else if (type == 1) {
            CustomToast.showToast(wrappedContext, result.message)
        } else {
            // Any type other than 0 or 1, including -1 passed in directly, shows nothing to the
            // user and only writes a log line.
            ALogger.i(LOG_TAG, "don't deal login fail")
        }
    }

    /**
     * Only when one-key login is enabled does this show loading, call initSdk and then request the
     * masked number; initSdk is called before getPhoneMask in the same call. Both callback
     * branches hide loading first. Success swaps in LoginMainNewFragment with the masked number
     * and network type. Failure, or a disabled manager, falls back to chooseLoginFragment.
     */
    @JvmStatic
    fun startOneKeyLogin(activity: LoginActivity, controller: FragmentNavigator) {
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(activity, LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity
        if (UnionOneKeyLoginManager.getInstance().isEnabled) {
            wrappedActivity.showLoading()
            UnionOneKeyLoginManager.getInstance().initSdk()
            UnionOneKeyLoginManager.getInstance().getPhoneMask(ZeusTransformUtils.preCheckCast(object : UnionOneKeyLoginManager.PhoneMaskCallback {
                override fun onSuccess(securityPhone: String, netType: String) {
                    ALogger.i(LOG_TAG, "oneKeyLogin getPhoneMask success")
                    wrappedActivity.hideLoading()
                    // The replacement is skipped while the activity is finishing, but loading has
                    // already been hidden one line earlier.
                    if (!wrappedActivity.isFinishing) {
                        controller.replaceFragment(ZeusTransformUtils.preCheckCast(LoginMainNewFragment.newInstance(securityPhone, netType), Fragment::class.java, "jaldalix.plugin.union") as Fragment)
                    }
                }

                override fun onFailure() {
                    ALogger.e(LOG_TAG, "oneKeyLogin getPhoneMask fail")
                    wrappedActivity.hideLoading()
                    // No finishing check is needed here, because chooseLoginFragment returns early
                    // on its own when the activity is finishing.
                    chooseLoginFragment(ZeusTransformUtils.preCheckCast(wrappedActivity, Activity::class.java, "jaldalix.plugin.union") as Activity, controller)
                }
            }, UnionOneKeyLoginManager.PhoneMaskCallback::class.java, "jaldalix.plugin.union") as UnionOneKeyLoginManager.PhoneMaskCallback)
        } else {
            chooseLoginFragment(ZeusTransformUtils.preCheckCast(wrappedActivity, Activity::class.java, "jaldalix.plugin.union") as Activity, controller)
        }
    }

    /**
     * Priority order: style 3 shows the Douyin factory fragment (created with false). Style 1 plus
     * a visitor user shows the default LoginMainNewFragment. Everything else shows
     * AccountPhoneLoginFragment with argument 1. Example: loginStyle 1 with a non-visitor user
     * reaches the last branch.
     */
    @JvmStatic
    fun chooseLoginFragment(activity: Activity, controller: FragmentNavigator) {
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        if (wrappedActivity.isFinishing) {
            return
        }
        if (isLoginTypeThree()) {
            controller.replaceFragment(ZeusTransformUtils.preCheckCast(DouyinLoginFragmentFactory.newInstance(false), Fragment::class.java, "jaldalix.plugin.union") as Fragment)
        } else if (isLoginTypeOne() && UserInfoHelper.isVisitor()) {
            //游客
            controller.replaceFragment(ZeusTransformUtils.preCheckCast(LoginMainNewFragment.newInstanceDefault(), Fragment::class.java, "jaldalix.plugin.union") as Fragment)
        } else {
            controller.replaceFragment(ZeusTransformUtils.preCheckCast(AccountPhoneLoginFragment.newInstance(1), Fragment::class.java, "jaldalix.plugin.union") as Fragment)
        }
    }

    @JvmStatic
    fun setUserAgreementText(activity: Activity?, view: TextView?) {
        // The parameter is copied into a local var so the wrapped instance can replace it and then
        // be smart-cast after the null check.
        var activity = activity
        activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity?
        if (activity != null && !activity.isFinishing && view != null) {
            val string = activity
                .getString(
                    ZeusTransformUtils.mapRes(R.string.union_sdk_account_new_login_user_agreement, "string", "union_sdk_account_new_login_user_agreement")
                )
            // The LinkMovementMethod set next is what lets the ClickableSpan regions in this text
            // react to taps.
            view.text = ZeusTransformUtils.preCheckCast(buildAgreementSpannable(activity, string), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * The operator's protocol name and URL are both derived from securityPhone. The name is
     * formatted into the one-key string resource and then made clickable itself, on top of the
     * user-agreement and privacy links added by buildAgreementSpannable. Nothing happens for a
     * null activity or view, or a finishing activity.
     */
    @JvmStatic
    fun setOneKeyAgreementText(activity: Activity?, view: TextView?, securityPhone: String?) {
        var activity = activity
        activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity?
        if (activity != null && !activity.isFinishing && view != null) {
            val operatorName = OneKeyLoginHelper.getProtocolName(
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, securityPhone
            )
            val operatorUrl = OneKeyLoginHelper.getProtocolUrl(securityPhone)
            val text = activity.getString(
                ZeusTransformUtils.mapRes(R.string.union_sdk_account_new_login_user_agreement_one_key, "string", "union_sdk_account_new_login_user_agreement_one_key"), operatorName
            )

            // The var is copied into a val so the click listener captures a non-null Activity;
            // Kotlin cannot smart-cast a captured var inside the anonymous object.
            val activityFinal = activity
            val spannable = buildAgreementSpannable(activity, text)
            // The span is placed at the first place operatorName appears in text, so the formatted
            // resource must contain the name verbatim.
            spannable.setClickableSpan(text, operatorName, ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val authInfo = AuthInfo()
                    authInfo.key = operatorName
                    authInfo.value = operatorUrl
                    OneKeyLoginHelper.showProtocolFragment(
                        activityFinal, arrayListOf(authInfo), OneKeyLoginHelper.CHECKED_STATE
                    )
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
            view.text = ZeusTransformUtils.preCheckCast(spannable, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Both link labels come from plugin resources. The text is wrapped in a new Spannable, and a
     * clickable span is laid over the first occurrence of each label. The protocol and policy URLs
     * are read from CloudManager when a link is tapped, not when the text is built, so later cloud
     * updates are picked up.
     */
    private fun buildAgreementSpannable(activity: Activity, text: String): Spannable {
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        val userAgreement = ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_user_agreement, "string", "gsdk_account_user_center_user_agreement"))
        val privacyPolicy = ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_privacy_policy, "string", "gsdk_account_user_center_privacy_policy"))
        val spannable = Spannable.Factory.getInstance().newSpannable(ZeusTransformUtils.preCheckCast(text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
        //用户协议
        val ob1 = ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val authInfo = AuthInfo()
                authInfo.key = userAgreement
                authInfo.value = CloudManager.getInstance().getProtocolUrl()
                // Each tap opens a protocol fragment holding a single AuthInfo entry that pairs
                // the label with its URL.
                OneKeyLoginHelper.showProtocolFragment(wrappedActivity, arrayListOf(authInfo), OneKeyLoginHelper.CHECKED_STATE)
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener
        spannable.setClickableSpan(text, userAgreement, ob1)
        //隐私政策
        val ob2 = ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val authInfo = AuthInfo()
                authInfo.key = privacyPolicy
                authInfo.value = CloudManager.getInstance().getPolicyUrl()
                OneKeyLoginHelper.showProtocolFragment(wrappedActivity, arrayListOf(authInfo), OneKeyLoginHelper.CHECKED_STATE)
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener
        spannable.setClickableSpan(text, privacyPolicy, ob2)
        return spannable
    }

    /**
     * Offsets come from text, not from the Spannable, so text must equal the Spannable's content.
     * Example: text "Read User Agreement" with signKey "User Agreement" gives start 5 and end 19.
     * INCLUSIVE_INCLUSIVE makes the span grow over text inserted at either edge.
     */
    private fun Spannable.setClickableSpan(text: String, signKey: String, listener: View.OnClickListener) {
        val span = ZeusTransformUtils.wrapperContextForParams(this, Spannable::class.java, "jaldalix.plugin.union") as Spannable
        val listener1 = ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener
        val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
        // The link color is resolved from the application context's plugin resources, not from the
        // activity, so it does not follow activity theming.
        val color = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_account_new_login_agreement, "color", "union_sdk_account_new_login_agreement"))
        val start = (ZeusTransformUtils.preCheckCast(text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).indexOf(signKey)
        span.setSpan(object : ColorClickableSpan(listener1, color) {
            override fun updateDrawState(tp: TextPaint) {
                // The parent styling (including the color passed to ColorClickableSpan) is applied
                // first, then the underline is forced on.
                super.updateDrawState(tp)
                tp.isUnderlineText = true
            }
        }, start, start + signKey.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }

    @JvmStatic
    fun getOperatorName(operator: String?): String {
        // Three known operator keys map to fixed certification labels. Any other value, including
        // null, returns an empty string.
        return when (operator) {
            "telecom_v2" -> {
                "中国电信认证"
            }
            "unicom" -> {
                "中国联通认证"
            }
            "mobile" -> {
                "中国移动认证"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Publishes a LoginResult with code -100030 on the LoginViewModel scoped to this activity, so
     * anything observing loginEvent on that shared model receives the cancel. A null activity does
     * nothing.
     */
    @JvmStatic
    fun cancelLogin(activity: FragmentActivity?) {
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity::class.java, "jaldalix.plugin.union") as FragmentActivity?
        val result = LoginResult()
        result.code = -100030
        result.message = "the user cancel login"
        wrappedActivity?.let {
            (ZeusTransformUtils.preCheckCast(ViewModelProviders.of(it).get(LoginViewModel::class.java), LoginViewModel::class.java, "jaldalix.plugin.union") as LoginViewModel).loginEvent.value = result
        }
    }

    @JvmStatic
    fun getLoginActivity(fragment: Fragment?): LoginActivity? {
        // Returns the fragment's host activity only when it is a LoginActivity, and null
        // otherwise, including when there is no host.
        val activity = HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union")
        return if (ZeusTransformUtils.instanceOf(activity, LoginActivity::class.java)) ZeusTransformUtils.preCheckCast(activity, LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity else null
    }

    @JvmStatic
    fun setupOptionList(fragment: Fragment, recycler: RecyclerView?, zfbEnable: Boolean = false, aweme: Boolean = false) {
        if (recycler == null) {
            return
        }
        val items = buildOptionItems(zfbEnable, aweme)
        val layoutManager = object : LinearLayoutManager(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(recycler.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context) {
            // Overriding canScrollHorizontally to false stops the horizontal row from scrolling by
            // touch.
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler.layoutManager = ZeusTransformUtils.preCheckCast(layoutManager, RecyclerView.LayoutManager::class.java, "jaldalix.plugin.union") as RecyclerView.LayoutManager
        val adapter = LoginWayAdapter(items)
        recycler.adapter = ZeusTransformUtils.preCheckCast(adapter, RecyclerView.Adapter::class.java, "jaldalix.plugin.union") as RecyclerView.Adapter<*>
        adapter.setItemClickListener(ZeusTransformUtils.preCheckCast(object : LoginWayAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View?, position: Int) {
                // items is the same list the adapter holds, so in-place changes to a LoginWay show
                // up both here and in the adapter.
                val loginWay = ZeusTransformUtils.preCheckCast(items[position], LoginWay::class.java, "jaldalix.plugin.union") as LoginWay
                val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(recycler.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
                // The Activity is found by unwrapping the recycler's context. The tap is ignored
                // if no Activity is found or the Activity is finishing.
                val activity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(findActivity(context), "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?
                if (activity == null || activity.isFinishing) {
                    return
                }
                when (loginWay.wayType) {
                    1 -> {
                        OneKeyLoginHelper.startOneKeyLogin(activity, "")
                    }
                    99 -> {
                        // 将“更多”项换成类型 3 并刷新列表
                        loginWay.wayType = 3
                        adapter.notifyDataSetChanged()
                    }
                    2 -> {
                        // peek may return null, and then the phone login fragment (argument 3) is
                        // not shown. It is tagged "PhoneLoginFragment" when shown.
                        NavigationUtils.peek(ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"))?.navigate(ZeusTransformUtils.preCheckCast(AccountPhoneLoginFragment.newInstance(3), Fragment::class.java, "jaldalix.plugin.union") as Fragment, "PhoneLoginFragment")
                    }
                    3 -> {
                        OneKeyLoginHelper.reLoginWithToutiao(activity)
                    }
                    4 -> {
                        // The view model is scoped to the activity. isEnabled and the calling
                        // fragment's class are set on it before reLoginWithAweme starts, so
                        // anything reading it during that flow sees those values.
                        val viewModel = ZeusTransformUtils.preCheckCast(ViewModelProviders.of(ZeusTransformUtils.preCheckCast(activity, FragmentActivity::class.java, "jaldalix.plugin.union") as FragmentActivity).get(DouyinCompatibilityViewModel::class.java), DouyinCompatibilityViewModel::class.java, "jaldalix.plugin.union") as DouyinCompatibilityViewModel
                        viewModel.isEnabled = true
                        viewModel.fragmentClass = fragment.javaClass
                        OneKeyLoginHelper.reLoginWithAweme(activity)
                    }
                }
            }

        }, LoginWayAdapter.OnItemClickListener::class.java, "jaldalix.plugin.union") as LoginWayAdapter.OnItemClickListener)
    }

    /**
     * With a null or empty cloud list, the defaults are: 1 (visitor and not aweme), 4, 2 if
     * zfbEnable, then 99. Otherwise codes 1 and 4 are added in cloud order, 3 only sets a flag,
     * other codes are ignored, and 2 and 99 are appended at the end. Example: cloud list [4,3,1]
     * for a visitor, with aweme false and zfbEnable true, gives [4,1,2,99].
     */
    private fun buildOptionItems(zfbEnable: Boolean, aweme: Boolean): List<LoginWay> {
        val items: MutableList<LoginWay> = mutableListOf()
        val loginListCode = CloudManager.getInstance().getLoginList()
        if (loginListCode == null || loginListCode!!.size == 0) {
            if (UserInfoHelper.isVisitor() && !aweme) {//aweme情况下不添加一键登录
                items.addIfAbsent(LoginWay(1, null))
            }
            items.addIfAbsent(LoginWay(4, null))
            if (zfbEnable) {
                items.addIfAbsent(LoginWay(2, null))
            }
            items.addIfAbsent(LoginWay(99, null))
            return ZeusTransformUtils.preCheckCast(items, List::class.java, "jaldalix.plugin.union") as List<LoginWay>
        }
        // Code 3 never becomes an item itself. It only decides whether the "more" entry (99) is
        // appended, and tapping that entry later turns it into type 3.
        var has3rdCertification = false;
        for (i in loginListCode!!.indices) {
            when (loginListCode!![i]) {
                1 -> {
                    if (UserInfoHelper.isVisitor() && !aweme) {//aweme情况下不添加一键登录
                        items.addIfAbsent(LoginWay(1, null))
                    }
                }
                3 -> {
                    has3rdCertification = true;
                }
                4 -> {
                    items.addIfAbsent(LoginWay(4, null))
                }
            }
        }
        if (zfbEnable) {
            items.addIfAbsent(LoginWay(2, null))
        }
        if (has3rdCertification) {
            items.addIfAbsent(LoginWay(99, null))
        }
        return ZeusTransformUtils.preCheckCast(items, List::class.java, "jaldalix.plugin.union") as List<LoginWay>
    }

    /**
     * Walks the baseContext chain recursively until an Activity turns up. It returns null when it
     * reaches a context that is neither an Activity nor a ContextWrapper, for example the base of
     * an application context.
     */
    private fun findActivity(context: Context): Activity? {
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        var activity: Activity? = null

        if (ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
            activity = ZeusTransformUtils.preCheckCast(context, Activity::class.java, "jaldalix.plugin.union") as Activity
        } else if (ZeusTransformUtils.instanceOf(context, ContextWrapper::class.java)) {
            val baseContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext((ZeusTransformUtils.preCheckCast(context, ContextWrapper::class.java, "jaldalix.plugin.union") as ContextWrapper).baseContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
            activity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(findActivity(baseContext), "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?
        }
        return activity
    }

    /**
     * Uses contains, so deduplication depends on LoginWay.equals; the check is linear in list
     * size. Duplicate cloud codes such as [4,4] collapse to one item only if equal LoginWay values
     * compare equal.
     */
    private fun <T> MutableList<T>.addIfAbsent(element: T) {
        val list = ZeusTransformUtils.wrapperContextForParams(this, MutableList::class.java, "jaldalix.plugin.union") as MutableList<T>
        if (!list.contains(element)) {
            list.add(element)
        }
    }

}
