package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.annotations.SerializedName;

/**
 * The account server's answer to a login (phone code, visitor, auto-login, platform
 * authorization): code 0 with the signed-in user in data, else code and message say why.
 */
public class LoginResult extends BaseResponse {
    @SerializedName("data")
    public UserInfoData data;
}
