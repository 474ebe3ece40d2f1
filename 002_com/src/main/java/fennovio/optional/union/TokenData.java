package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;

// 令牌数据，包含访问令牌和 SDK 开放式 ID
public class TokenData {
    // 访问令牌
    @SerializedName("access_token")
    public String accessToken;
    // SDK 开放式 ID
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
}
