/*
 * Extension functions, and an object with the same checks, classify an ApiResponse. Success needs
 * a non-null response that reports isSuccessful and has a body code of 0.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

fun <T> ApiResponse<Response<T>>?.isSuccess() = this != null && isSuccessful && body?.code == 0

/**
 * This is not the negation of isSuccess. A successful response whose body code is nonzero, or
 * whose body is null, counts as neither success nor failure.
 */
fun <T> ApiResponse<Response<T>>?.isFailure() = this == null || !isSuccessful

// 如果可以的话，不要用这个方法，做不过滤
fun <T> ApiResponse<Response<T>>?.getData() = this?.body?.data

/**
 * Applies the same check to bodies that extend BaseResponse directly.
 */
fun <T : BaseResponse> ApiResponse<out T>?.isBaseSuccess() = this != null && isSuccessful && body?.code == 0

/**
 * The same checks, called as ApiResponseUtils.isSuccess(response) and so on.
 */
object ApiResponseUtils {
    fun <T> isSuccess(response: ApiResponse<out Response<T>?>?) = response != null && response.isSuccessful && response.body?.code == 0

    fun <T> isFailure(response: ApiResponse<out Response<T>?>?) = response == null || !response.isSuccessful

    fun <T> getData(response: ApiResponse<out Response<T>?>?): T? = response?.body?.data

    fun <T : BaseResponse?> isBaseSuccess(response: ApiResponse<out T>?) = response != null && response.isSuccessful && response.body?.code == 0
}
