/*
 * Declares a GET to a full URL supplied by the caller, with a query map, an explicit header list,
 * extra info and a boolean bound by AddCommonParam. The reply arrives as LiveData wrapping an
 * ApiResponse of SwitchAccountResponse, so callers observe the result instead of blocking on it.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;
import java.util.Map;

public interface UrlGetApi {

    @GET
    LiveData<ApiResponse<SwitchAccountResponse>> fetchUrl(@AddCommonParam boolean addCommonParam,
                                  @Url String url,
                                  @QueryMap Map<String, String> queryParams,
                                  @HeaderList List<Header> headers,
                                  @ExtraInfo Object extraInfo
                                  );
}
