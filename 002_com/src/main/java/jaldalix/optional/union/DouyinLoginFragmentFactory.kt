/*
 * Shows a login screen on which the user must tick an agreement checkbox before
 * OneKeyLoginHelper.reLoginWithAweme starts a login, with back and close buttons. onViewCreated
 * wires every click handler, restores the checkbox from OneKeyLoginHelper.isEnabled(), builds the
 * clickable agreement label through buildAgreementText and applyLinkSpan, and reports the window.
 * Each checkbox change, whether from a tap, a forwarded click or the restore, goes through
 * onCheckedChanged into PreferenceUtils. onResume registers the fragment as a back-press
 * interceptor on the login activity and onDestroy unregisters it; handleBackPress is reached
 * through that registration and cancels the login when this is the last fragment.
 */
package jaldalix.optional.union
import fennovio.optional.union.UnionEventReporter
import fennovio.optional.union.NavigationFragment
import fennovio.optional.union.ColorClickableSpan
import fennovio.optional.union.AuthInfo
import fennovio.optional.union.CloudManager
import fennovio.optional.union.OneKeyLoginHelper
import fennovio.optional.union.PreferenceUtils


import fennovio.optional.union.UnionManager
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

import java.util.Objects

/**
 * One instance plays two roles: it is handed to the checkbox as its change listener and to the
 * login activity as its back-press interceptor, so both onCheckedChanged and handleBackPress run
 * on this object.
 */
