/*
 * Declares the HTTP endpoints for gift packages: listing them, claiming one by id, the player's
 * own packages, and a paged VIP gift list. Each call returns LiveData wrapping an ApiResponse, so
 * callers observe the result instead of blocking.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData

interface GiftApi {

    @POST("usdk/game/get_giftpkg")
    fun getGiftPackage(): LiveData<ApiResponse<Response<GiftListResponse>>>

    /**
     * Sends gift_id as a form-encoded field; addCommonParams defaults to true, so callers normally
     * omit it.
     */
    @FormUrlEncoded
    @POST("usdk/game/get_gift")
    fun getGift(
        @Field("gift_id") id: Int,
        // the common parameters name the player (access_token; in game type 1 mobile_access_token too)
        @AddCommonParam addCommonParams: Boolean = true,
    ): LiveData<ApiResponse<Response<CollectGiftResponse>>>

    /**
     * 我的礼包
     */
    @POST("usdk/game/get_my_giftpkg")
    fun getMyGiftPackage(@Query("is_global") isGlobal: Boolean?): LiveData<ApiResponse<Response<GiftListResponse>>>


    /**
     * Filters by level and pages with page_num and page_size, all sent as query parameters.
     */
    @GET("usdk/vip/gift")
    fun getVipGiftList(
        @Query("level") level: Int,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("keyword") keyword: String = "",
    ): LiveData<ApiResponse<GiftDataResponse>>


    /**
     * Five consecutive codes from 5001 to 5005, exposed as compile-time constants for callers.
     */
    companion object {
        const val CODE_FIRST = 5001
        const val CODE_SECOND = 5002
        const val CODE_THIRD = 5003
        const val CODE_FOURTH = 5004
        const val CODE_FIFTH = 5005
    }

}
