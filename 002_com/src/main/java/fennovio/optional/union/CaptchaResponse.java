/*
 * Gson-mapped reply carrying captcha data: fields come from BaseResponse, and the object under the
 * "data" key becomes a CaptchaData holding the captcha text, an error code, a description, a
 * mobile number and a list of string-to-string maps read from "connects".
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CaptchaResponse extends BaseResponse {
        public static class CaptchaData {
                @SerializedName("captcha")
                public String captcha;
                @SerializedName("error_code")
                public int errorCode;
                @SerializedName("description")
                public String description;
                @SerializedName("mobile")
                public String mobile;
                @SerializedName("connects")
                public List<Map<String, String>> connects;
        }

        @SerializedName("data")
        public CaptchaData data;
}
