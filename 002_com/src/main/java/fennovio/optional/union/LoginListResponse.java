/*
 * Gson reply whose "data" object holds a "login_list" array, read into a list of LoginAccount
 * entries alongside the fields BaseResponse maps.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginListResponse extends BaseResponse {
        public static class LoginListData {

                @SerializedName("login_list")
                public List<LoginAccount> loginList;
        }

        @SerializedName("data")
        public LoginListData data;
}
