/*
 * Shows the current account's devices in a vertical list. When the page view is created, it shows
 * loading, wires the RecyclerView to an adapter over the devices list, and observes the account
 * service's loginDevices. A DeviceListObserver holding this fragment then fills devices and
 * refreshes the adapter. Looked-up views are cached by id until the view is destroyed.
 */
package fennovio.optional.union

import android.view.View
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class DeviceManagerFragment : BaseActionBarFragment() {

    /**
     * Filled by DeviceListObserver; it must stay the same instance the adapter was built with, or
     * updates won't reach the list.
     */
    internal val devices = arrayListOf<LoginDevice>()
    internal val adapter = DeviceListAdapter(devices)

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_device_manager

    override fun readArguments(): String {
        return UnionManager.getInstance().appContext.getString(R.string.union_drawer_user_center_device_manager_title)
    }

    override fun onPageViewCreated(view: View) {
        showLoading()

        val rvDeviceList = findCachedViewById(R.id.rv_device_list) as RecyclerView
        rvDeviceList.layoutManager = LinearLayoutManager(
            rvDeviceList.context,
            LinearLayoutManager.VERTICAL, false
        )
        rvDeviceList.adapter = adapter

        val startTime = System.currentTimeMillis()
        val accountService: IAccountService =
            ServiceManager.getService(IAccountService::class.java)
        // The fragment is the lifecycle owner, which ties delivery to its lifecycle; startTime is
        // captured just before, so the observer can time the response.
        accountService.loginDevices.observe(this, DeviceListObserver(this,
            accountService, startTime))
    }

    override fun getPageName(): String {
        return "dev_admin"
    }

    private val viewCache = hashMapOf<Int, View?>()

    override fun findCachedViewById(id: Int): View? {
        var result: View? = viewCache[id]
        // A null lookup is stored, but a cached null fails this check, so a missing id is searched
        // again on every call.
        if (result == null) {
            result = this.view?.findViewById<View>(id)
            viewCache[id] = result
        }
        return result
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped to keep stale views
        // from being returned after the view is recreated.
        clearViewCache()
    }
}
