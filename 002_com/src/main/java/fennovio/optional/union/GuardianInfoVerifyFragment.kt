/*
 * Collects a guardian's name and ID number, sends them for verification, and moves to a
 * confirmation screen when the server answers with a CONFIRM step. onCreate reads the arguments
 * into private fields before any view exists. onViewCreated wires the buttons and the two text
 * watchers; the watchers share the nameEmpty and idEmpty flags, so the verify button is enabled
 * only while both fields hold non-blank text. A successful CONFIRM result adds the returned
 * guardian name mask to the incoming values and hands them to GuardianEnsureFragment. Every view
 * lookup goes through findCachedView, whose cache is emptied in onDestroyView so a rebuilt view
 * never reuses views from an earlier hierarchy.
 */
package fennovio.optional.union

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

import java.io.Serializable
import java.util.HashMap

class GuardianInfoVerifyFragment : NavigationFragment(), View.OnClickListener {

    /**
     * Read from the "login_status" argument and passed on unchanged to GuardianEnsureFragment; it
     * stays null when that argument is absent or has another type.
     */
    private var loginStatus: LoginUserInfoData? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Falls back to "other" when the arguments lack "enter_from". It is sent with the verify
     * request and also forwarded to the next screen.
     */
    private var enterFrom: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Taken from the arguments and used in two places: the verify request and the bundle for
     * GuardianEnsureFragment.
     */
    private var ticket: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * This screen never displays this mask or idNumberMask; both are only copied into the next
     * screen's arguments.
     */
    private var realNameMask: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    private var idNumberMask: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Stays empty until a successful verify result with a CONFIRM step fills it, just before
     * showEnsureFragment reads it.
     */
    private var guardianNameMask: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    /**
     * Starts true to match the empty fields. The name watcher enables the button as !idEmpty and
     * the ID watcher as !nameEmpty. For example, with name "Li" typed and the ID still empty, the
     * button stays disabled; typing the ID then sets idEmpty false and enables it because
     * nameEmpty is already false.
     */
    private var nameEmpty: Boolean = true
        get() {
            return field
        }
        set(value) {
            field = value
        }

