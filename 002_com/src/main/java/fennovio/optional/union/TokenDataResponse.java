/*
 * Gson-mapped envelope of a code, a message and TokenData.
 */
package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

// 网络响应对象，包含 code、message 和令牌数据
public class TokenDataResponse {
    // 状态码，0 表示成功
    @SerializedName("code")
    public int code;
    // 响应消息
    @SerializedName("message")
    public String message;
    // 令牌数据
    @SerializedName("data")
    public TokenData data;

    // 判断响应是否成功（状态码为 0）
    public boolean isSuccess() {
        // Checks code only: data may still be null when this returns true, and a missing code key
        // parses as 0 and so counts as success.
        return code == 0;
    }

    public static ChangeQuickRedirect patchRedirect;
}
