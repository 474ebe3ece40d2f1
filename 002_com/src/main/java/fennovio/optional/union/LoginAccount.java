/*
 * Plain Gson model for one account entry, mapping user and passport ids, user type, nickname,
 * avatar URL, login time and app name from snake_case JSON keys; LoginListResponse carries a list
 * of these.
 */
package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;

public class LoginAccount {
        @SerializedName("user_id")
        public long userId;
        @SerializedName("passport_uid")
        public long passportUid;
        @SerializedName("user_type")
        public int userType;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("avatar_url")
        public String avatarUrl;
        @SerializedName("login_time")
        public long loginTime;
        @SerializedName("app_name")
        public String appName;
}
