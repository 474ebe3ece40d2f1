/*
 * Declares the VIP coupon endpoints as Retrofit-style interface methods, each returning LiveData
 * that wraps the parsed response in ApiResponse. Query parameters come straight from the method
 * arguments, and the companion constants give named values for sort types and coupon states.
 * Callers that leave out a default argument send its default, for example an empty keyword or
 * ptype 2.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.LiveData

/**
 * VIP优惠券的远程接口
 */
public interface VipCouponApi {
    /**
     * The SORT_ values are the accepted range of sortType, which getVipCouponList sends as
     * vip_coupon_type.
     */
    companion object {
        /**
         * 默认排序方式
         */
        const val SORT_DEFAULT: Int = 1

        /**
         * 最近更新排序方式
         */
        const val SORT_LATEST: Int = 2

        /**
         * 人气排序方式
         */
        const val SORT_POPULAR: Int = 3

        /**
         * 优惠券生效态(可用)
         */
        const val STATE_ACTIVE: Int = 1

        /**
         * 优惠券失效态(已过期)
         */
        const val STATE_EXPIRED: Int = 2
    }

    /**
     * Looks up one coupon's detail by its batch and activity IDs, with type sent as send_type.
     */
    @GET("usdk/coupon/detail")
    fun getCouponDetail(
        @Query("batch_id") batchId: Long,
        @Query("activity_id") activityId: Long,
        @Query("send_type") type: Int
    ): LiveData<ApiResponse<CouponDetailResponse>>

    /**
     * 获取VIP优惠券列表信息
     * @param level VIP等级
     * @param pageNum 当前请求的页码
     * @param pageSize 页大小
     * @param sortType 排序类型
     * @param keyword 优惠卷名称搜索关键字
     * @return VIP优惠券列表
     */
    @GET("usdk/vip/coupon")
    public fun getVipCouponList(
        @Query("level") level: Int,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("vip_coupon_type") sortType: Int,
        @Query("keyword") keyword: String = "",
    ): LiveData<ApiResponse<CouponListResponse>>

    /**
     * 领取VIP优惠券
     * @param pid 优惠券ID
     * @param ptype 券类型，默认2
     * @return baseResponse 领取结果
     */
    @POST("usdk/vip/receive")
    public fun collectVipCoupon(
        @Query("pid") pid: Long,
        @Query("ptype") ptype: Int = 2
    ): LiveData<ApiResponse<BaseResponse>>

    /**
     * Unlike the other paths, this one starts with gsdk/, and its body is wrapped in Response;
     * status is sent exactly as given.
     */
    @GET("gsdk/usdk/coupon/list")
    fun getCouponList(
        @Query("status") status: Int,
        @Query("is_global") isGlobal: Boolean?
    ): LiveData<ApiResponse<Response<CouponsListResponse>>>
}
