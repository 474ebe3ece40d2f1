/*
 * Serves one cloud-data record through a NetworkBoundResource. The record is read from the DAO,
 * and a network request is made only when both the device id and the install id from the app log
 * service are non-empty. A successful response is written back to the DAO under id 1. The DAO
 * comes from the caller and the Retrofit client is built once in the constructor from the
 * configured gsdk domain, so both are shared by every resource that getCloudData returns.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;

public class CloudRepositoryImpl implements CloudDataSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CloudRepository";
    private final RequestCloudDao dao;
    private final IRetrofit retrofit;

    public CloudRepositoryImpl(RequestCloudDao dao) {
        // The DAO is passed through ZeusTransformUtils with the plugin name before it is stored,
        // and every later read and write goes through this wrapped instance.
        RequestCloudDao requestCloudDao = (RequestCloudDao) ZeusTransformUtils.wrapperContextForParams(dao, RequestCloudDao.class, "jaldalix.plugin.union");
        this.dao = requestCloudDao;
        // The Retrofit client is resolved once here from ServiceManager, and createCall reuses it
        // to build a CloudApi on each fetch.
        this.retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain);
    }

    @Override
    public LiveData<Resource<RequestCloudData>> getCloudData() {
        // When PatchProxy yields a result, that result is returned as is and no
        // NetworkBoundResource is created.
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c0023f992393f711fafc8cc31b18900c");
        // Each call creates a new NetworkBoundResource and returns its asLiveData().
        return patch != null ? (LiveData) patch.result : new NetworkBoundResource<RequestCloudData, RequestCloudDataResponse>(AppExecutors.getInstance()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void saveCallResult(RequestCloudDataResponse ob) {
                if (PatchProxy.proxy(new Object[]{ob}, this, changeQuickRedirect, false, "408b4da57881f7ea83619bd92ab010d4") == null) {
                    persistResponse((RequestCloudDataResponse) ZeusTransformUtils.preCheckCast(ob, RequestCloudDataResponse.class, "jaldalix.plugin.union"));
                }
            }

            public boolean shouldFetch(RequestCloudData ob) {
                PatchProxyResult patch = PatchProxy.proxy(new Object[]{ob}, this, changeQuickRedirect, false, "d42014d584650a29a043a7a9af028604");
                // The fetch decision ignores the cached record ob entirely and depends only on
                // whether the device and install ids are present.
                return patch != null ? ((Boolean) patch.result).booleanValue() : hasDeviceIds((RequestCloudData) ZeusTransformUtils.preCheckCast(ob, RequestCloudData.class, "jaldalix.plugin.union"));
            }

            public void persistResponse(RequestCloudDataResponse response) {
                // A response whose data field is null is skipped, so it leaves the stored record
                // unchanged.
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "6ea6cd2094c98a43febf8f0871f0c6aa") == null && response.data != null) {
                    // Every saved record gets id 1, so each insert uses the same key.
                    response.data.id = 1;
                    try {
                        CloudRepositoryImpl.this.dao.insert(response.data);
                    } catch (Exception e) {
                        // Insert failures are logged and swallowed, so the resource flow goes on
                        // without the saved data.
                        ALogger.e(CloudRepositoryImpl.TAG, "insert failed", e);
                    }
                }
            }

            // Fetch only once both device id and install id are available
            public boolean hasDeviceIds(RequestCloudData data) {
                PatchProxyResult patch = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "a54a7cc32abf55beecca4ef892772210");
                if (patch != null) {
                    return ((Boolean) patch.result).booleanValue();
                }
                // The app log service is looked up on each call, and an empty or null did or iid
                // makes shouldFetch return false.
                IAppLogService appLogService = (IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union");
                if (TextUtils.isEmpty(appLogService.getDid()) || TextUtils.isEmpty(appLogService.getIid())) {
                    return false;
                }
                return true;
            }

            public LiveData<RequestCloudData> loadFromDb() {
                PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5006f92ab488ad91dc0f36b25c06c5b0");
                if (patch != null) {
                    return (LiveData) patch.result;
                }
                // This empty MutableLiveData is returned only if the DAO query throws, so
                // observers then get a LiveData with no value set.
                MutableLiveData<RequestCloudData> result = new MutableLiveData<>();
                try {
                    return CloudRepositoryImpl.this.dao.getRequestCloudData();
                } catch (Exception e) {
                    ALogger.e(CloudRepositoryImpl.TAG, "load from db failed", e);
                    return result;
                }
            }

            public LiveData<ApiResponse<RequestCloudDataResponse>> createCall() {
                PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b05e6234c7ae3f2f84b07da4d45ab6f6");
                // The request sends UnionManager's unique id as sdk_open_id, and a new CloudApi is
                // created from the shared Retrofit client on each call.
                return patch != null ? (LiveData) patch.result : ((CloudApi) ZeusTransformUtils.preCheckCast(CloudRepositoryImpl.this.retrofit.create(CloudApi.class), CloudApi.class, "jaldalix.plugin.union")).requestCloud(UnionManager.getInstance().getUniqueId());
            }
        }.asLiveData();
    }
}
