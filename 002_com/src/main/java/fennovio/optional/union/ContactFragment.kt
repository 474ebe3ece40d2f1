/*
 * Shows a customer-contact page with a phone number and an email, both read once from the customer
 * service when the fragment is constructed. Tapping the phone opens the dialer, or shows an
 * invalid-phone toast; tapping the email copies it to the clipboard and shows a notice. Views are
 * found through a per-id cache that is cleared when the view is destroyed.
 */
package fennovio.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService

import jaldalix.plugin.union.R

import java.util.HashMap

class ContactFragment : BaseActionBarFragment() {
    // Views already looked up, keyed by id
    private var viewCache: HashMap<Int, View>? = null
    private var customerServicePhone: String?
    private var customerEmail: String?

    init {
        // If no service is returned, both fields stay null and the page shows empty text.
        val customerService = ServiceManager.getService(ICustomerService::class.java)
        customerServicePhone = customerService?.customerServicePhone
        customerEmail = customerService?.customerEmail
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_layout_contact
    }

    override fun readArguments(): String {
        return UnionManager.getInstance().appContext.getString(R.string.union_drawer_contact_title)
    }

    override fun getPageName(): String? {
        return null
    }

    override fun onPageViewCreated(view: View) {
        (findCachedViewById(R.id.tv_contact_phone) as TextView).text = phoneFor()
        (findCachedViewById(R.id.tv_contact_phone) as TextView).setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + phoneFor())
            // Checking for a handling activity first avoids launching when no dialer exists; the
            // catch still covers failures during the launch itself.
            if (intent.resolveActivity(UnionManager.getInstance().appContext.packageManager) != null) {
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    CustomToast.showToast(UnionManager.getInstance().appContext,
                        UnionManager.getInstance().appContext.getString(R.string.union_drawer_contact_phone_invalid))
                }
            } else {
                CustomToast.showToast(UnionManager.getInstance().appContext,
                    UnionManager.getInstance().appContext.getString(R.string.union_drawer_contact_phone_invalid))
            }
        }
        (findCachedViewById(R.id.tv_contact_email) as TextView).text = emailFor()
        (findCachedViewById(R.id.tv_contact_email) as TextView).setOnClickListener {
            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            cmb?.setPrimaryClip(ClipData.newPlainText("email", emailFor()))
            CustomToast.showToast(context, R.string.union_drawer_contact_email_copy_notice)
        }
    }

    private fun phoneFor(): String {
        // A null phone becomes "", so the text is blank and dialing would use just "tel:".
        return customerServicePhone ?: ""
    }

    private fun emailFor(): String {
        return customerEmail ?: ""
    }

    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null entry counts as a miss, so that id is searched again on the next call.
        var found = viewCache!![id]
        if (found == null) {
            // Before the fragment has a view, null is returned and nothing is cached.
            val rootView = getView() ?: return null
            found = rootView.findViewById(id)
            viewCache!![id] = found
        }
        return found
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after destruction drops the old hierarchy's views, so a recreated view gets
        // fresh lookups instead of stale ones.
        clearViewCache()
    }
}
