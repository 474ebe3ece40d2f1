/*
 * Sends a visitor bind request that carries a user type and exposes the reply as LiveData.
 * getResultByType builds a NetworkOnlyBoundResource whose createCall makes a VisitorBindApi from
 * this repository's Retrofit, which targets a fixed base URL. It then sends userType under the key
 * user_type. A Robust patch, when present, replaces either method body.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.HashMap;

public class UserTypeRepository implements LoginStateSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The initialiser runs on every construction, so each repository looks up IRetrofitService and
     * builds its own Retrofit once.
     */
    private IRetrofit retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union"))
            .getRetrofit("https://sdk-api.example/");

    @Override
    public LiveData<Resource<LoginResult>> getResultByType(final int userType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userType}, this, changeQuickRedirect, false, "205215070f2d1a766e3741509440e94d");
        if (proxyResult != null) {
            return (LiveData) proxyResult.result;
        }
        return new NetworkOnlyBoundResource<LoginResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<ApiResponse<LoginResult>> createCall() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "3270fc95250f45807d415b173b8dd6fb");
                if (proxyResult != null) {
                    return (LiveData) proxyResult.result;
                }
                // A new API proxy is created on each createCall, while the repository's Retrofit
                // instance is reused.
                final VisitorBindApi visitorBindApi = (VisitorBindApi) ZeusTransformUtils.preCheckCast(retrofit.create(VisitorBindApi.class), VisitorBindApi.class, "jaldalix.plugin.union");
                HashMap<String,Integer> params = new HashMap<>();
                // userType goes into the map unchanged, with no range check, so any int reaches
                // the request; the leading true is passed to bindVisitor as given.
                params.put("user_type",userType);
                return visitorBindApi.bindVisitor(true,params );
            }
        }.asLiveData();
    }

}
