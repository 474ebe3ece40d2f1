/*
 * Declares a form-encoded POST to sdk/bind/visitor_bind whose fields come from an integer-valued
 * map, plus a boolean bound by AddCommonParam. The reply is observed as LiveData of an ApiResponse
 * wrapping LoginResult.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.Map;

public interface VisitorBindApi {

    @FormUrlEncoded
    @POST("sdk/bind/visitor_bind")
    LiveData<ApiResponse<LoginResult>> bindVisitor(
            @AddCommonParam boolean shouldPadding,
            @FieldMap Map<String, Integer> params);
}
