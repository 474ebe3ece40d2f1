/*
 * Retrofit interface with one GET call to the request_cloud endpoint, which sends the given id as
 * the sdk_open_id query parameter and returns the response as LiveData.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;

public interface CloudApi {
    @GET("gsdk/usdk/account/request_cloud")
    LiveData<ApiResponse<RequestCloudDataResponse>> requestCloud(@Query("sdk_open_id") String sdkOpenId);
}
