/*
 * Declares a Retrofit-style GET call to customer_service/cp/reddot/get. The three arguments become
 * the aid, open_id and platform_type query parameters, and the reply is parsed as
 * MsgCountResponse.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.optional.union.customer.impl.api.MsgCountResponse;

public interface CustomerMsgApi {

    @GET("customer_service/cp/reddot/get")
    Call<MsgCountResponse> getMsgCount(@Query("aid")String aid, @Query("open_id")String openId, @Query("platform_type")String platformType);
}
