/*
 * Fetches coupon details and claims coupons through a VipCouponApi built from the shared Retrofit
 * service at the gsdk domain. fetchCouponDetail pushes each result into detailLiveData, which
 * screens read through getDetail. queryCoupon hands the claim request's LiveData straight to the
 * caller.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModel
import fennovio.optional.union.ApiResponseUtils
import fennovio.optional.union.VipCouponApi
import fennovio.optional.union.CouponDetail
import fennovio.optional.union.CouponDetailResponse

class CouponDetailViewModel : ViewModel() {
    private val detailLiveData = MutableLiveData<CouponDetail>()
    private val couponApi = ServiceManager.getService(IRetrofitService::class.java).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(VipCouponApi::class.java)

    fun getDetail(): LiveData<CouponDetail> {
        return detailLiveData
    }

    /**
     * Each call attaches a new observeForever observer to the request's LiveData. Success needs
     * both isBaseSuccess and non-null data; otherwise null is posted, so observers of getDetail
     * must treat null as a failed load. postValue lets the result be set from any thread.
     */
    fun fetchCouponDetail(couponId: Long, activityId: Long, source: Int) {
        (couponApi.getCouponDetail(couponId, activityId, source) as LiveData<ApiResponse<CouponDetailResponse?>?>).observeForever(object : Observer<ApiResponse<CouponDetailResponse?>?> {
            fun onResponse(response: ApiResponse<CouponDetailResponse?>?) {
                val body: CouponDetailResponse? = if (response != null) response.body else null
                val result: CouponDetail? = body?.data
                if (ApiResponseUtils.isBaseSuccess(response) && result != null) {
                    detailLiveData.postValue(result)
                } else {
                    detailLiveData.postValue(null)
                }
            }

            override fun onChanged(apiResponse: ApiResponse<CouponDetailResponse?>?) {
                onResponse(apiResponse)
            }
        })
    }

    /**
     * No result is cached here; the caller observes the returned LiveData to learn the claim
     * outcome.
     */
    fun queryCoupon(couponId: Long): LiveData<ApiResponse<BaseResponse?>?> {
        return couponApi.collectVipCoupon(couponId) as LiveData<ApiResponse<BaseResponse?>?>
    }
}
