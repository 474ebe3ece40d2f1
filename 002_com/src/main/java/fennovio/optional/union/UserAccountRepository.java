/*
 * Reads and updates locally cached accounts through UserInfoDao and sends the account-switch
 * request to the server. Both local methods use NetworkBoundResource with shouldFetch returning
 * false, so their results come only from the database side. getItemDetail is network-only and
 * posts the target user id to the switch endpoint. queryUserInfo hands the chosen account to a
 * fresh UserInfoRepository for login. The DAO and the IRetrofit client are obtained once in the
 * constructor and shared by all calls.
 */
package fennovio.optional.union;

import android.os.AsyncTask;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.List;

/**
 * 本地缓存账号的读取与更新，以及切换账号请求
 */
public class UserAccountRepository implements SwitchAccountRepository {
    private UserInfoDao userInfoDao;
    private final IRetrofit retrofit;

    public UserAccountRepository(){
        // Taken from the SdkDbManager singleton's database, so every instance works on the same
        // storage.
        this.userInfoDao = SdkDbManager.getInstance().getDatabase().loadUserInfoDao();
        this.retrofit =( (IRetrofitService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);
    }

    @Override
    public LiveData<Resource<List<UserInfoData>>> getUserInfoList() {
        return (new NetworkBoundResource<List<UserInfoData>, List<UserInfoData>>(AppExecutors.getInstance()) {
            @Override
            public void saveCallResult(List<UserInfoData> list) {
            }

            @Override
            public boolean shouldFetch(List<UserInfoData> list) {
                // There is no network step, so the list is served from the database alone, and
                // saveCallResult and createCall stay empty.
                return false;
            }

            @Override
            public LiveData<List<UserInfoData>> loadFromDb() {
                try {
                    // On failure this returns a MutableLiveData that holds no value, so observers
                    // receive no account list instead of an exception.
                    return userInfoDao.getAllUsers();
                } catch (Exception e) {
                    e.printStackTrace();
                    return new MutableLiveData();
                }
            }

            @Override
            public LiveData<ApiResponse<List<UserInfoData>>> createCall() {
                return null;
            }

        }).asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoData>> updateUserInfo(UserInfoData userInfo) {

        return (new NetworkBoundResource<UserInfoData, UserInfoData>(AppExecutors.getInstance()) {

            @Override
            public void saveCallResult(UserInfoData data) {
                return;
            }

            @Override
            public boolean shouldFetch(UserInfoData data) {
                return false;
            }

            @Override
            public LiveData<UserInfoData> loadFromDb() {
                final MutableLiveData<UserInfoData> data = new MutableLiveData<>();
                // The DAO update runs on AsyncTask's shared pool, off the calling thread. Results
                // come back through postValue, which LiveData accepts from a background thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Either way the caller gets back the object it passed in, whether or
                            // not a row matched. If the update throws, null is posted so the
                            // caller still receives a value.
                            if (userInfoDao.update(userInfo) > 0) {
                                data.postValue(userInfo);
                            } else {
                                data.postValue(userInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            data.postValue(null);
                        }
                    }
                });

                // Returned at once with no value; it is filled later when the background update
                // posts.
                return data;
            }

            @Override
            public LiveData<ApiResponse<UserInfoData>> createCall() {
                return null;
            }

        }).asLiveData();
    }

    @Override
    public LiveData<Resource<SwitchAccountResponse>> getItemDetail(long itemId) {

        return (new NetworkOnlyBoundResource<SwitchAccountResponse>() {

            @Override
            public LiveData<ApiResponse<SwitchAccountResponse>> createCall() {
                UrlGetApi repoService = (UrlGetApi)ZeusTransformUtils.preCheckCast(retrofit.create(UrlGetApi.class), UrlGetApi.class, "jaldalix.plugin.union");
                // The full URL is built from bsdkDomain plus the switch path and passed to the
                // generic fetchUrl call instead of a fixed endpoint method.
                String url = NetworkSettingsConfig.getInstance().bsdkDomain + "passport/account/switch/";
                HashMap<String, String> params = new HashMap<>();
                // The target id is sent as a string parameter: itemId 42 becomes to_user_id=42.
                params.put("to_user_id", String.valueOf(itemId));
                return repoService.fetchUrl(true,
                        url,
                        params,
                        null, null);
            }

        }).asLiveData();
    }

    @Override
    public LiveData<Resource<LoginResult>> queryUserInfo(UserInfoData item) {
        // Creates a new UserInfoRepository on each call and returns its login result LiveData
        // unchanged.
        return new UserInfoRepository().loginWithUserInfo(item);
    }

}
