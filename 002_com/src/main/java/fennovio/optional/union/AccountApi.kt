/*
 * Defines Retrofit endpoints for listing an account's logged-on devices and for logging a device
 * out, plus a companion holder that callers use instead of the interface. The holder reads the
 * token from the cached account on each call and returns the LiveData that the proxy produces.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.LiveData

interface AccountApi {

    @GET("sdk/usdk/account/logon_device")
    fun getLogonDevice(@Query("token") token: String): LiveData<ApiResponse<Response<DeviceListResponse>>>

    @POST("sdk/usdk/account/logout")
    @FormUrlEncoded
    fun logout(
        @Field("token") token: String,
        @Field("logout_bd_did") deviceId: String
    ): LiveData<ApiResponse<Response<Any>>>

    companion object AccountApiHolder {
        // Built once, when the companion is first loaded, from the shared Retrofit service aimed
        // at the SDK domain in the network settings.
        private val api =
            ZeusTransformUtils.preCheckCast(
                (ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService::class.java), IRetrofitService::class.java, "jaldalix.plugin.union") as IRetrofitService).getRetrofit(
                    NetworkSettingsConfig.getInstance().bsdkDomain
                ).create(
                    AccountApi::class.java
                ), AccountApi::class.java, "jaldalix.plugin.union"
            ) as AccountApi

        fun getLogonDevice(): LiveData<ApiResponse<Response<DeviceListResponse>>> {
            val userInfo = AccountManager.getInstance().cachedAccount
            // With no cached account the request is still sent, carrying an empty token.
            val token = userInfo?.token ?: ""
            return api.getLogonDevice(token)
        }

        fun logout(deviceId: String): LiveData<ApiResponse<Response<Any>>> {
            val userInfo = AccountManager.getInstance().cachedAccount
            val token = userInfo?.token ?: ""
            // The caller picks the device to sign out, while the token always comes from the
            // cache.
            return api.logout(token, deviceId)
        }
    }
}
