/*
 * Gson model for a user profile response carrying a nickname, avatar URL, mobile number and two
 * default flags, on top of BaseResponse.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 用户资料返回值
 */
public class UserProfileResponse extends BaseResponse {

    /**
     * Has no SerializedName, so Gson maps it from a "profile" key by field name.
     */
    public UserProfile profile;


    public static class UserProfile {
        @SerializedName("nickname")
        public String nickname;

        @SerializedName("avatar_url")
        public String avatarUrl;

        @SerializedName("mobile")
        public String mobile;

        /**
         * Read as a String, while isDefaultNickname is a boolean, so the two flags are parsed
         * differently.
         */
        @SerializedName("is_default_avatar")
        public String isDefaultAvatar;

        @SerializedName("is_default_nickname")
        public boolean isDefaultNickname;
    }
}
