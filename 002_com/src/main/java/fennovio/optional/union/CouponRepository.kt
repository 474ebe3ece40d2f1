/*
 * Repository that builds the coupon Retrofit API once per instance and forwards page requests to
 * it. couponsApi is created when the repository is constructed, using the Retrofit service from
 * ServiceManager and the configured gsdk domain, so that service must be registered first or the
 * cast fails. fetchCoupons returns the API's LiveData unchanged.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.android.arch.lifecycle.LiveData

class CouponRepository {

    private val couponsApi: VipCouponApi =
        (ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
            .create(VipCouponApi::class.java)

    /**
     * page and hasReceived are passed to getCouponList exactly as given, including a null
     * hasReceived.
     */
    fun fetchCoupons(
        page: Int,
        hasReceived: Boolean?

    ): LiveData<ApiResponse<Response<CouponsListResponse>>> {
        return couponsApi.getCouponList(page,hasReceived)
    }

}
