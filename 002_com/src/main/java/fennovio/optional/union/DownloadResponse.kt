/*
 * Gson-mapped response: shared BaseResponse fields plus a nested data object holding a single
 * download_url string.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

class DownloadResponse: BaseResponse() {

    @SerializedName("data")
    var data: DownloadData? = null

    class DownloadData {
        @SerializedName("download_url")
        var downloadUrl: String? = null
    }

}
