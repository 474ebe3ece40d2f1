/*
 * Retrofit declaration of two real-name endpoints. verify posts the entries of a map as form
 * fields and returns a Call for VerifyResponse. queryIdentity sends the token and user id as query
 * parameters and yields its wrapped RealNameInfo as LiveData. IdentityManager creates this
 * interface on the bsdkDomain base URL.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.Map;

public interface IdentityApi {

        //实名制信息校验
        @POST("/sdk/usdk/identity/verify/v2")
        @FormUrlEncoded
        Call<VerifyResponse> verify(@AddCommonParam boolean needPublicParams, @FieldMap Map<String, Object> params);

        //实名制信息查询
        @GET("sdk/usdk/identity/query")
        LiveData<ApiResponse<Response<RealNameInfo>>> queryIdentity(@Query("token") String token, @Query("user_id") String user_id);
}
