/*
 * Declares the HTTP endpoints for reading and changing the signed-in account's profile, and wraps
 * them in a companion that supplies the token itself. Each companion method reads the token from
 * the cached account, uses an empty string when no account is cached, and passes it to the
 * Retrofit-made proxy. Results come back as LiveData of ApiResponse, so callers observe them
 * rather than block. Nickname and avatar changes share one form-encoded update endpoint and differ
 * only in the extra field they send.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.android.arch.lifecycle.LiveData

interface AccountProfileApi {

    /**
     * 获取账号信息
     */
    @GET("sdk/usdk/account/info")
    fun fetchAccountInfo(@Query("token") token: String) : LiveData<ApiResponse<UserProfileResponse>>

    /**
     * 更新账号信息
     */
    @POST("sdk/usdk/account/update")
    @FormUrlEncoded
    fun updateAccount(@FieldMap queries: Map<String, String>): LiveData<ApiResponse<BaseResponse>>

    /**
     * 获取头像 token
     */
    @GET("sdk/usdk/account/avatar_token")
    fun fetchAvatarToken(@Query("token") token: String) : LiveData<ApiResponse<AvatarTokenResponse>>

    companion object AccountApiProvider {
        // Built once, on first use of the companion, against the domain set in the network
        // settings at that moment; this proxy does not pick up a later domain change.
        private val api = ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
            .create(AccountProfileApi::class.java)

        fun fetchAvatarToken(): LiveData<ApiResponse<AvatarTokenResponse>> {
            val token = AccountManager.getInstance().getCachedAccount()?.token ?: ""
            return api.fetchAvatarToken(token)
        }

        // Sends the form fields token and avatar_uri, with the uri passed through unchanged.
        fun updateAvatar(avatarUri: String): LiveData<ApiResponse<BaseResponse>> {
            val params = HashMap<String, String>()
            val token = AccountManager.getInstance().getCachedAccount()?.token ?: ""
            params["token"] = token
            params["avatar_uri"] = avatarUri
            return api.updateAccount(params)
        }

        // Sends the form fields token and nickname, with the nickname passed through unchanged.
        fun updateNickname(nickname: String): LiveData<ApiResponse<BaseResponse>> {
            val params = HashMap<String, String>()
            val token = AccountManager.getInstance().getCachedAccount()?.token ?: ""
            params["token"] = token
            params["nickname"] = nickname
            return api.updateAccount(params)
        }

        fun fetchAccountInfo(): LiveData<ApiResponse<UserProfileResponse>> {
            val token = AccountManager.getInstance().getCachedAccount()?.token ?: ""
            return api.fetchAccountInfo(token)
        }
    }
}
