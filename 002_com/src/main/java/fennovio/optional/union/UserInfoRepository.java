/*
 * Performs an automatic login over the network from stored user info. The constructor loads the
 * user info DAO from the SDK database and builds a Retrofit client for the bsdk domain through the
 * service manager. loginWithUserInfo wraps an autoLogin call carrying user_id, token and user_type
 * in a NetworkOnlyBoundResource and returns it as LiveData.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.HashMap;

public class UserInfoRepository implements UserInfoSource {
    private final IRetrofit retrofit;
    private UserInfoDao userInfoDao;

    public UserInfoRepository() {
        try {
            // A failure here is caught and logged, so construction still builds the Retrofit
            // client. userInfoDao then stays null.
            userInfoDao = SdkDbManager.getInstance().getDatabase().loadUserInfoDao();
        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e("gsdk", "", e);
        }
        retrofit = ((com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService.class), com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig.getInstance().bsdkDomain);
    }

    @Override
    public LiveData<Resource<LoginResult>> loginWithUserInfo(UserInfoData userInfo) {
        return new NetworkOnlyBoundResource<LoginResult>() {
            @Override
            public LiveData<ApiResponse<LoginResult>> createCall() {
                // The map is built inside createCall, so the fields are read from userInfo when
                // the call runs rather than when loginWithUserInfo returns. userInfo must
                // therefore be non-null at that point.
                HashMap<String, Object> args = new HashMap<>();
                args.put("user_id", userInfo.userId);
                args.put("token", userInfo.token);
                args.put("user_type", userInfo.userType);
                return ((AccountLoginApi) ZeusTransformUtils.preCheckCast(retrofit.create(AccountLoginApi.class), AccountLoginApi.class, "jaldalix.plugin.union")).autoLogin(true, args);
            }
        }.asLiveData();
    }
}
