package fennovio.optional.union

import android.os.Bundle
import android.view.View
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.plugin.union.R
import kotlinx.android.synthetic.main.union_drawer_layout_more.*

class DrawerMorePage : BaseActionBarFragment() {

    private var customerService: ICustomerService? = null
    private var queryOnResume = false
    // Last update state code received from the update service (0 = idle).
    private var updateState: Int = 0
    private val updateService = ServiceManager
        .getService(IUpdateService::class.java) as IUpdateService?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customerService = ServiceManager
            .getService(ICustomerService::class.java) as ICustomerService?

        startTime = System.currentTimeMillis()
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_layout_more
    }

    override fun onPageViewCreated(view: View) {
        ll_settings?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("page_enter_from", "more")

            val fragment = UnionSettingsFragment()
            fragment.arguments = bundle
            navigationController.navigate(fragment, "SettingsPage")
        }
        ll_customer_service.setOnClickListener {
            activity?.also {
                customerService?.openCustomerService(it)
                // Stays false when there is no activity, since nothing was opened.
                queryOnResume = true
            }
        }

        ll_contact?.setOnClickListener {
            val fragment = ContactFragment()
            navigationController.navigate(fragment, "ContactPage")
        }

        fl_update_action.setOnClickListener {
            // The action follows the last state seen by handleUpdateState; 0 or any unlisted code
            // does nothing on click.
            when (updateState) {
                1 -> {
                    updateService?.startDownloadUpdate()
                }
                2 -> {
                    updateService?.pauseDownloadUpdate()
                }
                3 -> {
                    updateService?.resumeDownloadUpdate()
                }
                4 -> {
                    updateService?.restartDownloadUpdate()
                }
                5 -> {
                    updateService?.installUpdate()
                }
            }
        }
        updateService?.apply {
            getUpdateState()?.removeObservers(this@DrawerMorePage)
            getUpdateState()?.observe(this@DrawerMorePage,
                Observer { handleUpdateState(it) })
        }
        ll_update.visibility = View.VISIBLE
        ll_contact.visibility = View.VISIBLE

        // 32: unread customer service messages
        RedDotManager.instance.getRedDot(32).removeObservers(this@DrawerMorePage)
        RedDotManager.instance.getRedDot(32).observe(this@DrawerMorePage, Observer { item ->
            val count = item?.count ?: 0
            // A null item counts as 0 and hides the red dot and hint.
            if (count > 0) {
                view_red_dot?.visibility = View.VISIBLE
                tv_customer_desc?.visibility = View.VISIBLE
                tv_customer_desc?.text = getString(R.string.union_drawer_customer_service_hint, count)
            } else {
                view_red_dot?.visibility = View.GONE
                tv_customer_desc?.visibility = View.GONE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Set only after the customer service page is opened, so the unread count is requeried
        // once on return; clearing it stops later resumes from querying again.
        if (queryOnResume) {
            (ServiceManager.getService(ICustomerService::class.java) as ICustomerService?)?.queryUnreadMsgCount()
            queryOnResume = false
        }
    }

    private fun handleUpdateState(state: UpdateState?) {
        // A null state changes nothing, not even the stored updateState.
        state?.apply {
            when (state.state) {
                0 -> {
                    applyUpdateStatus(false)
                }
                1 -> {
                    // States 1, 4 and 5 fill the bar to 100 so the action label sits on a full
                    // bar, while 2 and 3 show real progress.
                    applyUpdateStatus(true, 100,
                        getString(R.string.union_drawer_more_update_action_download_start))
                }
                2 -> {
                    applyUpdateStatus(true, state.progress,
                        getString(R.string.union_drawer_more_update_progress, state.progress))
                }
                3 -> {
                    applyUpdateStatus(true, state.progress,
                        getString(R.string.union_drawer_more_update_action_download_continue))
                }
                4 -> {
                    applyUpdateStatus(true, 100,
                        getString(R.string.union_drawer_more_update_action_download_retry))
                    // Only report the failure when it interrupted a running download.
                    if (updateState == 2) {
                        CustomToast.showToast(activity, R.string.union_drawer_more_update_download_failed)
                    }
                }
                5 -> {
                    applyUpdateStatus(true, 100,
                        getString(R.string.union_drawer_more_update_action_install))
                }
            }
            // Recorded only after the switch above, so branch 4 still sees the previous state;
            // assigning it earlier would stop the failure toast from ever showing.
            updateState = state.state
        }
    }

    private fun applyUpdateStatus(updateAvailable: Boolean, progress: Int = 0, text: String = "") {
        tv_no_update_hint.visibility =
            if (updateAvailable) View.GONE else View.VISIBLE
        fl_update_action.visibility =
            if (updateAvailable) View.VISIBLE else View.GONE
        pb_update.progress = progress
        // A blank label keeps the previous text, so state 0, which passes none, leaves the last
        // action label in place.
        if (text.isNotBlank()) {
            tv_update_action.text = text
        }
    }

    override fun getPageName(): String {
        return "more"
    }
}
