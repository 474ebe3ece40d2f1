/*
 * Fetches the main interface info through a UnionApi built once in the constructor. The
 * constructor looks up IRetrofitService from ServiceManager and, when it finds one, creates the
 * api on the retrofit for the configured gsdk domain. fetchMainInterface then maps the landscape
 * flag to an orientation code and issues the call, or returns AbsentLiveData.create() when there
 * is no api.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.AbsentLiveData;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

public class UnionInfoRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null, like api, when ServiceManager has no IRetrofitService.
     */
    private IRetrofit retrofit = null;
    private UnionApi api;

    public UnionInfoRepository() {
        // The service is looked up only here, so a repository built while no service is found
        // keeps a null api for its whole life.
        IRetrofitService iRetrofitService = (IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union");
        if (iRetrofitService != null) {
            this.retrofit = iRetrofitService.getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain);
            this.api = (UnionApi) ZeusTransformUtils.preCheckCast(this.retrofit.create(UnionApi.class), UnionApi.class, "jaldalix.plugin.union");
        }
    }

    public LiveData<ApiResponse<Response<UnionInfo>>> fetchMainInterface(boolean isLandscape) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isLandscape ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "43d102e584f33f0945123b86594e519f");
        if (proxy != null) {
            return (LiveData) proxy.result;
        }
        // With no api the load fails at once: callers treat the null answer as a failed load.
        if (this.api == null) {
            return AbsentLiveData.create();
        }
        // Landscape sends screen_orientation 2 and anything else sends 1, so
        // fetchMainInterface(false) queries with 1.
        return this.api.fetchInterfaceInfo(isLandscape ? 2 : 1);
    }
}
