/*
 * Runs the remove-device flow for one list row. A click opens a RemoveDeviceDialog, and its
 * callback calls onRemoveConfirm. onRemoveConfirm drops the request when the throttle is active;
 * otherwise it calls device.logout() and observes the returned LiveData forever. handleResponse
 * removes the device from the adapter's shared list on success, or shows a toast on failure. In
 * every case it then reports a device-delete event with the result, code and message.
 */
package fennovio.optional.union

import android.content.Context
import android.view.View

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog.RemoveDeviceDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.plugin.union.R

/**
 * Handles the remove action for one bound row. position is the index captured at bind time; the
 * removal finds the row by its device instead, since the list may have changed since binding.
 */
class RemoveClickListener constructor(
    private val viewHolder: DeviceListAdapter.DeviceViewHolder,
    private val adapter: DeviceListAdapter,
    private val device: LoginDevice,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, "42be1f60c5fa42664d7fd4cbc85f5250") != null) {
            return
        }
        val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewHolder.itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
        // Nothing is sent when the row is clicked; the logout request starts only when the dialog
        // invokes this lambda.
        val dialog = RemoveDeviceDialog(context) { onRemoveConfirm() }
        dialog.show()
    }

    private fun onRemoveConfirm() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "1ecba28c936d9753e31fd312c707b814") != null) {
            return
        }
        // 防抖功能
        if (RequestThrottle.isThrottled(1000L)) {
            // A throttled confirm returns before any request, so no logout is sent and no delete
            // event is reported.
            return
        }
        // The observer is registered forever without an owner, so handleResponse runs for each
        // value this LiveData emits while it stays registered.
        val liveData = device.logout() as LiveData<ApiResponse<Response<Any?>?>?>
        liveData.observeForever(ZeusTransformUtils.preCheckCast(Observer<ApiResponse<Response<Any?>?>?> { response ->
            if (PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, "fbaedf86eb047c0af9d9712892917a1b") == null) {
                handleResponse(ZeusTransformUtils.preCheckCast(response, ApiResponse::class.java, "jaldalix.plugin.union") as ApiResponse<Response<Any?>?>?)
            }
        }, Observer::class.java, "jaldalix.plugin.union") as Observer<ApiResponse<Response<Any?>?>?>)
    }

    private fun handleResponse(response: ApiResponse<Response<Any?>?>?) {
        if (PatchProxy.proxy(arrayOf(response), this, patchRedirect, false, "7a15672a6135260ae28de354082424fe") != null) {
            return
        }
        // There are three outcomes: success removes the row, a failure per ApiResponseUtils shows
        // a network-error toast, and anything else shows a toast chosen by the body code.
        if (ApiResponseUtils.isSuccess(response)) {
            // The bound position may be stale if the list changed after binding, so the row is
            // looked up by its device. A device no longer listed leaves the list untouched.
            val index = DeviceListAdapter.getDevices(adapter).indexOf(device)
            // indexOf returns -1 when the device is absent, and that case is skipped.
            if (index >= 0) {
                DeviceListAdapter.getDevices(adapter).removeAt(index)
                // A full refresh rebinds every row, so each remaining row gets a new position and
                // a new listener, and the divider moves to the new last row.
                adapter.notifyDataSetChanged()
            }
        } else if (ApiResponseUtils.isFailure(response)) {
            val context =
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewHolder.itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
            CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_error_network, "string", "union_drawer_error_network"))
        } else {
            val body =
                if (response != null) ZeusTransformUtils.preCheckCast(response.body, Response::class.java, "jaldalix.plugin.union") as Response<*>? else null
            // Code -1003 shows the server's own message as the toast text. Any other code, or a
            // missing body, falls through to the generic unknown-error string.
            if (body != null && body.code == -1003) {
                val ctx = ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        viewHolder.itemView.context,
                        "jaldalix.plugin.union"
                    ), Context::class.java, "jaldalix.plugin.union"
                ) as Context
                // This reads the same body again as the body checked above.
                val respBody = ZeusTransformUtils.preCheckCast(response?.body, Response::class.java, "jaldalix.plugin.union") as Response<*>?
                CustomToast.showToast(
                    ctx, ZeusTransformUtils.preCheckCast(respBody?.message, String::class.java, "jaldalix.plugin.union") as String?
                )
            } else {
                val context =
                    ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewHolder.itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
                CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_error_unknown, "string", "union_drawer_error_unknown"))
            }
        }
        val body =
            if (response != null) ZeusTransformUtils.preCheckCast(response.body, Response::class.java, "jaldalix.plugin.union") as Response<*>? else null
        // Without a body, the report uses code -1 and an empty message. For example, a null
        // response is reported as (0, -1, "").
        val code = body?.code ?: -1
        val msg = body?.message ?: ""
        // The report runs after every branch, with 1 only when ApiResponseUtils counts the
        // response as a success, and 0 otherwise.
        DrawerEventReporter.reportDevDelete(if (ApiResponseUtils.isSuccess(response)) 1 else 0, code, msg)
    }

    companion object {
        /**
         * Robust fills this static field when a patch is applied; it is shared by every method
         * here, including the observer lambda.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
