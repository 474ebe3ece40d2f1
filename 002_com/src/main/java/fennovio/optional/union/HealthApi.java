/*
 * Declares a form-encoded POST to health/update_time: each entry of the caller's map becomes a
 * form field, and the reply is parsed into AntiAddictionResponse.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import java.util.Map;

public interface HealthApi {
    
    /**
     * 上报游戏游玩时长
     */
    @FormUrlEncoded
    @POST("health/update_time")
    Call<AntiAddictionResponse> updateHealthTime(@FieldMap Map<String, Object> params);
}
