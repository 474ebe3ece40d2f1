/*
 * Shows the main login screen and picks one of two layouts: one-key login when both a phone number
 * and a carrier type were supplied, or a quick-game login otherwise. newInstance stores the two
 * values in the arguments Bundle, onCreate reads them back and derives oneKeyEnabled, and
 * onViewCreated uses that flag to set up the views and report the matching login-window event.
 * onClick uses the same flag to decide how a login tap is handled, and one-key results come back
 * through LoginOneKeyCallback. Every view and resource id is resolved through
 * ZeusTransformUtils.mapRes under the "jaldalix.plugin.union" package.
 */
package fennovio.optional.union
import jaldalix.optional.union.LoginUtils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

/**
 * 主登录页
 */
class LoginMainNewFragment : NavigationFragment(), View.OnClickListener,
    LoginActivity.BackPressInterceptor {

    companion object {
        private const val TAG3 = "LoginMainNewFragment"

        /**
         * These hold the last values passed to newInstance and stay empty until newInstance runs
         * once; newInstanceDefault reuses them.
         */
        private var sharedPhone = ""
        private var sharedNetType = ""

        @JvmStatic
        fun newInstanceDefault(): LoginMainNewFragment {
            // For example, after newInstance("13800000000", "CM"), this builds a fragment with the
            // same pair, and because newInstance writes the pair back, the stored values stay the
            // same.
            return newInstance(sharedPhone, sharedNetType)
        }

        @JvmStatic
        fun newInstance(phone: String = "", netType: String = ""): LoginMainNewFragment {
            // 设置静态数据
            sharedPhone = phone
            // The static copy is written before the fragment is built, so later default instances
            // repeat the most recent pair, including an empty one.
            sharedNetType = netType

            val accountSwitchParamsFragment = LoginMainNewFragment()
            // The keys "phone" and "net_type" must match the keys onCreate reads, or both fields
            // stay empty and one-key login is turned off.
            accountSwitchParamsFragment.arguments = Bundle().apply {
                putString("phone", phone)
                putString("net_type", netType)
            }
            return accountSwitchParamsFragment
        }
    }

    private var phone: String = "" // 手机号
    private var netType: String = "" // 运营商
    /**
     * Set only in onCreate; it decides both the layout built in onViewCreated and the branch taken
     * in onClick.
     */
    private var oneKeyEnabled: Boolean = false // 一键登录是否可用


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout id is mapped by type and name into the plugin package before inflating; it is
        // not attached to the container here (false), because the fragment manager adds the
        // returned view.
        return ZeusTransformUtils.inflate(
            inflater,
            ZeusTransformUtils.mapRes(
                R.layout.union_sdk_account_fragment_login_main_new,
                "layout",
                "union_sdk_account_fragment_login_main_new"
            ), container, false, "jaldalix.plugin.union"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The "" defaults keep both fields non-null when a key is missing from the Bundle.
            phone = bundle.getString("phone", "")
            netType = bundle.getString("net_type", "")
        }
        // Both values must be non-empty. For example, phone "13800000000" with netType "" gives
        // false, so the quick-game layout is shown and a login tap goes to OneKeyLoginHelper.
        oneKeyEnabled = phone.isNotEmpty() && netType.isNotEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 登录标题栏的文字不显示，显示logo
        val tvTitle: TextView? = requireView().findViewById(
            ZeusTransformUtils.mapRes(
                R.id.tv_title_text,
                "id",
                "tv_title_text"
            )
        )
        // The title text is hidden so the logo image below can take its place.
        tvTitle?.visibility = View.GONE

        val ivLogo: ImageView? = requireView().findViewById(
            ZeusTransformUtils.mapRes(
                R.id.iv_title_img,
                "id",
                "iv_title_img"
            )
        )
        // The same iv_title_img view is looked up again and passed to GlideImageLoader along with
        // the logo URL from CloudManager and a local drawable id.
        ivLogo?.visibility = View.VISIBLE

        // 加载logo
        GlideImageLoader.loadImage(
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context?,
            requireView().findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.iv_title_img,
                    "id",
                    "iv_title_img"
                )
            ),
            CloudManager.getInstance().getLogoUrl(),
            ZeusTransformUtils.mapRes(
                R.drawable.union_sdk_account_logo_union_new,
                "drawable",
                "union_sdk_account_logo_union_new"
            )
        )

        val ivClose: ImageView? = requireView().findViewById(
            ZeusTransformUtils.mapRes(
                R.id.iv_close,
                "id",
                "iv_close"
            )
        )
        // The fragment listens for its own clicks, and onClick tells this view and ll_login_action
        // apart by their mapped ids.
        ivClose?.setOnClickListener(this)

        val llLoginAction: LinearLayout? = requireView().findViewById(
            ZeusTransformUtils.mapRes(
                R.id.ll_login_action,
                "id",
                "ll_login_action"
            )
        )
        llLoginAction?.setOnClickListener(this)

        // The two branches show opposite sets of views, use different login-button text and
        // agreement text, and report different login-window codes.
        if (oneKeyEnabled) { // 支持一键登录
            // 展示一键登录内容
            val llOneKey: LinearLayout? = requireView().findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.ll_one_key,
                    "id",
                    "ll_one_key"
                )
            )
            llOneKey?.visibility = View.VISIBLE
            val tvPhoneNumber: TextView? = requireView().findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.tv_phone_number,
                    "id",
                    "tv_phone_number"
                )
            )
            tvPhoneNumber?.text = phone
            val tvNetType: TextView? = requireView().findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.tv_net_type,
                    "id",
                    "tv_net_type"
                )
            )
            // The carrier label is built from netType by LoginUtils, not shown as the raw value.
            tvNetType?.text = LoginUtils.getOperatorName(netType)

            val ivQuickStart: ImageView? = requireView().findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.iv_quick_start,
                    "id",
                    "iv_quick_start"
                )
            )
            // In one-key mode the login row shows text only; the quick-game branch shows this icon
            // instead.
            ivQuickStart?.visibility = View.GONE // 隐藏图标按钮

            val tvLoginText: TextView? = requireView().findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.tv_login_text,
                    "id",
                    "tv_login_text"
                )
            )
            tvLoginText?.text =
                getString(
                    ZeusTransformUtils.mapRes(
                        R.string.union_sdk_account_new_login_one_key,
                        "string",
                        "union_sdk_account_new_login_one_key"
                    )
                )

            // The agreement text here gets netType, so it can vary by carrier; the other branch
            // uses the general user agreement.
            LoginUtils.setOneKeyAgreementText(
                HostPartUtils.getFragmentActivity(
                    this,
                    "jaldalix.plugin.union"
                ) as Activity?,
                requireView().findViewById(
                    ZeusTransformUtils.mapRes(
                        R.id.tv_user_agreement,
                        "id",
                        "tv_user_agreement"
                    )
                ), netType
            )
            // Both branches fill the login-way list; the quick-game branch passes an extra true
            // flag.
            LoginUtils.setupOptionList(
                this, requireView().findViewById(
                    ZeusTransformUtils.mapRes(
                        R.id.rv_login_way,
                        "id",
                        "rv_login_way"
                    )
                ), true
            )

            // 一键登录 埋点上报
            UnionEventReporter.reportLoginWindow(5)
        } else { // 不支持一键登录
            // Without one-key data, the phone and carrier block is hidden completely.
            val llOneKey: LinearLayout? = requireView().findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.ll_one_key,
                    "id",
                    "ll_one_key"
                )
            )
            llOneKey?.visibility = View.GONE

            // 显示图标按钮
            val ivQuickStart: ImageView? = requireView().findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.iv_quick_start,
                    "id",
                    "iv_quick_start"
                )
            )
            ivQuickStart?.visibility = View.VISIBLE

            val tvLoginText: TextView? = requireView().findViewById(
                ZeusTransformUtils.mapRes(
                    R.id.tv_login_text,
                    "id",
                    "tv_login_text"
                )
            )
            tvLoginText?.text =
                getString(
                    ZeusTransformUtils.mapRes(
                        R.string.union_sdk_account_new_login_quick_game,
                        "string",
                        "union_sdk_account_new_login_quick_game"
                    )
                )

            LoginUtils.setUserAgreementText(
                HostPartUtils.getFragmentActivity(
                    this,
                    "jaldalix.plugin.union"
                ) as Activity?,
                requireView().findViewById(
                    ZeusTransformUtils.mapRes(
                        R.id.tv_user_agreement,
                        "id",
                        "tv_user_agreement"
                    )
                )
            )
            LoginUtils.setupOptionList(
                this, requireView().findViewById(
                    ZeusTransformUtils.mapRes(
                        R.id.rv_login_way,
                        "id",
                        "rv_login_way"
                    )
                ), true, true
            )

            // 普通登录 埋点上报
            UnionEventReporter.reportLoginWindow(6)
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so the click is ignored.
        val id = v?.id
        if (id == ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")) { // 退出登录
            // Login is cancelled only when the host activity exists and is not already finishing.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.isFinishing == false
            ) {
                LoginUtils.cancelLogin(
                    HostPartUtils.getFragmentActivity(
                        this,
                        "jaldalix.plugin.union"
                    )
                )
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_login_action, "id", "ll_login_action")) { // 登录
            if (oneKeyEnabled) {
                startOneKeyLogin()
            } else {
                // Without one-key data the click goes to OneKeyLoginHelper instead of
                // UnionOneKeyLoginManager, and no login-request event is reported here.
                OneKeyLoginHelper.startOneKeyLogin(
                    HostPartUtils.getFragmentActivity(
                        this,
                        "jaldalix.plugin.union"
                    ) as Activity?, ""
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The interceptor is added on every resume but removed only in onDestroy, so it stays
        // registered while the fragment is paused or stopped.
        val activity = ZeusTransformUtils.wrapperContext(
            LoginUtils.getLoginActivity(this),
            "jaldalix.plugin.union"
        ) as LoginActivity?
        activity?.addBackPressInterceptor(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = ZeusTransformUtils.wrapperContext(
            LoginUtils.getLoginActivity(this),
            "jaldalix.plugin.union"
        ) as LoginActivity?
        activity?.removeBackPressInterceptor(this)
    }

    /**
     * The login is cancelled only when this is the last fragment in the navigation stack; in both
     * cases the method returns false.
     */
    override fun handleBackPress(): Boolean {
        // 回退栈只有最后一个fragment时用户意图为返回到游戏主界面，否则为返回上一级界面
        val isLast = navigationController.isTheLastFragment
        if (isLast) {
            LoginUtils.cancelLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
        }
        return false
    }

    /**
     * 发起一键登录
     */
    private fun startOneKeyLogin() {
        // If the login activity cannot be found, the null is passed on both to the callback and to
        // oneKeyLogin.
        val activity = ZeusTransformUtils.wrapperContext(
            LoginUtils.getLoginActivity(this),
            "jaldalix.plugin.union"
        ) as LoginActivity?

        // 一键登录 点击登录 埋点上报
        UnionEventReporter.reportLoginRequest(false, 1)

        // The outcome arrives asynchronously through LoginOneKeyCallback, which holds this
        // fragment so it can navigate to phone login on failure.
        UnionOneKeyLoginManager.getInstance().oneKeyLogin(
            LoginOneKeyCallback(this, activity),
            activity as Activity?
        )
    }

    /**
     * Only the default teardown runs; back-press unregistration happens in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Receives one-key login results and reacts through the activity captured when the login
     * started.
     */
    class LoginOneKeyCallback(fragment: LoginMainNewFragment, loginActivity: LoginActivity?) :
        UnionOneKeyLoginManager.LoginCallback {
        /**
         * The activity is wrapped once for the plugin package when the callback is built, and both
         * result methods reuse it.
         */
        private val activity: LoginActivity? = ZeusTransformUtils.wrapperContextForParams(
            loginActivity,
            LoginActivity::class.java,
            "jaldalix.plugin.union"
        ) as LoginActivity?

        override fun onSuccess() {
            // On success this only logs the result and hides the loading indicator; it does not
            // navigate.
            ALogger.i(TAG3, "oneKeyLogin success")
            if (activity != null && !activity!!.isFinishing) {
                activity!!.hideLoading()
            }
        }

        private val fragment: LoginMainNewFragment

        init {
            // The fragment is kept for onFailure, which uses its navigationController to show
            // phone login.
            this.fragment = fragment
        }

        override fun onFailure(code: Int, errorCode: String?, errorMsg: String?) {
            // errorCode and errorMsg are logged as received, including when they are null.
            ALogger.i(TAG3, "oneKeyLogin fail errorCode:$errorCode errorMsg:$errorMsg")
            // Hiding the loader and navigating happen only if the activity is present and not
            // finishing; the events below are reported whether or not it is.
            if (activity != null && !activity!!.isFinishing) {
                // 一键登录失败，隐藏弹窗，弹出手机登录界面
                activity!!.hideLoading()
                // The phone-login fragment is pushed with the tag "PhoneLoginFragment", so the
                // user can still log in after a one-key failure.
                val phoneLoginFragment: Fragment = AccountPhoneLoginFragment.newInstance(2)
                fragment.navigationController.navigate(phoneLoginFragment, "PhoneLoginFragment")
            }

            // 一键登录失败 埋点上报
            // The failure result is reported only when errorCode parses as a decimal int. The exit
            // report is sent either way.
            errorCode?.toIntOrNull()?.let { UnionEventReporter.reportLoginResultFail(false, 1, it, errorMsg) }

            // 埋点上报
            UnionEventReporter.reportPhoneAutoLoginWindowExit(2)
        }

    }

}
