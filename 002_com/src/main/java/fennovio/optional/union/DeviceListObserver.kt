/*
 * Turns each emission of the device-list response into the fragment's view state and a timing
 * report. The fragment builds one observer with the start time, and onChanged forwards to
 * handleResponse. handleResponse measures elapsed time and reads the current user id. It then
 * either fills the fragment's shared devices list and refreshes its adapter, or shows the empty
 * view, a toast and a failure report through LogoutMonitor.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.plugin.union.R

internal class DeviceListObserver(
    private val fragment: DeviceManagerFragment,
    accountService: IAccountService,
    private val startTime: Long
) : Observer<ApiResponse<Response<DeviceListResponse>?>?> {
    private val service: IAccountService

    init {
        service = accountService
    }

    override fun onChanged(apiResponse: ApiResponse<Response<DeviceListResponse>?>?) {
        handleResponse(apiResponse)
    }

    fun handleResponse(apiResponse: ApiResponse<Response<DeviceListResponse>?>?) {
        // Taken on each emission, so the reported time runs from fragment setup to this response;
        // for example, a start of 1000 and an end of 1450 report 450.
        val endTime = System.currentTimeMillis()
        val userInfo: UserInfo? = service.getUserInfo()
        // A missing user falls back to id 0, so every report carries a number.
        val userId = userInfo?.userId ?: 0L
        if (ApiResponseUtils.isSuccess(apiResponse)) {
            val response: Response<DeviceListResponse>? = apiResponse?.body
            val info = response?.data
            // A successful response with null data changes no view but is still reported as
            // success below.
            if (info != null) {
                if (info.devices?.isNotEmpty() == true) {
                    fragment.showContent()
                    // Clearing before adding replaces the rows instead of appending, so repeated
                    // emissions don't duplicate devices; the adapter wraps this same list, hence
                    // notifyDataSetChanged.
                    fragment.devices.clear()
                    fragment.devices.addAll(info.devices)
                    fragment.adapter.notifyDataSetChanged()
                } else {
                    fragment.showEmpty()
                }
            }
            LogoutMonitor.reportLogoutSuccess(endTime - startTime, userId)
        } else {
            fragment.showEmpty()
            // Failures split three ways: a failed call is reported with the fixed code -3000, body
            // code -1003 shows the server's own message, and anything else reports the body code
            // or -1.
            if (ApiResponseUtils.isFailure(apiResponse)) {
                CustomToast.showToast(fragment.context,
                    R.string.union_drawer_error_network)
                LogoutMonitor.reportLogoutFailure(
                    -3000, if (apiResponse != null) apiResponse.errorMessage else null,
                    userId
                )
            } else if (apiResponse != null && apiResponse.body?.code ==
                -1003
            ) {
                CustomToast.showToast(fragment.context, apiResponse.body?.message)
                LogoutMonitor.reportLogoutFailure(
                    apiResponse.body?.code ?: -1,
                    apiResponse.errorMessage, userId
                )
            } else {
                CustomToast.showToast(fragment.context,
                    R.string.union_drawer_error_unknown)
                LogoutMonitor.reportLogoutFailure(
                    apiResponse?.body?.code ?: -1,
                    if (apiResponse != null) apiResponse.errorMessage else null, userId
                )
            }
        }
    }
}
