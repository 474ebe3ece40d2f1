/*
 * Declares two POST calls, one that reads and one that clears badge state. Each sends a
 * TypedOutput as the raw request body and is typed to return its ApiResponse inside LiveData.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;

public interface RedDotApi {

    @POST("usdk/main_interface/get_redpot_v3")
    LiveData<ApiResponse<SyncResponse>> getRedDot(@Body TypedOutput extra);

    @POST("usdk/main_interface/clear_redpot")
    LiveData<ApiResponse<BaseResponse>> clearRedDot(@Body TypedOutput extra);
}
