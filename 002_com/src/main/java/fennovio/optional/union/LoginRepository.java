/*
 * Fetches login results over the network and stores user records in the local database. Both login
 * methods return LiveData from a NetworkOnlyBoundResource, whose createCall issues the request.
 * getLoginResult sends a visitor login with user_type 1 through a Retrofit built for a fixed base
 * URL. loginWithParams forwards the caller's map through the Retrofit built once in the
 * constructor for the configured bsdkDomain. saveUserInfo writes to the database away from the
 * calling thread. Every method defers to a Robust patch when one is present.
 */
package fennovio.optional.union;

import android.os.AsyncTask;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.HashMap;

/**
 * 登录数据交互
 */
public class LoginRepository implements LoginSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once per repository from the IRetrofitService registered in ServiceManager; only
     * loginWithParams uses it.
     */
    private final IRetrofit retrofit;


    public LoginRepository() {
        // The service lookup and the domain read happen here, once, so later changes to bsdkDomain
        // do not affect an existing repository.
        this.retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);
    }

    @Override
    public LiveData<Resource<LoginResult>> getLoginResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "b09181ea66c04241a350e14552622e1c");
        if (proxyResult != null) {
            return (LiveData) proxyResult.result;
        }
        return new NetworkOnlyBoundResource<LoginResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<ApiResponse<LoginResult>> createCall() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "2c8014404c67d7f8615957b18190586d");
                if (proxyResult != null) {
                    return (LiveData) proxyResult.result;
                }
                // user_type 1 is the only request parameter; the leading true is passed to
                // visitorLogin as given.
                HashMap<String,Integer> params = new HashMap<>();
                params.put("user_type", 1);
                // This call looks up IRetrofitService again and builds the API for a fixed base
                // URL instead of using the retrofit field, so bsdkDomain plays no part here.
                return ((VisitorLoginApi) ZeusTransformUtils.preCheckCast(((IRetrofitService) ZeusTransformUtils.preCheckCast(com.bytedance.ttgame.tob.framework.service.common.ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union"))
                        .getRetrofit("https://sdk-api.example/").create(VisitorLoginApi.class), VisitorLoginApi.class, "jaldalix.plugin.union")).visitorLogin(true,params);
            }

        }.asLiveData();
    }

    @Override
    public void saveUserInfo(final UserInfoData userInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, "1d5f3690fd1cc98d8e1f4d7555b70fcf");
        if (proxyResult != null) {
            return;
        }
        // The database work runs on AsyncTask's shared thread pool, so saveUserInfo returns before
        // the row is written, and callers get no signal when it finishes.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "9d44b8849cb6b839797815b0230e11e6");
                if (proxyResult != null) {
                    return;
                }
                try {
                    // The record is deleted and then inserted again, so the stored copy is
                    // replaced by userInfo; the insert runs only if the delete did not throw.
                    SdkDbManager.getInstance().getDatabase().loadUserInfoDao().delete(userInfo);
                    SdkDbManager.getInstance().getDatabase().loadUserInfoDao().insert(userInfo);
                } catch (Exception e) {
                    // Failures are printed and logged but not rethrown, so callers never see an
                    // error.
                    e.printStackTrace();
                    ALogger.e("LoginRepository", "saveLoginAccount failed", e);
                }
            }
        });
    }


    @Override
    public LiveData<Resource<LoginResult>> loginWithParams(final HashMap<String, Object> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "7a9eaf3bf4be7e665278cfb9c391ea67");
        if (proxyResult != null) {
            return (LiveData) proxyResult.result;
        }
        return new NetworkOnlyBoundResource<LoginResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<ApiResponse<LoginResult>> createCall() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "f724e167a3262b17a964f967cfd4b63e");
                if (proxyResult != null) {
                    return (LiveData) proxyResult.result;
                }
                // params is captured by reference, not copied, so the map is sent as it stands
                // when createCall runs.
                return ((AccountLoginApi) ZeusTransformUtils.preCheckCast(retrofit.create(AccountLoginApi.class), AccountLoginApi.class, "jaldalix.plugin.union")).login(true, params);
            }
        }.asLiveData();
    }
}
