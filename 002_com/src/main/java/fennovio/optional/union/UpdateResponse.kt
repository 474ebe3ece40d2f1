/*
 * Gson-mapped body of the update query: BaseResponse supplies the code the manager checks, and
 * data carries update_url, the update_info text and dst_version.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

class UpdateResponse: BaseResponse() {

    @SerializedName("data")
    var data: UpdateData? = null

    class UpdateData {
        @SerializedName("update_url")
        var updateUrl: String? = null

        @SerializedName("update_info")
        var updateInfo: String? = null

        @SerializedName("dst_version")
        var dstVersion: String? = null
    }

}
