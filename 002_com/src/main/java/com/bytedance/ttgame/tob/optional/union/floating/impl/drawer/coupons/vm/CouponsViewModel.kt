/*
 * Loads the user's coupon list for a given state from CouponRepository and publishes it through
 * couponsLiveData, which the UI reads via getCouponsLiveData. Each loadCoupons call attaches a
 * forever observer to the repository's LiveData. That observer turns every response into either a
 * non-empty list or null.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm

import android.app.Application
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponsItem
import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import fennovio.optional.union.CouponsListResponse
import fennovio.optional.union.CouponRepository

class CouponsViewModel(app: Application) : AndroidViewModel(app) {
    private val couponsRepository = CouponRepository()
    private val couponsLiveData = MutableLiveData<List<CouponsItem?>>()
    fun getCouponsLiveData(): MutableLiveData<List<CouponsItem?>> {
        return couponsLiveData
    }

    /**
     * A list is posted only when the HTTP call succeeded, the body exists, its code is 0 and
     * userCoupons is a non-empty list.
     */
    fun loadCoupons(state: Int, isGametown: Boolean?) {
        (couponsRepository.fetchCoupons(state, isGametown) as LiveData<ApiResponse<Response<CouponsListResponse?>?>?>).observeForever(object : Observer<ApiResponse<Response<CouponsListResponse?>?>?> {
            fun onResponse(apiResponse: ApiResponse<Response<CouponsListResponse?>?>?) {
                val response: Response<CouponsListResponse?>? = if (apiResponse != null) apiResponse.body else null
                if (apiResponse != null && response != null && apiResponse.isSuccessful) {
                    val body: Response<CouponsListResponse?>? = apiResponse.body
                    if (body != null && body.code == 0) {
                        val didResponse: CouponsListResponse? = if (body == null) null else body.data
                        val couponList: List<CouponsItem?>? = if (didResponse == null) null else didResponse.userCoupons
                        // With a non-empty list this line posts it. If data or userCoupons is
                        // missing, null is posted through the same line. An empty list falls
                        // through to the null post below, so observers see empty and failed loads
                        // the same way.
                        if (body == null || didResponse == null || couponList == null || !couponList.isEmpty()) {
                            getCouponsLiveData().postValue(if (apiResponse.body == null) null else apiResponse.body!!.data?.userCoupons)
                            return
                        }
                    }
                }
                // Reached on HTTP failure, a missing body, a nonzero code or an empty list.
                getCouponsLiveData().postValue(null)
            }

            override fun onChanged(apiResponse: ApiResponse<Response<CouponsListResponse?>?>?) {
                onResponse(apiResponse)
            }
        })
    }
}
