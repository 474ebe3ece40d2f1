/*
 * Declares a single form-encoded POST for visitor login that returns the same LiveData-wrapped
 * LoginResult as the account login calls.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.Map;

/**
 * 游客登录的Api
 *
 */
public interface VisitorLoginApi {

    /**
     * The map values are Integers, so each form field is sent as a number string; the boolean
     * decides whether common parameters are added.
     */
    @FormUrlEncoded
    @POST("sdk/account/visitor_login")
    LiveData<ApiResponse<LoginResult>> visitorLogin(@AddCommonParam boolean addCommonParams,
                                                      @FieldMap Map<String, Integer> map);

}
