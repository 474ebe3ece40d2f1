/*
 * Declares the two GET endpoints used to ask whether a newer package or a forced SDK update is
 * available.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData

/**
 * Each call returns a LiveData that delivers the ApiResponse once the request completes.
 */
interface UpdateApi {
    /**
     * The response's body may be null. The channel argument is sent as device_platform.
     */
    @GET("/usdk/pkg/query_update")
    fun queryPackageUpdate(
        @Query("pkg_name") pkgName: String,
        @Query("cur_version_code") curVersionCode: Int
    ): LiveData<ApiResponse<DownloadResponse>>

    /**
     * Sends the current version, device platform and SDK type as query parameters; version and
     * platform may be null.
     */
    @GET("/usdk/force_update")
    fun queryForceUpdate(
        @Query("cur_version") curVersion: String?,
        @Query("device_platform") channel: String?,
        @Query("sdk_type") sdkType: Int
    ): LiveData<ApiResponse<UpdateResponse>>
}
