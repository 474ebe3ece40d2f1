/*
 * Declares the POST call to usdk/popups/get_list, whose result arrives as LiveData wrapping an
 * ApiResponse of PopupListResponse.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupListResponse
import jaldalix.android.arch.lifecycle.LiveData

interface PopupApi {
    @POST("usdk/popups/get_list")
    fun getPopupList(): LiveData<ApiResponse<PopupListResponse>>
}
