/*
 * A guardian-confirmation screen inside a navigation stack. onCreate copies the entry source,
 * login info, ticket and masked name and id fields from the arguments. onViewCreated wires the
 * clicks, turns the protocol name in the hint text into a tappable link, and reports that the page
 * was shown. Confirm works only when the protocol checkbox is ticked: it then calls
 * IdentityManager.verify with the ticket at the CONFIRM step, and on success forwards the login
 * info and masked fields to GuardianAgreeFragment. The other controls pop back or open the
 * disagree, customer-service or protocol pages. Each method, including those in the anonymous
 * callback and span, first consults PatchProxy.
 */
package fennovio.optional.union

import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.plugin.union.R

/**
 * @description 监护人确认页面
 */
class GuardianEnsureFragment : NavigationFragment(),
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * These fields stay at their initial values until onCreate reads the arguments; if arguments
     * is null they remain "" or null.
     */
    private var enterFrom: String? = ""
    private var loginStatus: LoginUserInfoData? = null
    /**
     * Used only as the ticket argument of verify, with null replaced by "".
     */
    private var ticket: String? = ""
    private var realNameMask: String? = ""
    private var idNumberMask: String? = ""
    private var guardianNameMask: String? = ""

    /**
     * One changeQuickRedirect is shared by every instance of this fragment, while the anonymous
     * callback and span objects each declare their own field.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(inflater, container, savedInstanceState),
            this,
            changeQuickRedirect,
            false,
            "802b80c30a07e76e6494b3d61b90e2bb"
        )
        if (result != null) {
            return result.result as View?
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_guardian_ensure, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                "eaa96ae71484f1439ced2bf39da1e247"
            ) != null
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // Bundle.getString(key, default) returns the default both for a missing key and for a
        // stored null, so a missing enter_from becomes "other".
        arguments?.let {
            enterFrom = it.getString("enter_from", "other")
            // The as? cast yields null instead of throwing when the stored value is not a
            // LoginUserInfoData.
            loginStatus = it.getSerializable("login_status") as? LoginUserInfoData
            ticket = it.getString("ticket", "")
            realNameMask = it.getString("real_name_mask", "")
            idNumberMask = it.getString("id_number_mask", "")
            guardianNameMask = it.getString("guardian_name_mask", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                "4ea058bc089cf0ba4af9cff6e8098c5d"
            ) != null
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // The !! assertions throw if the layout lacks any of these ids.
        view.findViewById<ImageView>(R.id.img_back)!!.setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_disagree)!!.setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_ok)!!.setOnClickListener(this)
        view.findViewById<TextView>(R.id.real_name_service)!!.setOnClickListener(this)
        view.findViewById<CheckBox>(R.id.cb_agree_protocol)!!.setOnCheckedChangeListener(this)

        // This runs inside onViewCreated, where the fragment's view property is already set, so
        // the view lookups in setupProtocolText find the TextView.
        setupProtocolText()

        UnionEventReporter.reportGuardianVerifyPageShow(enterFrom)
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(v),
                this,
                changeQuickRedirect,
                false,
                "af76361dbfc4d851571c2107cfb47862"
            ) != null
        ) {
            return
        }
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.img_back -> {
                navigationController.popBackStack()
            }

            R.id.btn_ok -> {
                // The checkbox is looked up again from the current view on each click instead of
                // being cached.
                val cbAgreeProtocol = view!!.findViewById<CheckBox>(R.id.cb_agree_protocol)!!
                if (!cbAgreeProtocol.isChecked) {
                    val context = UnionManager.getInstance().appContext
                    CustomToast.showToast(
                        context,
                        context.resources.getString(R.string.union_sdk_verify_guardian_child_protect_protocol_hits)
                    )
                    // An unticked checkbox stops the flow here with a toast, and verify is not
                    // called.
                    return
                }
                // 实名验证
                IdentityManager.getInstance().verify(
                    activity,
                    enterFrom ?: "",
                    "",
                    "",
                    ConfirmStep.CONFIRM,
                    ticket ?: "",
                    object : ICallback<Any> {
                        // The anonymous callback's own patch hook, separate from the companion
                        // field.
                        var changeQuickRedirect: ChangeQuickRedirect? = null

                        override fun onSuccess(result: Any?) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any?>(result),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    "f0825ad9d553dfb9dd416384746e4e58"
                                ) != null
                            ) {
                                return
                            }
                            // Only onSuccess moves forward; after a failure the user stays on this
                            // page.
                            openGuardianAgreeFragment()
                        }

                        override fun onFailed(exception: Any?) {
                        }

                    })

            }

            R.id.btn_disagree -> {
                openDisagreeFragment()
            }

            R.id.cb_agree_protocol -> {
                val checkBox = view!!.findViewById<CheckBox>(R.id.cb_agree_protocol)!!
                checkBox.isChecked = !checkBox.isChecked
            }

            R.id.real_name_service -> {
                openCustomerService()
            }
        }
    }

    private fun setupProtocolText() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "895f39685889dbf03508018c29c108e2"
            ) != null
        ) {
            return
        }
        // The protocol string must occur inside the full hint text, otherwise indexOf gives -1 and
        // setSpan rejects the range. Example: a protocol name of length 6 found at index 10 is
        // spanned from 10 to 16.
        val fullText = getString(R.string.union_sdk_verify_guardian_child_protect_protocol)
        val protocolText = getString(R.string.union_sdk_child_protect_protocol)

        val spannableString = Spannable.Factory.getInstance().newSpannable(fullText)

        val protocolStart = fullText.indexOf(protocolText)
        val protocolEnd = protocolStart + protocolText.length

        // The anonymous ClickableSpan has its own patch hook, and tapping the span opens the
        // protocol page.
        spannableString.setSpan(object : ClickableSpan() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(widget: View) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(widget),
                        this,
                        changeQuickRedirect,
                        false,
                        "f86359a7c796fdde33390c27e5b24624"
                    ) != null
                ) {
                    return
                }
                if (activity == null) {
                    val fragmentActivity = activity
                    if (fragmentActivity != null && !fragmentActivity.isFinishing) {
                        return
                    }
                }
                // The protocol page receives an AuthInfo under "protocol_info", with the protocol
                // title as key and the children's privacy URL from CloudManager as value.
                val bundle = Bundle()
                val authInfo = AuthInfo()
                authInfo.key = getString(R.string.union_sdk_child_protect_protocol)
                authInfo.value = CloudManager.getInstance().childrenPrivacyUrl
                bundle.putSerializable("protocol_info", authInfo)
                val fragment = RealNameProtocolFragment()
                fragment.arguments = bundle
                navigationController.navigate(fragment, "RealNameProtocolFragment")
            }

            override fun updateDrawState(ds: TextPaint) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(ds),
                        this,
                        changeQuickRedirect,
                        false,
                        "acdcc20d78a968800e2cae2388f0adf6"
                    ) != null
                ) {
                    return
                }
                // super is not called, so ClickableSpan's default link colour and underline are
                // not applied and only this grey colour is set.
                ds.color = resources.getColor(R.color.gsdk_account_color_666)
            }
        }, protocolStart, protocolEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        view?.findViewById<TextView>(R.id.real_name_protocol)?.text = spannableString
        // A LinkMovementMethod is needed for the TextView to pass taps to the ClickableSpan.
        view?.findViewById<TextView>(R.id.real_name_protocol)?.movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun openCustomerService() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "08ac35fdae2cdb75c052d02352162246"
            ) != null
        ) {
            return
        }
        val bundle = Bundle()
        val fragment = CustomerServiceFragment()
        fragment.arguments = bundle
        // The fragment is pushed with an empty argument bundle under the tag
        // "CustomerServiceCenterFragment".
        navigationController.navigate(fragment, "CustomerServiceCenterFragment")
    }

    private fun openDisagreeFragment() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "2ee52b8b299837b048bc31c5ae080afc"
            ) != null
        ) {
            return
        }
        val bundle = Bundle()
        val fragment = GuardianDisagreeFragment()
        fragment.arguments = bundle
        // Opens the disagree page with empty arguments, so it receives none of this screen's data.
        navigationController.navigate(fragment, "GuardianDisagreeFragment")
    }

    private fun openGuardianAgreeFragment() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "03925deab990598ef3d2ac34deda755f"
            ) != null
        ) {
            return
        }
        val bundle = Bundle()
        // Only the login info and the three masked strings are forwarded; the ticket and entry
        // source are not.
        bundle.putSerializable("login_status", loginStatus)
        bundle.putString("real_name_mask", realNameMask)
        bundle.putString("id_number_mask", idNumberMask)
        bundle.putString("guardian_name_mask", guardianNameMask)
        val fragment = GuardianAgreeFragment()
        fragment.arguments = bundle
        navigationController.navigate(fragment, "GuardianAgreeFragment")
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "c94a88c2aac3fd5b7784364dc7463da6"
            ) != null
        ) {
            return
        }
        super.onDestroyView()
    }
}
