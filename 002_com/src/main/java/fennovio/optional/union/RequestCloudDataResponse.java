/*
 * Response body for a cloud data request, whose JSON data field Gson maps into a RequestCloudData.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.google.gson.annotations.SerializedName;

public class RequestCloudDataResponse extends BaseResponse {
    @SerializedName("data")
    public RequestCloudData data;
}
