/*
 * Receives the popup list response requested by startPolling and passes its lists to
 * PopupController.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupListResponse
import jaldalix.android.arch.lifecycle.Observer

object PopupListObserver : Observer<ApiResponse<PopupListResponse>> {
    override fun onChanged(result: ApiResponse<PopupListResponse>?) {
        handleResponse(result)
    }

    private fun handleResponse(result: ApiResponse<PopupListResponse>?) {
        val response = result?.body
        val list = response?.list
        // Requires HTTP and body success plus a non-null list; loadSinglePopup runs first so its
        // popupShowing flag queues type 1 popups.
        if (result != null && result.isSuccessful() && response != null && response.isSuccess() && list != null) {
            PopupController.loadSinglePopup(list)
            PopupController.loadMultiPopup(list)
        }
    }
}
