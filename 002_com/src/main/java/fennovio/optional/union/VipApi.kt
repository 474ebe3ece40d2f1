/*
 * Declares the Retrofit GET endpoint for VIP details, delivered as LiveData wrapping the API
 * response.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.http.GET
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData

internal interface VipApi {
    @GET("usdk/vip/detail")
    fun fetchVipDetail(): LiveData<ApiResponse<CloudDataResponse>>
}
