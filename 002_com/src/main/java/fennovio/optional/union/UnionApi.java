/*
 * Declares the GET call for the main interface info, which returns a LiveData of the wrapped
 * UnionInfo response and sends the orientation code as the screen_orientation query.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;

public interface UnionApi {
    @GET("usdk/main_interface/get_info")
    LiveData<ApiResponse<Response<UnionInfo>>> fetchInterfaceInfo(@Query("screen_orientation") int screenOrientation);
}
