/*
 * Maps an API response into exactly one success or error call on the wrapped callback, handing
 * back the stored url on success.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.Observer

internal class ResponseObserver constructor(
    private val callback: UnionFileRequester.WeakCallback<String>,
    private val url: String,
) : Observer<ApiResponse<BaseResponse>> {
    override fun onChanged(t: ApiResponse<BaseResponse>?) {
        handleResponse(t)
    }

    fun handleResponse(response: ApiResponse<BaseResponse>?) {
        val baseResponse = response?.let { response.body }
        // Both the transport and the body must report success; otherwise a null response gives -1,
        // a body gives its own code, and only a missing body falls back to the HTTP status.
        if (response != null && response.isSuccessful && baseResponse != null && baseResponse.isSuccess) {
            callback.onSuccess(url)
        } else {
            if (response == null) {
                callback.onError(-1, "unknown error")
            } else if (baseResponse != null) {
                callback.onError(baseResponse.code, baseResponse.message)
            } else {
                callback.onError(response.httpStatusCode, response.errorMessage)
            }
        }
    }

}
