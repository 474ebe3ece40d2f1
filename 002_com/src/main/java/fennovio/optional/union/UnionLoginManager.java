/*
 * Starts account logins and logouts against the gsdk domain and turns server replies into
 * UserInfoResult objects for the two login callbacks. login and loginAndSecure send the same
 * request and differ only in the callback they enqueue. LoginCallback caches a stand-alone token
 * through cacheStandAloneLogin. SecureLoginCallback calls buildLoginResult and updateLocalOpenId,
 * which write the new open id and tags into UnionManager and the local user database. The optional
 * extraInfo map is read here as profile data and by the callbacks as the user id for monitor
 * reports, and logout clears the same shared session state.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginEventReporter;
import jaldalix.optional.union.LoginMonitorReporter;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.SdkUserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnionLoginManager {
    private static final String LOG_TAG = "gsdk_login";
    /**
     * Message paired with code -3000 when no server body is available.
     */
    private final static String NETWORK_ERROR_MESSAGE = "network error";
    /**
     * Bound once, at construction, to the gsdk domain from NetworkSettingsConfig; every login
     * request goes through it.
     */
    private IRetrofit retrofit;
    /**
     * Null unless the second constructor is used; the keys read are userId, nickName, avatarUrl,
     * token, isBound, loginTime, hasPwd and mobile, with the Long, String and Boolean types cast
     * below.
     */
    HashMap<String, Object> extraInfo = null;

    public UnionLoginManager() {
        this.retrofit = ((IRetrofitService) ServiceManager.getService(IRetrofitService.class)).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain);
    }

    public UnionLoginManager(HashMap<String, Object> extraInfo) {
        this.retrofit = ((IRetrofitService) ServiceManager.getService(IRetrofitService.class)).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain);
        this.extraInfo = extraInfo;
    }

    public void login(LoginParams loginParams, IAccountCallback<UserInfoResult> callback) {
        final IAccountCallback finalCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                IAccountCallback.class, "jaldalix.plugin.union");
        // Any exception while building or enqueueing the request is only logged, and the callback
        // is then never invoked.
        try {
            long startMills = System.currentTimeMillis();
            LoginApi apiService = retrofit.create(LoginApi.class);
            Map<String, Object> params = new HashMap<>();
            // Parameters come from UnionManager and the LoginParams getters exactly as paired
            // here; getTimestamp() serves as the user id, matching how the callbacks read it.
            params.put("iid", UnionManager.getInstance().getIid());
            params.put("adjust_id", "");
            params.put("channel_id", loginParams.getName());
            params.put("user_id", loginParams.getTimestamp());
            params.put("token", loginParams.getAvatarUrl());
            params.put("bd_did", UnionManager.getInstance().getDid());
            params.put("login_way", loginParams.getToken());
            // The call runs asynchronously, and LoginCallback receives this manager so it can
            // reach extraInfo and the result helpers.
            final Call<SdkUserInfo> call = apiService.login(true, params,
                    ((ICoreDataService) ServiceManager.getService(ICoreDataService.class)).getApkAttribution());
            call.enqueue(new LoginCallback(this, finalCallback, loginParams));
        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e(LOG_TAG, "", e);
        }
    }

    public void loginAndSecure(LoginParams loginParams, IAccountCallback<UserInfoResult> callback) {
        final IAccountCallback finalCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                IAccountCallback.class, "jaldalix.plugin.union");
        try {
            // Captured before the request is built and passed to the callback, which reports the
            // elapsed time on success.
            final long startTime = System.currentTimeMillis();
            LoginApi apiService = retrofit.create(LoginApi.class);
            Map<String, Object> params = new HashMap<>();
            params.put("iid", UnionManager.getInstance().getIid());
            params.put("adjust_id", "");
            params.put("channel_id", loginParams.getName());
            params.put("user_id", loginParams.getTimestamp());
            params.put("token", loginParams.getAvatarUrl());
            params.put("bd_did", UnionManager.getInstance().getDid());
            params.put("login_way", loginParams.getToken());
            final Call<SdkUserInfo> call = apiService.login(true, params,
                    ((ICoreDataService) ServiceManager.getService(ICoreDataService.class)).getApkAttribution());
            // SecureLoginCallback, unlike LoginCallback, updates UnionManager's session and the
            // stored user record when the reply arrives.
            call.enqueue(new SecureLoginCallback(this, finalCallback, loginParams, startTime));
        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e(LOG_TAG, "", e);
        }
    }

    // Writes the current sdk open id onto the stored record of the given user and saves all records once.
    void updateLocalOpenId(long userId) {
        LiveData<List<UserInfoData>> liveData = SdkDbManager
                .getInstance()
                .getDatabase()
                .loadUserInfoDao()
                .getAllUsers();
        // The query result arrives later, so the record update happens after this method has
        // returned.
        liveData.observeForever(new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> userInfoDatas) {
                List list = (List) ZeusTransformUtils.wrapperContextForParams(userInfoDatas, List.class,
                        "jaldalix.plugin.union");
                // Removing the observer on the first delivery makes the update run once per call
                // rather than on every later database change.
                liveData.removeObserver(this);
                if (list != null && !list.isEmpty()) {
                    Iterator<UserInfoData> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        UserInfoData info = iterator.next();
                        if (info.userId == userId) {
                            // The open id is read when the list arrives, not when the method was
                            // called.
                            info.sdkOpenId = UnionManager.getInstance().getSdkOpenId();

                        }
                        // Every record in the list is saved, not only the matching one; a null or
                        // empty list saves nothing.
                        new LoginRepository().saveUserInfo(info);
                    }
                }
            }

        });
    }

    public void logout(Context context, int logoutReason, IAccountCallback<UserInfoResult> callback) {
        Context con = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        final IAccountCallback listener = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                IAccountCallback.class, "jaldalix.plugin.union");
        // Null when no account is cached, in which case both decisions below fall back to
        // UnionManager's anonymous id.
        AccountInfo accountInfo = AccountManager.getInstance().getCachedAccount();

        boolean result = true;
        int accountType = 1;
        // Account type is 0 when the anonymous id is "5" or the cached account's user type is 1,
        // and 1 otherwise.
        if ("5".equals(UnionManager.getInstance().getAnonymousId()) || (accountInfo != null && accountInfo.getUserType() == 1)) {
            accountType = 0;
        }
        int loginType;
        if (accountInfo != null) {
            loginType = accountInfo.getLoginWay();
        } else {
            // Without a cached account, the login type is the anonymous id parsed as an integer,
            // so "5" gives 5, while a null or non-numeric id leaves -1.
            loginType = -1;
            try {
                loginType = Integer.parseInt(UnionManager.getInstance().getAnonymousId());
            } catch (Exception e) {
            }
        }
        // The logout is always reported as a success with code 0.
        UnionEventReporter.reportLogout(accountType, loginType, logoutReason, result, 0, "success");
        if (con != null) {
            // Auto-login is turned off only when a context was given, while the session reset
            // below runs either way.
            CachedDataUtils.putBoolean("is_auto_login", false);
        }
        UnionManager.getInstance().reset();
        HeaderInfoManager.setUserInfo(0L, "");
        AccountSyncManager.INSTANCE.logout();

        UserInfoResult infoResult = new UserInfoResult();
        infoResult.code = 0;
        infoResult.message = "success";
        // The listener always receives code 0 and success, because this method reports no failure
        // to it.
        listener.onSuccess(infoResult);
        ALogger.d(LOG_TAG, "gsdk logout success");
        // Reports the cached account's user id, or 0 when no account was cached.
        LoginMonitorReporter.reportAccountLogoffSuccess(0L, accountInfo != null ? accountInfo.getUserId() : 0L);
    }

    /**
     * Builds the full login result and, as a side effect, makes the reply the current session in
     * UnionManager and in the request header info. The full path needs a body, its data and the
     * login params; otherwise only a code and message come back.
     */
    UserInfoResult buildLoginResult(SdkUserInfo sdkUserInfo, LoginParams loginParams) {
        if (sdkUserInfo != null && sdkUserInfo.getData() != null && loginParams != null) {
            UserInfoResult userInfoResult = new UserInfoResult();
            userInfoResult.message = sdkUserInfo.getMessage();
            userInfoResult.code = sdkUserInfo.getCode();
            UserInfo userInfo = new UserInfo();
            // These UnionManager writes happen for any server code, including failures, since only
            // the presence of data is checked.
            UnionManager.getInstance().setSdkOpenId(sdkUserInfo.getData().getSdkOpenId());
            HeaderInfoManager.setUserInfo(UnionManager.getInstance().getUid(), UnionManager.getInstance().getAnonymousId());
            UnionManager.getInstance().setUserTag(sdkUserInfo.getData().getAccessToken());
            UnionManager.getInstance().setChannelTag(sdkUserInfo.getData().getCreateTime());
            UnionManager.getInstance().setPrivacyAgreed(sdkUserInfo.getData().isVerified());
            userInfo.setToken(sdkUserInfo.getData().getAccessToken());
            ExtraData extraData = new ExtraData();
            // Device login is flagged only when the login type is 1.
            extraData.setDevice(1 == loginParams.getType());
            extraData.setUserType(loginParams.getType());
            extraData.setAgeType(loginParams.getStatus());
            extraData.setVerified(sdkUserInfo.getData().isVerified());
            extraData.setIdentityType(CloudManager.getInstance().getIdentityType());
            extraData.setNewUser(sdkUserInfo.getData().isNewUser());
            extraData.setChannel("bsdk");
            extraData.setAvatarUrl(sdkUserInfo.getData().getAvatarUrl());
            extraData.setNickname(sdkUserInfo.getData().getNickName());
            extraData.setSdkOpenId(sdkUserInfo.getData().getSdkOpenId());
            // Values from extraInfo override the server nickname and avatar. A cast failure ends
            // the block, so the later keys are skipped; for example, a bad avatarUrl leaves token
            // through mobile unset.
            if (extraInfo != null) {
                try {
                    extraData.setUserId((Long) extraInfo.get("userId"));
                    extraData.setNickname((String) extraInfo.get("nickName"));
                    extraData.setAvatarUrl((String) extraInfo.get("avatarUrl"));
                    extraData.setToken((String) extraInfo.get("token"));
                    extraData.setBound((Boolean) extraInfo.get("isBound"));
                    extraData.setLoginTime((Long) extraInfo.get("loginTime"));
                    extraData.setHasPwd((Boolean) extraInfo.get("hasPwd"));
                    extraData.setMobile((String) extraInfo.get("mobile"));
                } catch (Exception e) {
                    ALogger.e(LOG_TAG, "", e);
                }
            }
            extraData.setChannelId(loginParams.getName());
            // Set after the extraInfo block, so the user id always ends up as getTimestamp(); an
            // extraInfo userId of 42 with a timestamp of 7 yields 7.
            extraData.setUserId(loginParams.getTimestamp());
            userInfo.setExtraData(extraData);
            userInfoResult.data = userInfo;

            return userInfoResult;
        } else {
            UserInfoResult userInfoResult = new UserInfoResult();
            // A body without data keeps its server code and message, while no body at all gives
            // code -1 and no message.
            if (sdkUserInfo != null) {
                userInfoResult.code = sdkUserInfo.getCode();
                userInfoResult.message = sdkUserInfo.getMessage();
            } else {
                userInfoResult.code = -1;
            }

            return userInfoResult;
        }
    }

    /**
     * Stores the reply's access token and open id for stand-alone login and returns only the code
     * and message, with no user data. It falls back as buildLoginResult does when the body, its
     * data or the params are missing.
     */
    UserInfoResult cacheStandAloneLogin(SdkUserInfo sdkUserInfo, LoginParams loginParams) {
        if (sdkUserInfo != null && sdkUserInfo.getData() != null && loginParams != null) {
            UserInfoResult userInfoResult = new UserInfoResult();
            userInfoResult.message = sdkUserInfo.getMessage();
            userInfoResult.code = sdkUserInfo.getCode();
            userInfoResult.data = null;
            CachedDataUtils.putString("stand_alone_phone_login_token", sdkUserInfo.getData().getAccessToken());
            // A freshly stored token is marked as not expired.
            CachedDataUtils.putBoolean("stand_alone_phone_login_token_expired", false);
            CachedDataUtils.putString("stand_alone_sdk_open_id", sdkUserInfo.getData().getSdkOpenId());
            return userInfoResult;
        } else {
            UserInfoResult userInfoResult = new UserInfoResult();
            if (sdkUserInfo != null) {
                userInfoResult.code = sdkUserInfo.getCode();
                userInfoResult.message = sdkUserInfo.getMessage();
            } else {
                userInfoResult.code = -1;
            }

            return userInfoResult;
        }
    }

    /**
     * Only the server's code and message are copied; a null body, as passed by both onFailure
     * handlers, gives -3000 and network error.
     */
    UserInfoResult toUserInfoResult(SdkUserInfo sdkUserInfo) {
        UserInfoResult userInfoResult = new UserInfoResult();
        if (sdkUserInfo != null) {
            userInfoResult.message = sdkUserInfo.getMessage();
            userInfoResult.code = sdkUserInfo.getCode();

        } else {
            userInfoResult.message = NETWORK_ERROR_MESSAGE;
            userInfoResult.code = -3000;
        }

        return userInfoResult;
    }

    private ResultInfo createResult(int code, String message) {
        ResultInfo resultData = new ResultInfo();
        resultData.code = code;
        resultData.message = message;
        return resultData;
    }

    /**
     * False when the body or its data is missing, so failed and transport-failure logins count as
     * not new.
     */
    final boolean isPackageNewUser2(SdkUserInfo sdkUserInfo) {
        if (sdkUserInfo != null && sdkUserInfo.getData() != null) {
            return sdkUserInfo.getData().isPackageNewUser();
        } else {
            return false;
        }
    }
}
