/*
 * Gson reply that maps its "data" object to the UserInfoData entity; implementing Serializable
 * lets the whole response be passed around as a serialized value.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResponse extends BaseResponse implements Serializable {

        @SerializedName("data")
        public UserInfoData data;
}
