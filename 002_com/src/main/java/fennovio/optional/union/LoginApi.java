package fennovio.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.SdkUserInfo;

import java.util.Map;

// 账号登录相关的网络请求接口，使用 Retrofit 注解方式定义 SDK 登录 API
public interface LoginApi {
    // SDK 账号登录
    @POST("gsdk/usdk/account/login")
    @FormUrlEncoded
    Call<SdkUserInfo> login(@AddCommonParam boolean addCommonParam, @FieldMap Map<String, Object> params, @Query("attribution") String attribution);
}
