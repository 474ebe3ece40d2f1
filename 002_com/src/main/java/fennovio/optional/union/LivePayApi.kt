/*
 * Declares the form-encoded POST request that creates a live-room direct payment order, handing
 * the parsed order response back through a LiveData.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData

/**
 * 直播间支付
 */
interface LivePayApi {
    /**
     * The params map goes out as form fields, so each entry becomes one key=value pair in the
     * request body.
     */
    @FormUrlEncoded
    @POST("/gsdk/usdk/payment/live_direct_pay/v2")
    fun requestLivePay(@FieldMap params : Map<String, String>) : LiveData<ApiResponse<CreateOrderResponse?>?>
}
