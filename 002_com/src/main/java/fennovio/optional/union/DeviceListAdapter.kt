/*
 * Lists the account's login devices in a RecyclerView. Each row shows the device name, a local tag
 * only on the current device, and a formatted login time. Every row except the current device also
 * gets a remove action, and the divider is hidden under the last row. Each framework override
 * first checks PatchProxy and then delegates to a plain method: inflateViewHolder or bindDevice.
 * The backing list is exposed through getDevices so that RemoveClickListener can delete a row and
 * refresh the adapter after a successful logout.
 */
package fennovio.optional.union

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeviceListAdapter constructor(deviceList: List<LoginDevice>) : RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

    /**
     * This one list backs getItemCount and bindDevice, and RemoveClickListener removes from it, so
     * row count and contents always follow its current state.
     */
    private val devices: MutableList<LoginDevice> = ZeusTransformUtils.wrapperContextForParams(deviceList, MutableList::class.java, "jaldalix.plugin.union") as MutableList<LoginDevice>
    /**
     * The fixed pattern gives year/month/day and then hours:minutes:seconds on a 24-hour clock.
     * Locale.CHINA is fixed, so the text does not change with the device locale.
     */
    private val timeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, patchRedirect, false, "fb046d666265ab02e0ca73be69d92e9f") != null) {
            return
        }
        bindDevice(ZeusTransformUtils.preCheckCast(holder, DeviceViewHolder::class.java, "jaldalix.plugin.union") as DeviceViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        // When a patch handles creation, its result is used as the holder directly and nothing is
        // inflated.
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, patchRedirect, false, "2cbea6d5d620c8e04c6d8f15c497ce03")
        if (proxyResult != null) {
            return proxyResult.result as DeviceViewHolder
        }
        val holder = inflateViewHolder(parent, viewType)
        // The cast result is the holder returned by inflateViewHolder.
        return ZeusTransformUtils.preCheckCast(holder, RecyclerView.ViewHolder::class.java, "jaldalix.plugin.union") as DeviceViewHolder
    }

    override fun getItemCount(): Int {
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "2c8688a7ca8a8abce93aab6da9a223d0")
        if (proxyResult != null) {
            return proxyResult.result as Int
        }
        // The count is read live, so after RemoveClickListener removes an item and calls
        // notifyDataSetChanged, there is one fewer row.
        return devices.size
    }

    fun inflateViewHolder(viewGroup: ViewGroup, viewType: Int): DeviceViewHolder {
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(viewGroup, viewType), this, patchRedirect, false, "2cbea6d5d620c8e04c6d8f15c497ce03")
        if (proxyResult != null) {
            return proxyResult.result as DeviceViewHolder
        }
        // The row is inflated with attachToRoot false because RecyclerView attaches item views
        // itself. The layout id goes through mapRes so that it resolves inside the plugin.
        val view = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewGroup.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), ZeusTransformUtils.mapRes(R.layout.union_drawer_item_device, "layout", "union_drawer_item_device"), viewGroup, false, "jaldalix.plugin.union")
        return DeviceViewHolder(view)
    }

    fun bindDevice(deviceViewHolder: DeviceViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(deviceViewHolder, position), this, patchRedirect, false, "ab542b24453edc5abca17a16162c7b14") != null) {
            return
        }
        // Throws IndexOutOfBoundsException if position is outside the list, so position must come
        // from the current item count.
        val device = devices[position]
        val loginDevice = ZeusTransformUtils.preCheckCast(device, LoginDevice::class.java, "jaldalix.plugin.union") as LoginDevice
        // The device name is set as-is; a null name is passed on as a null CharSequence.
        deviceViewHolder.modelText.setText(ZeusTransformUtils.preCheckCast(loginDevice.name, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
        // The current device shows the local tag.
        deviceViewHolder.localTagText.setVisibility(if (loginDevice.current) View.VISIBLE else View.GONE)
        val loginTimeText = deviceViewHolder.loginTimeText
        val itemView: View = deviceViewHolder.itemView
        // loginTime is multiplied by 1000L to turn seconds into the milliseconds Date expects; for
        // example, 90 becomes 90000. The formatted time is then passed as the format argument of
        // the login-time string resource.
        loginTimeText.setText(ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_device_manager_login_time, "string", "union_drawer_user_center_device_manager_login_time"), timeFormat.format(Date(loginDevice.loginTime * 1000L))), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
        // The remove action is the inverse of the local tag: it is hidden on the current device
        // and shown on all others.
        deviceViewHolder.removeText.setVisibility(if (loginDevice.current) View.GONE else View.VISIBLE)
        // A new listener is built on every bind and captures this holder, the adapter, the device
        // and the position as they are at bind time.
        deviceViewHolder.removeText.setOnClickListener(ZeusTransformUtils.preCheckCast(RemoveClickListener(deviceViewHolder, this, loginDevice, position), View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // The divider is hidden on the last row. With 3 devices, position 2 gives 2 >= 2, so the
        // divider is GONE, while position 1 keeps it VISIBLE.
        deviceViewHolder.divider.setVisibility(if (position >= devices.size - 1) View.GONE else View.VISIBLE)
    }

    /**
     * Looks up the five child views once per inflated row so that rebinding does not search the
     * view tree again.
     */
    class DeviceViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val modelText: TextView = ZeusTransformUtils.preCheckCast(itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_phone_model, "id", "tv_phone_model")), TextView::class.java, "jaldalix.plugin.union") as TextView
        val localTagText: TextView = ZeusTransformUtils.preCheckCast(itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_local_tag, "id", "tv_local_tag")), TextView::class.java, "jaldalix.plugin.union") as TextView
        val loginTimeText: TextView = ZeusTransformUtils.preCheckCast(itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_login_time, "id", "tv_login_time")), TextView::class.java, "jaldalix.plugin.union") as TextView
        val removeText: TextView = ZeusTransformUtils.preCheckCast(itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_remove_device, "id", "tv_remove_device")), TextView::class.java, "jaldalix.plugin.union") as TextView
        val divider: View = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.divider, "id", "divider"))

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Returns the adapter's own mutable list rather than a copy, so any removal made through
         * it changes what the adapter shows once it is notified.
         */
        @JvmStatic
        fun getDevices(adapter: DeviceListAdapter): MutableList<LoginDevice> = adapter.devices
    }

}
