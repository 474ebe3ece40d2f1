/*
 * Declares three HTTP endpoints for account login, automatic login and fetching a login list, each
 * returned as LiveData wrapping an ApiResponse so callers observe the result. The boolean first
 * argument of each method decides whether common request parameters are added.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.Map;

/**
 * 账户登录的Api
 *
 */
public interface AccountLoginApi {

    /**
     * Every entry of the map is posted as a form-encoded field, so the map's contents alone make
     * up the login request body.
     */
    @FormUrlEncoded
    @POST("sdk/usdk/account/login")
    LiveData<ApiResponse<LoginResult>> login(@AddCommonParam boolean addCommonParams,
                                               @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("sdk/usdk/account/auto_login")
    LiveData<ApiResponse<LoginResult>> autoLogin(@AddCommonParam boolean addCommonParams,
                                                   @FieldMap Map<String, Object> map);

    /**
     * Unlike the two POST paths, this path starts with a slash, and all tokens travel as one query
     * string value.
     */
    @GET("/sdk/usdk/account/login_list")
    LiveData<ApiResponse<LoginListResponse>> getLoginList(@AddCommonParam boolean addCommonParams,
                                                          @Query("tokens") String tokens);
}
