/*
 * Collects a user's real name and identity number, then submits them through
 * IdentityManager.verify once the protocol checkbox is ticked. onCreate reads the launch arguments
 * that decide whether close and back are offered. onViewCreated wires the listeners and sets the
 * initial visibility of each control. The two text watchers share the nameEmpty and idEmpty flags,
 * so the verify button is enabled only while both fields hold non-blank text. A DONE result posts
 * loginStatus on EventBus and finishes the host activity; any other step stores the returned
 * ticket and masks and opens GuardianInfoVerifyFragment.
 */
package fennovio.optional.union
import jaldalix.optional.union.LoginUtils

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.volcengine.zeus.transform.HostPartUtils
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R
import org.greenrobot.eventbus.EventBus

/**
 * The fragment is its own click and checked-change listener, so a single onClick dispatches on the
 * view id for every wired control.
 */
class RealNameAuthFragment : NavigationFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Read from "identify_Id" and 0 when the key is absent; the value 3 hides the close button
     * whatever allowClose says.
     */
    private var identifyId: Int = 0
    private var allowClose: Boolean = false
    private var allowBack: Boolean = false
    private var isFromHealth: Boolean = false

    /**
     * Null when the argument is missing or is not a LoginUserInfoData; closing and a successful
     * verify then post nothing on EventBus.
     */
    private var loginStatus: LoginUserInfoData? = null
    private var enterFrom: String = ""
    /**
     * Empty for the first verify call; after a non-DONE result it holds the returned ticket, which
     * later calls send and the guardian page receives.
     */
    private var ticket: String = ""

    /**
     * Both flags start true, so the button stays disabled until both fields have been typed into;
     * each watcher reads the other watcher's flag.
     */
    private var nameEmpty: Boolean = true
    private var idEmpty: Boolean = true
    /**
     * Filled only from a non-DONE RealNameInfo and used only to forward to the guardian page.
     */
    private var realNameMask: String = ""
    private var idNumberMask: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_fragment_real_name_authentication, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments at all every field keeps its declared default, so enterFrom stays "";
        // "other" applies only when a bundle exists but lacks "enter_from".
        arguments?.let {
            identifyId = it.getInt("identify_Id")
            // Closing is allowed only when LoginUtils.isSwitchTwo() holds and "allow_close"
            // agrees. A missing "allow_close" counts as true.
            allowClose = LoginUtils.isSwitchTwo() && it.getBoolean("allow_close", true)
            // Back is offered only when LoginUtils.isSwitchFour() holds and "allow_back" is
            // explicitly true; a missing key counts as false.
            allowBack = LoginUtils.isSwitchFour() && it.getBoolean("allow_back", false)
            isFromHealth = it.getBoolean("is_from_health", false)
            enterFrom = it.getString("enter_from", "other")
            // The safe cast yields null instead of throwing when the stored value has another
            // type.
            loginStatus = it.getSerializable("login_status") as? LoginUserInfoData
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val realNameTip: TextView = requireView().findViewById(R.id.tv_real_name_tip)
        realNameTip.text = CloudManager.getInstance().getFromSource()
        requireView().findViewById<ImageView>(R.id.img_close)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_back)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_clear_name).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_clear_id).setOnClickListener(this)

        // 姓名输入监听
        val etName: EditText? = requireView().findViewById(R.id.et_real_name)
        etName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Text is trimmed before the check, so "   " counts as empty: nameEmpty becomes true,
            // the clear icon hides and the button is disabled.
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                if (!TextUtils.isEmpty(text.trim())) {
                    nameEmpty = false
                    requireView().findViewById<ImageView>(R.id.img_clear_name).visibility = View.VISIBLE
                    // Typing a name while the id field is blank leaves the button disabled,
                    // because idEmpty is still true.
                    requireView().findViewById<Button>(R.id.btn_verify)?.isEnabled = !idEmpty
                } else {
                    nameEmpty = true
                    requireView().findViewById<ImageView>(R.id.img_clear_name).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btn_verify)?.isEnabled = false
                }
            }
        })

        // 身份证号输入监听
        val etId: EditText = requireView().findViewById(R.id.et_real_id)
        etId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                if (!TextUtils.isEmpty(text.trim())) {
                    idEmpty = false
                    requireView().findViewById<ImageView>(R.id.img_clear_id).visibility = View.VISIBLE
                    // Mirrors the name watcher: the button turns on only if the name field is also
                    // non-blank.
                    requireView().findViewById<Button>(R.id.btn_verify)?.isEnabled = !nameEmpty
                } else {
                    idEmpty = true
                    requireView().findViewById<ImageView>(R.id.img_clear_id).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btn_verify)?.isEnabled = false
                }
            }
        })

        requireView().findViewById<Button>(R.id.btn_verify)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.real_name_service)?.setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.cb_agree_protocol).setOnCheckedChangeListener(this)

        // 处理关闭按钮
        if (identifyId == 3 || !allowClose) {
            requireView().findViewById<ImageView>(R.id.img_close)?.visibility = View.GONE
            (LoginUtils.getLoginActivity(this) as LoginActivity?)?.disableBackPress()
        } else {
            requireView().findViewById<ImageView>(R.id.img_close)?.visibility = View.VISIBLE
        }

        // 处理返回按钮
        if (allowBack) {
            requireView().findViewById<ImageView>(R.id.img_back)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.img_back)?.visibility = View.GONE
        }
        // The progress indicator starts hidden; the verify branch shows it and both callbacks hide
        // it again.
        requireView().findViewById<ImageView>(R.id.process_tv).visibility = View.GONE
        setupProtocolText()
        UnionEventReporter.reportRealNameVerifyShow()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                // Back only pops the navigation stack; unlike close it posts no cancel event and
                // keeps the activity open.
                navigationController.popBackStack()
            }

            R.id.img_close -> {
                // Order on close: the login status is posted first, then the cancel event with
                // code -1, and only then is the activity finished.
                loginStatus?.let {
                    EventBus.getDefault().post(it)
                }
                LoginEvents.postEvent(-1, getString(R.string.gsdk_account_real_name_authentication_cancel))
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.finish()
            }

            // 立即认证按钮点击
            R.id.btn_verify -> {
                val agreeCb: CheckBox = requireView().findViewById(R.id.cb_agree_protocol)
                val agreeChecked = agreeCb.isChecked
                // Without agreement a toast is shown and nothing else changes, so the button stays
                // enabled.
                if (!agreeChecked) {
                    val context: Context = UnionManager.getInstance().appContext
                    CustomToast.showToast(context, context.resources.getString(R.string.union_sdk_real_name_protocol_hint))
                    return
                }
                // The button is disabled and the progress shown before the request so repeated
                // taps cannot start a second call; both callbacks undo this.
                requireView().findViewById<Button>(R.id.btn_verify)?.isEnabled = false
                requireView().findViewById<Button>(R.id.btn_verify)?.setText(R.string.union_sdk_verify_runtime)
                requireView().findViewById<ImageView>(R.id.process_tv)?.visibility = View.VISIBLE
                IdentityManager.getInstance()
                    .verify(
                        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                        enterFrom,
                        requireView().findViewById<EditText>(R.id.et_real_name)?.text.toString(),
                        requireView().findViewById<EditText>(R.id.et_real_id)?.text.toString(),
                        ConfirmStep.SELF,
                        ticket,
                        object : ICallback<Any> {
                            override fun onSuccess(obj: Any?) {
                                // Uses the nullable view rather than requireView, so a callback
                                // that arrives after the view is destroyed skips the UI reset
                                // instead of throwing.
                                view?.findViewById<Button>(R.id.btn_verify)?.isEnabled = true
                                view?.findViewById<Button>(R.id.btn_verify)?.setText(R.string.union_sdk_verify_immediately)
                                view?.findViewById<ImageView>(R.id.process_tv)?.visibility = View.GONE
                                // A result that is not RealNameInfo only resets the button and
                                // progress.
                                if (obj is RealNameInfo) {
                                    // The wire step is mapped to a ConfirmStep and compared by
                                    // identity with DONE.
                                    if (ConfirmStep.fromWireName(obj.step) === ConfirmStep.DONE) {
                                        // 实名认证成功关闭页面
                                        CustomToast.showToast(
                                            HostPartUtils.getFragmentActivity(this@RealNameAuthFragment, "jaldalix.plugin.union"),
                                            UnionManager.getInstance().appContext.resources.getString(R.string.union_sdk_real_name_success_hint)
                                        )
                                        loginStatus?.let {
                                            EventBus.getDefault().post(it)
                                        }
                                        HostPartUtils.getFragmentActivity(this@RealNameAuthFragment, "jaldalix.plugin.union")?.finish()
                                    } else {
                                        // The ticket and masks are stored before navigating so
                                        // openVerifyGuardian can put them into the bundle.
                                        ticket = obj.ticket
                                        realNameMask = obj.realNameMask
                                        idNumberMask = obj.identityCodeMask
                                        openVerifyGuardian()
                                    }
                                }
                            }

                            // When the activity is gone this returns before touching the UI;
                            // otherwise it only restores the button, and no message is shown here.
                            override fun onFailed(errObj: Any?) {
                                val activity = HostPartUtils.getFragmentActivity(this@RealNameAuthFragment, "jaldalix.plugin.union")
                                if (activity == null) return
                                view?.findViewById<Button>(R.id.btn_verify)?.isEnabled = true
                                view?.findViewById<Button>(R.id.btn_verify)?.setText(R.string.union_sdk_verify_immediately)
                                view?.findViewById<ImageView>(R.id.process_tv)?.visibility = View.GONE
                            }
                        })
            }

            R.id.real_name_service -> {
                openCustomerService()
            }

            R.id.cb_agree_protocol -> {
                val agreeCbLayout: CheckBox = requireView().findViewById(R.id.cb_agree_protocol)
                agreeCbLayout.isChecked = !requireView().findViewById<CheckBox>(R.id.cb_agree_protocol).isChecked
            }

            // Clearing the text fires the name watcher, which hides this icon and disables the
            // button.
            R.id.img_clear_name -> {
                requireView().findViewById<EditText>(R.id.et_real_name)?.text?.clear()
            }

            R.id.img_clear_id -> {
                requireView().findViewById<EditText>(R.id.et_real_id)?.text?.clear()
            }
        }
    }

    // 设置协议文字
    private fun setupProtocolText() {
        // The first occurrence of the protocol title inside the hint becomes clickable; for a hint
        // "Agree to X" and title "X", linkStart is 9 and linkEnd is 10.
        val hintText = getString(R.string.union_sdk_real_name_protocol)
        val protocolText = getString(R.string.union_sdk_real_name_verify_protocol)
        val spannableHint = Spannable.Factory.getInstance().newSpannable(hintText)
        val linkStart: Int = hintText.indexOf(protocolText)
        val linkEnd: Int = linkStart + protocolText.length
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (HostPartUtils.getFragmentActivity(this@RealNameAuthFragment, "jaldalix.plugin.union") == null && HostPartUtils.getFragmentActivity(
                    this@RealNameAuthFragment,
                    "jaldalix.plugin.union"
                )?.isFinishing == false) {
                    return
                }
                // The protocol page gets an AuthInfo whose key is the protocol title and whose
                // value comes from CloudManager.getOneKeyConf().
                val bundle = Bundle()
                val authInfo = AuthInfo()
                authInfo.key = getString(R.string.union_sdk_real_name_verify_protocol)
                authInfo.value = CloudManager.getInstance().getOneKeyConf()
                bundle.putSerializable("protocol_info", authInfo)
                val fragment: Fragment = RealNameProtocolFragment()
                fragment.arguments = bundle
                navigationController.navigate(fragment, "RealNameProtocolFragment")
            }

            // Only the colour is set and super is not called, so the link gets none of the default
            // span styling such as the underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.gsdk_account_color_666)
            }
        }
        spannableHint.setSpan(clickableSpan1, linkStart, linkEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val realNameProtocol = requireView().findViewById<TextView>(R.id.real_name_protocol)
        realNameProtocol?.text = spannableHint

        val realNameProtocol1 = requireView().findViewById<TextView>(R.id.real_name_protocol)
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the protocol link could not be clicked.
        realNameProtocol1?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 传递实名认证参数跳转监护人验证页面
     */
    private fun openVerifyGuardian() {
        // Forwards the state gathered so far, including the ticket and masks from the latest
        // verify result, under the keys the guardian page is given.
        val bundle = Bundle()
        bundle.putSerializable("login_status", loginStatus)
        bundle.putString("enter_from", enterFrom)
        bundle.putString("ticket", ticket)
        bundle.putString("real_name_mask", realNameMask)
        bundle.putString("id_number_mask", idNumberMask)
        val fragment: Fragment = GuardianInfoVerifyFragment()
        fragment.arguments = bundle
        navigationController.navigate(fragment, "VerifyGuardianFragment")
    }

    /**
     * 传递LoginStatus跳转客服中心页面
     */
    private fun openCustomerService() {
        // The customer service page receives only loginStatus, which may be null.
        val bundle = Bundle()
        bundle.putSerializable("login_status", loginStatus)
        val fragment: Fragment = CustomerServiceFragment()
        fragment.arguments = bundle
        navigationController.navigate(fragment, "CustomerServiceCenterFragment")
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
