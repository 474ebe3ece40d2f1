/*
 * Gson model for a response whose "data" object carries one "avatar_token" string, on top of the
 * BaseResponse fields.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 头像 token 返回值
 */
public class AvatarTokenResponse extends BaseResponse {

    /**
     * Left null by Gson when the response has no "data" key.
     */
    @SerializedName("data")
    public AvatarTokenData data;


    public static class AvatarTokenData {

        @SerializedName("avatar_token")
        public String avatarToken;
    }
}