class DouyinLoginFragmentFactory: NavigationFragment(), CompoundButton.OnCheckedChangeListener,
    LoginActivity.BackPressInterceptor {
    companion object{
        /**
         * Argument key read in onViewCreated to decide whether the back arrow is shown; a missing
         * key reads as false.
         */
        private const val showBackKey = "show_back"
        @JvmStatic
        fun newInstance(showBack: Boolean) : DouyinLoginFragmentFactory {
            val bundle = Bundle()
            bundle.putBoolean(showBackKey, showBack)
            val fragment = DouyinLoginFragmentFactory()
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * The layout is inflated with attachToRoot false because the fragment framework adds the
     * returned view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ZeusTransformUtils.inflate(
            inflater,
            ZeusTransformUtils.mapRes(
                R.layout.union_sdk_account_fragment_aweme_login,
                "layout",
                "union_sdk_account_fragment_aweme_login"
            ),
            container,
            false,
            "jaldalix.plugin.union"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(
            ZeusTransformUtils.mapRes(
                R.id.ll_login,
                "id",
                "ll_login"
            )
        )?.setOnClickListener(ZeusTransformUtils.preCheckCast(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val cbAgreeProtocol = getView()?.findViewById<CheckBox>(
                    ZeusTransformUtils.mapRes(
                        R.id.cb_agree_protocol,
                        "id",
                        "cb_agree_protocol"
                    )
                )
                // A checkbox that cannot be found counts as not agreed. Login only starts when the
                // box exists and is checked; otherwise a hint toast is shown and nothing else
                // happens.
                if (null == cbAgreeProtocol || !cbAgreeProtocol.isChecked) {
                    CustomToast.showToast(
                        ZeusTransformUtils.preCheckCast(
                            ZeusTransformUtils.wrapperContext(
                                context,
                                "jaldalix.plugin.union"
                            ), Context::class.java, "jaldalix.plugin.union"
                        ) as Context?,
                        ZeusTransformUtils.mapRes(
                            R.string.union_sdk_account_aweme_login_agree_protocol_hint,
                            "string",
                            "union_sdk_account_aweme_login_agree_protocol_hint"
                        )
                    )
                } else {
                    // The view model is obtained from the host activity, not the fragment, so
                    // other fragments of that activity get the same instance. If
                    // HostPartUtils.getFragmentActivity returns null, requireNonNull throws a
                    // NullPointerException with the given message instead of passing null on.
                    val model: DouyinCompatibilityViewModel = ZeusTransformUtils.preCheckCast(
                        ViewModelProviders.of(
                            Objects.requireNonNull(
                                HostPartUtils.getFragmentActivity(
                                    this@DouyinLoginFragmentFactory,
                                    "jaldalix.plugin.union"
                                ),
                                "null cannot be cast to non-null type android.support.v4.app.FragmentActivity"
                            )
                        ).get(
                            DouyinCompatibilityViewModel::class.java
                        ), DouyinCompatibilityViewModel::class.java,
                        "jaldalix.plugin.union"
                    ) as DouyinCompatibilityViewModel
                    // The enabled flag and this fragment's class are stored on the shared model
                    // before the login call, so they are already set when reLoginWithAweme runs.
                    model.setEnabled(true)
                    model.setFragmentClass(DouyinLoginFragmentFactory::class.java)
                    OneKeyLoginHelper.reLoginWithAweme(
                        ZeusTransformUtils.preCheckCast(
                            HostPartUtils.getFragmentActivity(
                                this@DouyinLoginFragmentFactory,
                                "jaldalix.plugin.union"
                            ), Activity::class.java, "jaldalix.plugin.union"
                        ) as Activity?
                    )
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

        // The back arrow only pops the navigation stack; it does not cancel the login the way the
        // close button does.
        requireView().findViewById<ImageView>(
            ZeusTransformUtils.mapRes(
                R.id.iv_back,
                "id",
                "iv_back"
            )
        )?.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigationController.popBackStack()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // The arrow is visible only when arguments exist and hold show_back = true. For example,
        // newInstance(true) shows it, while newInstance(false) or a fragment with no arguments
        // gets GONE, which also removes it from the layout.
        requireView().findViewById<ImageView>(
            ZeusTransformUtils.mapRes(
                R.id.iv_back,
                "id",
                "iv_back"
            )
        )?.visibility =
            if (arguments != null && arguments!!.getBoolean(showBackKey, false)) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(
            ZeusTransformUtils.mapRes(
                R.id.iv_close,
                "id",
                "iv_close"
            )
        )
            ?.setOnClickListener(ZeusTransformUtils.preCheckCast(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // The login is cancelled only when the fragment still has an activity and that
                    // activity is not already finishing. A close tap during teardown therefore
                    // does nothing.
                    if (HostPartUtils.getFragmentActivity(
                            this@DouyinLoginFragmentFactory,
                            "jaldalix.plugin.union"
                        ) != null && HostPartUtils.getFragmentActivity(
                            this@DouyinLoginFragmentFactory,
                            "jaldalix.plugin.union"
                        )?.isFinishing == false
                    ) {
                        LoginUtils.cancelLogin(
                            HostPartUtils.getFragmentActivity(
                                this@DouyinLoginFragmentFactory,
                                "jaldalix.plugin.union"
                            )
                        )
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // Tapping the agreement row forwards a click to the checkbox. performClick toggles it and
        // fires onCheckedChanged, so the stored preference follows the new state just as for a
        // direct tap.
        requireView().findViewById<LinearLayout>(
            ZeusTransformUtils.mapRes(
                R.id.ll_agreement,
                "id",
                "ll_agreement"
            )
        )?.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cbAgreeProtocol = getView()?.findViewById<CheckBox>(
                    ZeusTransformUtils.mapRes(
                        R.id.cb_agree_protocol,
                        "id",
                        "cb_agree_protocol"
                    )
                )
                cbAgreeProtocol?.performClick()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // The protocol text also toggles the checkbox. The agreement titles inside it carry their
        // own spans, which open the protocol pages.
        requireView().findViewById<TextView>(
            ZeusTransformUtils.mapRes(
                R.id.tv_content_protocol,
                "id",
                "tv_content_protocol"
            )
        ).setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cbAgreeProtocol = getView()?.findViewById<CheckBox>(
                    ZeusTransformUtils.mapRes(
                        R.id.cb_agree_protocol,
                        "id",
                        "cb_agree_protocol"
                    )
                )
                cbAgreeProtocol?.performClick()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // The listener is attached before the saved state is applied below, so setting isChecked
        // from OneKeyLoginHelper.isEnabled() also writes that value to PreferenceUtils, but only
        // when it differs from the box's current state, since CompoundButton notifies only on a
        // real change.
        requireView().findViewById<CheckBox>(
            ZeusTransformUtils.mapRes(
                R.id.cb_agree_protocol,
                "id",
                "cb_agree_protocol"
            )
        )?.setOnCheckedChangeListener(ZeusTransformUtils.preCheckCast(
            this,
            CompoundButton.OnCheckedChangeListener::class.java,
            "jaldalix.plugin.union"
        ) as CompoundButton.OnCheckedChangeListener?)
        requireView().findViewById<CheckBox>(
            ZeusTransformUtils.mapRes(
                R.id.cb_agree_protocol,
                "id",
                "cb_agree_protocol"
            )
        )?.isChecked = OneKeyLoginHelper.isEnabled()
        requireView().findViewById<TextView>(
            ZeusTransformUtils.mapRes(
                R.id.tv_content_protocol,
                "id",
                "tv_content_protocol"
            )
        )
            ?.apply {
                // The label comes from a string resource, and buildAgreementText adds link spans
                // to it. The agreement and policy titles must appear word for word inside this
                // string for applyLinkSpan to find them.
                text = ZeusTransformUtils.preCheckCast(buildAgreementText(getString(ZeusTransformUtils.mapRes(
                    R.string.union_sdk_account_new_login_user_agreement,
                    "string",
                    "union_sdk_account_new_login_user_agreement"
                ))), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            }

        requireView().findViewById<TextView>(
            ZeusTransformUtils.mapRes(
                R.id.tv_content_protocol,
                "id",
                "tv_content_protocol"
            )
        )
            ?.apply {
                // LinkMovementMethod is needed for the ClickableSpan objects to receive taps.
                // Without it the titles are still coloured but do not react to touches.
                movementMethod = LinkMovementMethod.getInstance()
            }
        // Reports that the login window was shown, once per onViewCreated, so a view that is
        // created again reports again.
        UnionEventReporter.reportLoginWindow(4)
    }

    /**
     * Stores the state as the text "true" or "false" under group "Login" and key
     * "key_cb_agree_protocol". It runs on every real change, including the one caused by restoring
     * the saved state in onViewCreated.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        PreferenceUtils.putValue(
            "Login",
            "key_cb_agree_protocol",
            isChecked.toString()
        )
    }

    /**
     * Builds the agreement label and makes the user-agreement and privacy-policy titles inside it
     * clickable. Each title links to its own URL from CloudManager.
     */
    private fun buildAgreementText(label: String): Spannable {
        // The titles are read from the same resources the label is built from, so their text can
        // be searched for inside the label.
        val userAgreement = getString(ZeusTransformUtils.mapRes(
            R.string.gsdk_account_user_center_user_agreement,
            "string",
            "gsdk_account_user_center_user_agreement"
        ))
        val privacyPolicy = getString(ZeusTransformUtils.mapRes(
            R.string.gsdk_account_user_center_privacy_policy,
            "string",
            "gsdk_account_user_center_privacy_policy"
        ))

        // The label is copied into a new Spannable so that both link spans can be set on it before
        // it is returned.
        val spannable = Spannable.Factory.getInstance().newSpannable(ZeusTransformUtils.preCheckCast(label, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
        applyLinkSpan(
            spannable,
            label,
            userAgreement,
            ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // With no host activity there is nothing to open the protocol page on, so the
                    // tap is ignored.
                    if (HostPartUtils.getFragmentActivity(
                            this@DouyinLoginFragmentFactory,
                            "jaldalix.plugin.union"
                        ) == null
                    ) {
                        return
                    }
                    OneKeyLoginHelper.showProtocolFragment(
                        ZeusTransformUtils.preCheckCast(
                            HostPartUtils.getFragmentActivity(
                                this@DouyinLoginFragmentFactory,
                                "jaldalix.plugin.union"
                            ), Activity::class.java, "jaldalix.plugin.union"
                        ) as Activity?,
                        arrayListOf(AuthInfo().apply {
                            // The single AuthInfo pairs the displayed title with the URL from
                            // CloudManager at tap time, so a URL changed later is still picked up.
                            key = userAgreement
                            value = CloudManager.getInstance().protocolUrl
                        }),

                        if (getView()?.findViewById<CheckBox>(
                            ZeusTransformUtils.mapRes(
                                R.id.cb_agree_protocol,
                                "id",
                                "cb_agree_protocol"
                            )
                        )?.isChecked == true
                        ) OneKeyLoginHelper.CHECKED_STATE else OneKeyLoginHelper.UNCHECKED_STATE
                    )
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

        applyLinkSpan(
            spannable, label, privacyPolicy,
            ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    OneKeyLoginHelper.showProtocolFragment(
                        ZeusTransformUtils.preCheckCast(
                            HostPartUtils.getFragmentActivity(
                                this@DouyinLoginFragmentFactory,
                                "jaldalix.plugin.union"
                            ), Activity::class.java, "jaldalix.plugin.union"
                        ) as Activity?,
                        arrayListOf(AuthInfo().apply {
                            key = privacyPolicy
                            // The privacy link reads policyUrl, while the agreement link reads
                            // protocolUrl.
                            value = CloudManager.getInstance().policyUrl
                        }),
                        if (getView()?.findViewById<CheckBox>(
                            ZeusTransformUtils.mapRes(
                                R.id.cb_agree_protocol,
                                "id",
                                "cb_agree_protocol"
                            )
                        )?.isChecked == true
                        ) OneKeyLoginHelper.CHECKED_STATE else OneKeyLoginHelper.UNCHECKED_STATE
                    )
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener
        )
        // Both spans have been set on the same object, so the caller gets one Spannable with two
        // links.
        return spannable
    }

    // Turns the first occurrence of text inside label into a colored clickable link.
    private fun applyLinkSpan(
        spannable: Spannable,
        label: String,
        text: String,
        listener: View.OnClickListener
    ) {
        // The span target and the listener pass through wrapperContextForParams before use, and
        // the span is set on the returned object.
        val target = ZeusTransformUtils.wrapperContextForParams(spannable, Spannable::class.java, "jaldalix.plugin.union") as Spannable
        val clickListener = ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?
        val context = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                UnionManager.getInstance()
                    .appContext,
                "jaldalix.plugin.union"
            ), Context::class.java, "jaldalix.plugin.union"
        ) as Context
        // The link colour is resolved from the application context obtained through UnionManager,
        // not from the fragment's context.
        val color = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
            .getColor(
                ZeusTransformUtils.mapRes(
                    R.color.union_sdk_account_aweme_protocol_link,
                    "color",
                    "union_sdk_account_aweme_protocol_link"
                )
            )
        // The text must occur in label; indexOf otherwise returns -1, and setSpan rejects a
        // negative start. Only the first occurrence is linked. For example, in the label "Agree to
        // User Agreement and Privacy Policy" with text "Privacy Policy", start is 28 and the span
        // covers 28 to 42. SPAN_INCLUSIVE_INCLUSIVE lets the span grow over text inserted at
        // either edge.
        val start = label.indexOf(text)
        target.setSpan(
            ColorClickableSpan(clickListener, color),
            start, text.length + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    /**
     * The fragment registers itself with the login activity on every resume, so back presses reach
     * handleBackPress while it is in front.
     */
    override fun onResume() {
        super.onResume()
        val loginActivity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginUtils.getLoginActivity(
            ZeusTransformUtils.preCheckCast(this, Fragment::class.java, "jaldalix.plugin.union") as Fragment?
        ), "jaldalix.plugin.union"), LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity?
        loginActivity?.addBackPressInterceptor(ZeusTransformUtils.preCheckCast(this, LoginActivity.BackPressInterceptor::class.java, "jaldalix.plugin.union") as LoginActivity.BackPressInterceptor?)
    }

    /**
     * Unregistering happens only in onDestroy, so the activity keeps the interceptor while the
     * fragment is paused or stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        val loginActivity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginUtils.getLoginActivity(
            ZeusTransformUtils.preCheckCast(this, Fragment::class.java, "jaldalix.plugin.union") as Fragment?
        ), "jaldalix.plugin.union"), LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity?
        loginActivity?.removeBackPressInterceptor(ZeusTransformUtils.preCheckCast(this, LoginActivity.BackPressInterceptor::class.java, "jaldalix.plugin.union") as LoginActivity.BackPressInterceptor?)
    }

    /**
     * On the last fragment the login is cancelled before returning. The method returns false in
     * every case, including after that cancel.
     */
    override fun handleBackPress(): Boolean {
        if (navigationController.isTheLastFragment()) {
            LoginUtils.cancelLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
        }
        return false
    }
}
