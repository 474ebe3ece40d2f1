// The passport's answer to an account switch (passport/account/switch): the switched-to account's bound phone and its connected platforms.
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwitchAccountResponse extends BaseResponse {
    public static class SwitchAccountData {
        @SerializedName("mobile")
        public String mobile;
        /** One map a connected platform: "platform" and "platform_screen_name". */
        @SerializedName("connects")
        public List<Object> connects;
        /** A refused switch: the passport's error code and its description. */
        @SerializedName("error_code")
        public int code;
        @SerializedName("description")
        public String success;
    }

    @SerializedName("data")
    public SwitchAccountData data;
}
