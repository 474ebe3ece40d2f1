/*
 * Loads login information for a batch of account ids from the server. The constructor builds one
 * IRetrofit client for the host's bsdkDomain. fetchByIds turns the id list into a network-only
 * request and exposes its Resource results as LiveData, with no local cache involved.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;

import org.json.JSONArray;

public class LoginInfoRepository implements BatchRepository {

    private static final String TAG = "LoginInfoRepository";

    final IRetrofit retrofit;

    public LoginInfoRepository(){
        // Built once here and reused by every fetchByIds call on this instance.
        this.retrofit =( (IRetrofitService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);
    }

    @Override
    public LiveData<Resource<LoginListResponse>> fetchByIds(final List<String> ids) {

        // The request body is built from this wrapped list, which the anonymous class captures.
        final List<String> idList = (List)ZeusTransformUtils.wrapperContextForParams(ids, List.class, "jaldalix.plugin.union");

        return (new NetworkOnlyBoundResource<LoginListResponse>() {

            @Override
            public LiveData<ApiResponse<LoginListResponse>> createCall() {

                // The ids are sent as one JSON array string, so the ids a and b become the text
                // ["a","b"], and an empty list sends [].
                return ((AccountLoginApi)ZeusTransformUtils.preCheckCast(retrofit.create(AccountLoginApi.class), AccountLoginApi.class, "jaldalix.plugin.union"))
                        .getLoginList(true, new JSONArray(idList).toString());
            }

        }).asLiveData();
    }
}
