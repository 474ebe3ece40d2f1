/*
 * Gson reply to IdentityApi.verify whose "data" object is read as RealNameInfo.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class VerifyResponse extends BaseResponse {
    @SerializedName("data")
    public RealNameInfo data;
}
