/*
 * Gson response body whose JSON "data" member is read into a VipInfo, beside the BaseResponse
 * fields.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class CloudDataResponse extends BaseResponse {

    @SerializedName("data")
    public VipInfo data;
}
