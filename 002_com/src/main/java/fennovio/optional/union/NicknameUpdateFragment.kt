/*
 * Lets the user edit a nickname in one text field and submit it through the shared
 * AccountViewModel. The fragment is its own text, click and focus listener: typing switches the
 * finish button's colour and clickability and shows or hides the clear icon, focus changes show or
 * hide that icon, and clicks go to back, submit or clear. After a submit, any loading event pops
 * the fragment off the back stack and toast events are shown as toasts. The soft keyboard is
 * hidden whenever the page pauses.
 */
package fennovio.optional.union

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.AccountViewModel
import com.volcengine.zeus.transform.HostPartUtils
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.plugin.union.R

class NicknameUpdateFragment : BaseActionBarFragment(), TextWatcher, View.OnClickListener,
    View.OnFocusChangeListener {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to the activity resolved for "jaldalix.plugin.union", so it can be
        // shared with other fragments there; the !! throws if that lookup returns null.
        viewModel = ViewModelProviders.of(
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!
        ).get(AccountViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_fragment_nickname_update
    }

    override fun getPageName(): String? {
        return null
    }

    override fun readArguments(): String? {
        return null
    }

    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)

        requireView().findViewById<View>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_finish).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_delete_input).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.et_nickname).addTextChangedListener(this)
        requireView().findViewById<View>(R.id.et_nickname).onFocusChangeListener = this
        // This must come after setOnClickListener on tv_finish, because setting a click listener
        // makes the view clickable again; finish stays disabled until onTextChanged sees non-empty
        // text.
        requireView().findViewById<View>(R.id.tv_finish).isClickable = false

        // Both observers use this fragment as lifecycle owner, and the loading observer ignores
        // the event's value, so any emission closes the page.
        viewModel.getLoadingEvent().observe(this) {
            fragmentManager?.popBackStack()
        }
        viewModel.getToastEvent().observe(this) {
            CustomToast.showToast(context, it)
        }
    }

    override fun onPause() {
        super.onPause()
        // The safe cast leaves imm null when there is no context, so nothing is hidden in that
        // case; flag 0 requests a plain hide.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.window?.decorView?.windowToken, 0
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence counts as length 0. For example, deleting the last character gives
        // length 0, so finish turns to the c1 colour, becomes unclickable, and the clear icon goes
        // INVISIBLE, which keeps its layout space, unlike GONE.
        if ((s?.length ?: 0) > 0) {
            val finishView = requireView().findViewById<TextView>(R.id.tv_finish)
            finishView.setTextColor(UnionManager.getInstance().appContext.resources.getColor(R.color.union_drawer_color_red))
            finishView.isClickable = true
            val deleteView = requireView().findViewById<ImageView>(R.id.iv_delete_input)
            // Visibility is only set when it differs from the current value.
            if (deleteView.visibility != View.VISIBLE) {
                requireView().findViewById<View>(R.id.iv_delete_input).visibility = View.VISIBLE
            }
        } else {
            val finishView = requireView().findViewById<TextView>(R.id.tv_finish)
            finishView.setTextColor(UnionManager.getInstance().appContext.resources.getColor(R.color.union_drawer_color_c1))
            finishView.isClickable = false
            val deleteView = requireView().findViewById<ImageView>(R.id.iv_delete_input)
            if (deleteView.visibility != View.INVISIBLE) {
                requireView().findViewById<View>(R.id.iv_delete_input).visibility = View.INVISIBLE
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Losing focus hides the clear icon even when text remains; regaining focus shows it again
     * only if the field is non-empty.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(hasFocus) {
            val inputView: EditText = requireView().findViewById(R.id.et_nickname)
            val nickname = inputView.text.toString()
            if(nickname.length > 0) {
                requireView().findViewById<View>(R.id.iv_delete_input).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.iv_delete_input).visibility = View.INVISIBLE
            }
        } else {
            requireView().findViewById<View>(R.id.iv_delete_input).visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View) {
        // Each branch looks its view up again and compares it with v by equality; a view matching
        // no branch does nothing.
        when (v) {
            requireView().findViewById<View>(R.id.iv_back) -> {
                fragmentManager?.popBackStack()
            }
            requireView().findViewById<View>(R.id.tv_finish) -> {
                val editText = requireView().findViewById<EditText>(R.id.et_nickname)
                // The nickname is sent exactly as typed, with no trimming.
                viewModel.updateNickname(editText.text.toString())
            }
            requireView().findViewById<View>(R.id.iv_delete_input) -> {
                val editText = requireView().findViewById<EditText>(R.id.et_nickname)
                // Clearing the text fires onTextChanged with length 0, which disables finish and
                // hides this icon.
                editText.text.clear()
            }
        }
    }
}