    private var idEmpty: Boolean = true
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Created lazily and keyed by view id. A null entry counts as "not cached", so an id whose
     * lookup failed is looked up again on the next call.
     */
    private var viewCache : HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_verify_guardian_info, "layout", "fragment_verify_guardian_info"), container, false, "jaldalix.plugin.union")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every field keeps its declared default.
        arguments?.let {
            enterFrom = it.getString("enter_from", "other")
            // The as? cast yields null when the stored value is missing or not a LoginUserInfoData.
            loginStatus = ZeusTransformUtils.preCheckCast(it.getSerializable("login_status") as? LoginUserInfoData, LoginUserInfoData::class.java, "jaldalix.plugin.union") as LoginUserInfoData?
            ticket = it.getString("ticket", "")
            realNameMask = it.getString("real_name_mask", "")
            idNumberMask = it.getString("id_number_mask", "")
        }
    }

    /**
     * getView() already returns the inflated root at this point, so findCachedView can resolve
     * views here, which it cannot do in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button).setOnClickListener(this)
        (findCachedView(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) as ImageView).setOnClickListener(this)
        setupServiceLink()
        (findCachedView(ZeusTransformUtils.mapRes(R.id.img_clear_name, "id", "img_clear_name")) as ImageView).setOnClickListener(this)
        (findCachedView(ZeusTransformUtils.mapRes(R.id.img_clear_id, "id", "img_clear_id")) as ImageView).setOnClickListener(this)
        (findCachedView(ZeusTransformUtils.mapRes(R.id.et_real_name, "id", "et_real_name")) as EditText?)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Trimming makes whitespace-only input count as empty. A name of "   " sets nameEmpty,
            // hides the clear icon and disables the button.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    nameEmpty = true
                    (findCachedView(ZeusTransformUtils.mapRes(R.id.img_clear_name, "id", "img_clear_name")) as ImageView).visibility = View.GONE
                    (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.isEnabled = false
                } else {
                    nameEmpty = false
                    (findCachedView(ZeusTransformUtils.mapRes(R.id.img_clear_name, "id", "img_clear_name")) as ImageView).visibility = View.VISIBLE
                    (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.isEnabled = !idEmpty
                }
            }
        })
        (findCachedView(ZeusTransformUtils.mapRes(R.id.et_real_id, "id", "et_real_id")) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Mirrors the name watcher. In the empty branch the flag is set after the button
                // is disabled, which is harmless because the button is disabled directly rather
                // than from the flag.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    (findCachedView(ZeusTransformUtils.mapRes(R.id.img_clear_id, "id", "img_clear_id")) as ImageView).visibility = View.GONE
                    (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.isEnabled = false
                    idEmpty = true
                } else {
                    idEmpty = false
                    (findCachedView(ZeusTransformUtils.mapRes(R.id.img_clear_id, "id", "img_clear_id")) as ImageView).visibility = View.VISIBLE
                    (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.isEnabled = !nameEmpty
                }
            }
        })

        (findCachedView(ZeusTransformUtils.mapRes(R.id.process_tv, "id", "process_tv")) as ImageView).visibility = View.GONE
    }

    /**
     * Matches the clicked view's id against the mapped resource ids. A null view matches no branch
     * and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back") -> navigationController.popBackStack();
            // The button is disabled and the progress view shown before the request starts, so
            // repeated taps cannot send a second request. Both callbacks restore the button and
            // hide the progress view.
            ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify") -> {
                (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.isEnabled = false
                (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_runtime, "string", "union_sdk_verify_runtime"))
                (findCachedView(ZeusTransformUtils.mapRes(R.id.process_tv, "id", "process_tv")) as ImageView?)?.visibility = View.VISIBLE
                // Sends the untrimmed text of both fields, the GUARDIAN step, enterFrom and the
                // ticket. The host activity is resolved at the moment of the tap.
                IdentityManager.getInstance().verify(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?, this.enterFrom, (findCachedView(ZeusTransformUtils.mapRes(R.id.et_real_name, "id", "et_real_name")) as EditText?)?.text.toString(), (findCachedView(ZeusTransformUtils.mapRes(R.id.et_real_id, "id", "et_real_id")) as EditText?)?.text.toString(), ConfirmStep.GUARDIAN, this.ticket, ZeusTransformUtils.preCheckCast(object : ICallback<Any> {
                    override fun onSuccess(data: Any?) {
                        (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.isEnabled = true
                        (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_immediately, "string", "union_sdk_verify_immediately"))
                        (findCachedView(ZeusTransformUtils.mapRes(R.id.process_tv, "id", "process_tv")) as ImageView?)?.visibility = View.GONE
                        // Only a RealNameInfo whose step maps to CONFIRM navigates onward. Any
                        // other data or step leaves the user on this screen with the button usable
                        // again.
                        if (data is RealNameInfo) {
                            when (ConfirmStep.fromWireName(data.step)) {
                                ConfirmStep.CONFIRM -> {
                                    guardianNameMask = data.realNameMask
                                    showEnsureFragment()
                                }
                                else -> {}
                            }
                        }

                    }

                    // The failure message is ignored. The button is restored only while the
                    // fragment still has an activity, so a failure after it has been detached
                    // changes no views.
                    override fun onFailed(message: Any?) {
                        HostPartUtils.getFragmentActivity(this@GuardianInfoVerifyFragment, "jaldalix.plugin.union")?.let {
                            (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.isEnabled = true
                            (findCachedView(ZeusTransformUtils.mapRes(R.id.btn_verify, "id", "btn_verify")) as Button?)?.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_immediately, "string", "union_sdk_verify_immediately"))
                            (findCachedView(ZeusTransformUtils.mapRes(R.id.process_tv, "id", "process_tv")) as ImageView?)?.visibility = View.GONE
                        }
                    }
                }, ICallback::class.java, "jaldalix.plugin.union") as ICallback<Any>)
            }
            // Clearing the text fires the name watcher, which then hides this icon and disables
            // the verify button.
            ZeusTransformUtils.mapRes(R.id.img_clear_name, "id", "img_clear_name") -> (findCachedView(ZeusTransformUtils.mapRes(R.id.et_real_name, "id", "et_real_name")) as EditText?)?.text?.clear()
            ZeusTransformUtils.mapRes(R.id.img_clear_id, "id", "img_clear_id") -> (findCachedView(ZeusTransformUtils.mapRes(R.id.et_real_id, "id", "et_real_id")) as EditText?)?.text?.clear()
        }
    }

    /**
     * Turns the part of the service message that equals linkText into a tappable link that opens
     * customer service.
     */
    private fun setupServiceLink() {
        val message = getString(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_guardian_customer_service, "string", "union_sdk_verify_guardian_customer_service"))
        val linkText = getString(ZeusTransformUtils.mapRes(R.string.union_sdk_account_new_real_name_customer_service, "string", "union_sdk_account_new_real_name_customer_service"))
        val spannable = Spannable.Factory.getInstance().newSpannable(ZeusTransformUtils.preCheckCast(message, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        // The message must contain linkText. If it does not, start is -1 and setSpan throws. For
        // example, with message "Contact customer service" and linkText "customer service", start
        // is 8 and end is 24.
        val start = message.indexOf(linkText)
        val end = start + linkText.length
        // The span covers exactly [start, end). Making it inclusive at both ends only affects text
        // later inserted at its edges.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (HostPartUtils.getFragmentActivity(this@GuardianInfoVerifyFragment, "jaldalix.plugin.union") == null && HostPartUtils.getFragmentActivity(this@GuardianInfoVerifyFragment, "jaldalix.plugin.union")?.isFinishing == false) {
                    return
                }

                openCustomerService()
            }

            // Only the color is set and super is not called, so the link keeps the paint's default
            // underline setting instead of ClickableSpan's usual link styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ZeusTransformUtils.getResources(this@GuardianInfoVerifyFragment, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_color_666, "color", "gsdk_account_color_666"))
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        (findCachedView(ZeusTransformUtils.mapRes(R.id.real_name_service, "id", "real_name_service")) as TextView?)?.text = ZeusTransformUtils.preCheckCast(spannable, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        (findCachedView(ZeusTransformUtils.mapRes(R.id.real_name_service, "id", "real_name_service")) as TextView?)?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Pushes a new CustomerServiceFragment with an empty argument bundle under the tag
     * "CustomerServiceCenterFragment".
     */
    private fun openCustomerService() {
        val argument = Bundle()
        val fragment = ZeusTransformUtils.preCheckCast(CustomerServiceFragment(), Fragment::class.java, "jaldalix.plugin.union") as Fragment
        fragment.arguments = argument
        navigationController.navigate(fragment, "CustomerServiceCenterFragment")
    }

    /**
     * Passes every value this screen received, plus guardianNameMask from the verify result, to
     * GuardianEnsureFragment. It relies on guardianNameMask having been set just before it is
     * called.
     */
    private fun showEnsureFragment() {
        val argument = Bundle()
        argument.putSerializable("login_status", ZeusTransformUtils.preCheckCast(loginStatus, Serializable::class.java, "jaldalix.plugin.union") as Serializable?)
        argument.putString("enter_from", enterFrom)
        argument.putString("ticket", ticket)
        argument.putString("real_name_mask", realNameMask)
        argument.putString("id_number_mask", idNumberMask)
        argument.putString("guardian_name_mask", guardianNameMask)
        val fragment = ZeusTransformUtils.preCheckCast(GuardianEnsureFragment(), Fragment::class.java, "jaldalix.plugin.union") as Fragment
        fragment.arguments = argument
        navigationController.navigate(fragment, "GuardianEnsureFragment")
    }

    /**
     * Returns the view with this id from the fragment's root view and caches it for later calls.
     */
    fun findCachedView(
        viewId: Int
    ): View? {



        if (viewCache == null)
        {
            viewCache = HashMap()
        }
        // look the view up in the fragment's root view and cache it when it is not cached yet
        if (viewCache!!.get(viewId) == null) {
            // Returns null, and caches nothing, before the view is created or after it is
            // destroyed.
            val view = (this as Fragment).view ?: return null
            viewCache!!.put(viewId, view.findViewById(viewId))
        }
        // A view that was found stays cached until clearViewCache runs, even if it is later
        // removed from the hierarchy.
        return viewCache!!.get(viewId)
    }


    /**
     * Leaves the map allocated but empty, so the next lookup refills it from the current root
     * view.
     */
    fun clearViewCache()
    {
        viewCache?.clear()
    }

    /**
     * The cache is cleared so that, after a return from a pushed screen, a recreated view is not
     * served views from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
