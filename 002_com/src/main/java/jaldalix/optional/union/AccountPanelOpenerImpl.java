/*
 * Handles account login flows as a lazily created singleton: it turns a third-party authorization
 * outcome into a panel callback, exchanges the authorization code for a server login result, and
 * interprets the results of switching to or auto-logging into a saved account. On authorization
 * success, data flows from the PanelCallback built by createAccountPanel into loginByCode, which
 * posts the code and user type over Retrofit and observes the LiveData result; each outcome
 * persists the user, notifies the AuthCallback and sends monitoring reports. Shared state is the
 * static cachedAccount, filled on some logins and read through getCachedAccount, and the instance
 * field loginResponse, which the fragment path stores after each finished result and reads on a
 * later network error. Most methods first hand their arguments to the patch proxy and return
 * early, with the proxy's value where one is due, when it yields a result.
 */
package jaldalix.optional.union;
import fennovio.optional.union.LoginRepository;
import fennovio.optional.union.UnionEventReporter;
import fennovio.optional.union.AuthError;
import fennovio.optional.union.UserInfoCache;
import fennovio.optional.union.AccountLoginApi;
import fennovio.optional.union.AccountPanelOpener;
import fennovio.optional.union.PanelCallback;
import fennovio.optional.union.SocialPlatform;
import fennovio.optional.union.SwitchAccountResponse;
import fennovio.optional.union.ErrorMessages;
import fennovio.optional.union.LoadingActivity;
import fennovio.optional.union.LoadingController;
import fennovio.optional.union.LoginPlatform;
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.LoginStepHelper;
import fennovio.optional.union.PlatformHelper;
import fennovio.optional.union.ToastHelper;

import fennovio.optional.union.AccountInfo;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.CloudManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements AccountPanelOpener; callers reach it through getInstance, since the constructor is
 * private.
 */
public class AccountPanelOpenerImpl implements AccountPanelOpener {

    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AccountPanelOpenerImpl instance;

    /**
     * Tag for every ALogger line written by this class and its anonymous callbacks.
     */
    private static final String LOG_TAG = "gsdk_login";
    private static final String SUCCESS_MESSAGE = "success";
    /**
     * Static, so one value is shared by all callers; loginByCode sets it for game type one with
     * loginType 1, and getCachedAccount reads it back.
     */
    private static AccountInfo cachedAccount;
    /**
     * Holds the data of the last non-loading Resource seen by showFragmentAccountResult; its ERROR
     * branch reads this earlier value to find the user type and id.
     */
    private LoginResult loginResponse;

    private AccountPanelOpenerImpl() {
    }

    public static AccountPanelOpenerImpl getInstance() {
        // A non-null proxy result replaces the method body; the same check opens most methods
        // here, each with its own key string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "e94a2b3f9538a708fef5c7dd5e4e55d6");
        if (result != null) {
            return (AccountPanelOpenerImpl) result.result;
        }
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two threads that both saw null from
        // each creating one.
        if (instance == null) {
            synchronized (AccountPanelOpenerImpl.class) {
                if (instance == null) {
                    instance = new AccountPanelOpenerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the callback the authorization panel invokes; success either ends at once for
     * extended callbacks or continues into loginByCode, and failure is reported and mapped to an
     * int code for loginCallback.
     */
    @Override
    public PanelCallback createAccountPanel(Context context, LoginPlatform loginPlatform, final SocialPlatform.AuthCallback loginCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, loginPlatform, loginCallback}, this,
                changeQuickRedirect, false, "a2641e27ac63ca968278d5cb08876628");
        if (result != null) {
            return (PanelCallback) result.result;
        }
        // A null context yields no callback at all; any other context must be a LoadingActivity,
        // or the cast below throws ClassCastException.
        if (context == null) {
            return null;
        }
        final LoadingActivity loadingActivity = (LoadingActivity) context;
        return new PanelCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false,
                        "b670db1257629d7df651be6dd14b6add") != null) {
                    return;
                }
                // A null bundle gives an empty code; a bundle without a "code" key gives whatever
                // Bundle.getString returns for a missing key, which is null.
                String code = bundle != null ? bundle.getString("code") : "";
                // Extended auth callbacks get an empty LoginResult straight away, and no server
                // code exchange takes place.
                if (loginCallback instanceof SocialPlatform.ExtendedAuthCallback) {
                    System.currentTimeMillis();
                    LoginResult response = new LoginResult();
                    loginCallback.onResult(response);
                    ALogger.d(AccountPanelOpenerImpl.LOG_TAG, "onLoginSuccess: 第三方授权登录成功");
                    return;
                }
                // Only plain AuthCallbacks reach this call, which sends the code to the server and
                // reports through the same loginCallback.
                AccountPanelOpenerImpl.this.loginByCode(loadingActivity, loginPlatform, loginCallback, code);
            }

            @Override
            public void onError(AuthError authError) {
                if (PatchProxy.proxy(new Object[]{authError}, this, changeQuickRedirect, false,
                        "7ef6245b7f750437b7fa61a4e4f8e340") != null) {
                    return;
                }
                ALogger.d(AccountPanelOpenerImpl.LOG_TAG, "onLoginFailed: 第三方授权登录失败");
                // Both strings stay empty when authError is null, so the report and callback still
                // receive non-null text.
                String errorCode = "";
                String errorDescription;
                if (authError != null) {
                    errorCode = authError.code;
                    errorDescription = authError.description;
                } else {
                    errorDescription = "";
                }
                String platformName = PlatformHelper.getPlatformName(PlatformHelper.getPlatformGroup(loginPlatform));
                // Fallback code used unless the raw code is a plain integer: "42" becomes 42, "-7"
                // becomes -7, and "abc" or "" stays -100001.
                int parsedCode = -100001;
                // The report always carries -100001 as its numeric code and keeps the raw code
                // string separately, whatever value parsing gives below.
                LoginMonitorReporter.reportAuthLoginBsdkFailure(-100001, errorCode, errorDescription, platformName, "passport_fail");
                // The emptiness check runs first because isNumeric hands its argument straight to
                // a regex matcher.
                if (!TextUtils.isEmpty(errorCode) && AccountPanelOpenerImpl.this.isNumeric(errorCode)) {
                    parsedCode = Integer.parseInt(errorCode);
                }
                if (loginCallback instanceof SocialPlatform.ExtendedAuthCallback) {
                    loginCallback.onError(parsedCode, errorDescription);
                } else {
                    loginCallback.onError(parsedCode, errorDescription);
                }
            }
        };
    }

    /**
     * Interprets the result of switching to a saved account: on success the user is removed from
     * the switch list; on failure loading is hidden, some codes show the login step again, and
     * every failure is reported with the user's type and id or -1 when userInfoData is null.
     */
    @Override
    public void showSwitchAccountResult(Activity activity, Resource<SwitchAccountResponse> resource, SwitchAccountViewModel switchAccountViewModel, UserInfoData userInfoData) {
        if (PatchProxy.proxy(new Object[]{activity, resource, switchAccountViewModel, userInfoData}, this,
                changeQuickRedirect, false, "c1c3d1f08dedf0bf711055359ac2dec2") != null) {
            return;
        }
        // Start time for the success duration reported below.
        long currentTimeMillis = System.currentTimeMillis();
        if (resource != null) {
            // Loading is shown for every status, including LOADING; each failure branch hides it
            // again, while the success branch leaves it as is.
            if (activity instanceof LoadingController) {
                ((LoadingController) activity).showLoading();
            }
            switch (resource.status) {
                case SUCCESS: {
                    SwitchAccountResponse switchAccountResult = (SwitchAccountResponse) resource.data;
                    if (switchAccountResult != null) {
                        // The server signals success with the message "success" in any letter
                        // case; any other message is treated as a failure carrying data.code and
                        // data.success.
                        if (switchAccountResult.message.equalsIgnoreCase("success")) {
                            switchAccountViewModel.removeUser(userInfoData);
                            // Duration is measured from the start of this method, and -1 stands in
                            // for the user id when no user data was passed.
                            LoginMonitorReporter.reportAutoLoginPassportSuccess(System.currentTimeMillis() - currentTimeMillis, userInfoData != null ? userInfoData.userId : -1L);
                            break;
                        }
                        int errorCode = switchAccountResult.data.code;
                        String errorMessage = switchAccountResult.data.success;
                        LoginMonitorReporter.reportAutoLoginPassportFailure(errorCode, errorMessage, userInfoData != null ? userInfoData.userId : -1L, null);
                        // Codes 1 and 4 send the user back to the login step for the saved login
                        // way; this path casts the activity to LoginActivity, so another activity
                        // type throws ClassCastException. Other codes only hide loading.
                        if (errorCode != 1 && errorCode != 4) {
                            if (activity instanceof LoadingController) {
                                ((LoadingController) activity).hideLoading();
                            }
                        } else {
                            ((LoginActivity) activity).hideLoading();
                            if (userInfoData != null) {
                                LoginStepHelper.showLoginStep(activity, userInfoData.loginWay);
                            }
                        }
                        // The event report uses -100000 as its code, with the server code and
                        // message kept in the error detail, while the monitor report uses the
                        // server code itself.
                        if (userInfoData != null) {
                            UnionEventReporter.reportLoginFail(userInfoData.userType, -100000, errorMessage, UnionEventReporter.buildErrorDetail(errorCode, errorMessage));
                            LoginMonitorReporter.reportAutoLoginBsdkFailure(errorCode, errorMessage, userInfoData.userId, PlatformHelper.getPlatformName(userInfoData.userType), "switch_account_fail");
                            break;
                        }
                        UnionEventReporter.reportLoginFail(-1, -100000, errorMessage, UnionEventReporter.buildErrorDetail(errorCode, errorMessage));
                        LoginMonitorReporter.reportAutoLoginBsdkFailure(errorCode, errorMessage, -1L, "", "switch_account_fail");
                        break;
                    }
                    // SUCCESS with no data: a switch-error toast is shown only when the activity
                    // can hide loading, and both reports use -100000 with resource.message in the
                    // detail.
                    String message = resource.message;
                    if (activity instanceof LoadingController) {
                        ((LoadingController) activity).hideLoading();
                        ToastHelper.showToastText(activity, ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union")
                                .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_switch_error, "string",
                                        "gsdk_account_switch_error")));
                    }
                    if (userInfoData != null) {
                        UnionEventReporter.reportLoginFail(userInfoData.userType, -100000, "ttResponse is null", UnionEventReporter.buildErrorDetail(-100000, resource.message));
                        LoginMonitorReporter.reportAutoLoginBsdkFailure(-100000, "ttResponse is null", userInfoData.userId, PlatformHelper.getPlatformName(userInfoData.userType), "switch_account_fail");
                        break;
                    }
                    UnionEventReporter.reportLoginFail(-1, -100000, "ttResponse is null", UnionEventReporter.buildErrorDetail(-100000, resource.message));
                    LoginMonitorReporter.reportAutoLoginBsdkFailure(-100000, "ttResponse is null", -1L, "", "switch_account_fail");
                    break;
                }
                // Network failure: a generic network error is shown and both reports use -3000
                // with the localized network reason text.
                case ERROR: {
                    ((Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"))
                            .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_reason_error, "string",
                                    "gsdk_account_network_reason_error"));
                    if (activity instanceof LoadingController) {
                        ((LoadingController) activity).hideLoading();
                    }
                    ErrorMessages.showNetworkError();
                    if (userInfoData != null) {
                        UnionEventReporter.reportLoginFail(userInfoData.userType, -3000,
                                ((Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"))
                                        .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_reason_error, "string",
                                                "gsdk_account_network_reason_error")),
                                UnionEventReporter.buildErrorDetail(-3000, resource.message));
                        LoginMonitorReporter.reportAutoLoginBsdkFailure(-3000, resource.message, userInfoData.userId, PlatformHelper.getPlatformName(userInfoData.userType), "switch_account_fail");
                        break;
                    }
                    UnionEventReporter.reportLoginFail(-1, -3000,
                            ((Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"))
                                    .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_reason_error, "string",
                                            "gsdk_account_network_reason_error")),
                            UnionEventReporter.buildErrorDetail(-3000, resource.message));
                    LoginMonitorReporter.reportAutoLoginBsdkFailure(-3000, resource.message, -1L, "", "switch_account_fail");
                    break;
                }
                // Any other status does nothing beyond the loading indicator shown above.
                default:
                    break;
            }
        }
    }

    /**
     * Handles an auto-login response for a saved account shown in a fragment. loginWay is the login
     * way/type used for the platform name and LoginWayConverter. Nothing happens unless the
     * fragment has a context and the resource is non-null.
     */
    @Override
    public void showFragmentAccountResult(Fragment fragment, Resource<LoginResult> resource, List<UserInfoData> list, int loginWay) {
        if (PatchProxy.proxy(new Object[]{fragment, resource, list, new Integer(loginWay)}, this, changeQuickRedirect, false,
                "ce76048cdc096e7f6da5c4963963d82e") != null) {
            return;
        }
        // Start time; the success report sends the time between this and successTimeMillis.
        long currentTimeMillis = System.currentTimeMillis();
        // All three guards must pass; otherwise neither the view model event nor loginResponse is
        // updated.
        if (fragment != null && fragment.getContext() != null && resource != null) {
            switch (resource.status) {
                case SUCCESS: {
                    long successTimeMillis = System.currentTimeMillis();
                    LoginResult response = (LoginResult) resource.data;
                    if (response != null) {
                        if (response.code == 0) {
                            UserInfoData userInfoData = response.data;
                            // For each saved user whose userId equals the returned one, the saved
                            // profile fields are copied over the server's data, and loginWay is
                            // then replaced by the code mapped from the loginWay argument, since
                            // copyUserInfo has just overwritten it. The result is written back
                            // into resource.data so that later readers see the merged user.
                            for (Object item : list) {
                                if (userInfoData != null && item instanceof UserInfoData && ((UserInfoData) item).userId == userInfoData.userId) {
                                    copyUserInfo((UserInfoData) item, userInfoData);
                                    userInfoData.loginWay = UnionEventReporter.mapLoginWayCode(loginWay);
                                    ((LoginResult) resource.data).data = userInfoData;
                                }
                            }
                            // The merged user is persisted and the auto-login flag is set before
                            // the success report.
                            new LoginRepository().saveUserInfo(userInfoData);
                            CachedDataUtils.putBoolean("is_auto_login", true);
                            if (userInfoData != null) {
                                LoginMonitorReporter.reportAutoLoginBsdkSuccess(Long.valueOf(userInfoData.userId), PlatformHelper.getPlatformName(userInfoData.userType), successTimeMillis - currentTimeMillis);
                            }
                            if (userInfoData != null && userInfoData.userType == 1) {
                                getInstance().setLoginResponse(this.loginResponse);
                            }
                            break;
                        }
                        // A non-zero code clears the auto-login flag and reports the failure with
                        // the user id, or -1 when the response has no data.
                        CachedDataUtils.putBoolean("is_auto_login", false);
                        LoginMonitorReporter.reportAutoLoginBsdkFailure(response.code, response.message,
                                response.data != null ? response.data.userId : -1L, PlatformHelper.getPlatformName(loginWay), "bsdk_fail");
                        // An expired login sends the user back to the login step for this login
                        // way and skips the failure event.
                        if (fragment != null && ErrorMessages.isLoginExpired(response.code)) {
                            LoginStepHelper.showLoginStep(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union"), loginWay);
                            break;
                        }
                        // The failure event uses the returned user type when data came back,
                        // otherwise -1.
                        if (response != null && response.data != null) {
                            UnionEventReporter.reportLoginFail(response.data.userType, response.code, response.message, null);
                            break;
                        }
                        if (response != null) {
                            UnionEventReporter.reportLoginFail(-1, response.code, response.message, null);
                        }
                    }
                    break;
                }
                case ERROR: {
                    if (HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union") instanceof LoadingController) {
                        ((LoadingController) HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union")).hideLoading();
                    }
                    ErrorMessages.showNetworkError();
                    // Error resources carry no login data, so the user type and id come from the
                    // response stored by an earlier call; without one, the report uses -1 as the
                    // user id.
                    LoginResult previousResponse = this.loginResponse;
                    if (previousResponse != null && previousResponse.data != null) {
                        UnionEventReporter.reportLoginFail(this.loginResponse.data.userType, -3000,
                                ((Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"))
                                        .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_reason_error, "string",
                                                "gsdk_account_network_reason_error")),
                                UnionEventReporter.buildErrorDetail(-3000, resource.message));
                        LoginMonitorReporter.reportAutoLoginBsdkFailure(-3000, resource.message, this.loginResponse.data.userId, PlatformHelper.getPlatformName(loginWay), "bsdk_fail");
                        break;
                    }
                    LoginMonitorReporter.reportAutoLoginBsdkFailure(-3000, resource.message, -1L, PlatformHelper.getPlatformName(loginWay), "bsdk_fail");
                    break;
                }
                default:
                    break;
            }
            // Every finished status, success or error, is posted to the LoginViewModel login event
            // and stored in loginResponse; this runs after the switch, so the ERROR branch above
            // still sees the previous value.
            if (Resource.Status.LOADING != resource.status) {
                if (HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union") != null) {
                    ((SingleLiveEvent) ViewModelProviders.of(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union"))
                            .get(LoginViewModel.class).getLoginEvent()).setValue(resource.data);
                }
                this.loginResponse = (LoginResult) resource.data;
            }
        }
    }

    /**
     * Copies a saved user into the AccountInfo shape field by field, with ttUserId becoming the
     * passport uid; null input gives null.
     */
    public AccountInfo toAccountInfo(UserInfoData userInfoData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfoData}, this, changeQuickRedirect, false,
                "3baddb176bb1849eae57e6e57a865ed0");
        if (result != null) {
            return (AccountInfo) result.result;
        } else if (userInfoData == null) {
            return null;
        } else {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setUserId(userInfoData.userId);
            accountInfo.setAvatarUrl(userInfoData.avatarUrl);
            accountInfo.setBound(userInfoData.isBound);
            accountInfo.setLoginTime(userInfoData.loginTime);
            accountInfo.setNickname(userInfoData.nickname);
            accountInfo.setPay(userInfoData.isPay);
            accountInfo.setSdkOpenId(userInfoData.sdkOpenId);
            accountInfo.setToken(userInfoData.token);
            accountInfo.setUserType(userInfoData.userType);
            accountInfo.setVerified(userInfoData.isVerified);
            accountInfo.setMobile(userInfoData.mobile);
            accountInfo.setHasPwd(userInfoData.hasPwd);
            accountInfo.setEmail(userInfoData.email);
            accountInfo.setAwemeName(userInfoData.awemeName);
            accountInfo.setToutiaoName(userInfoData.toutiaoName);
            accountInfo.setAwemeNew(userInfoData.isAwemeNew);
            accountInfo.setToutiaoNew(userInfoData.isToutiaoNew);
            accountInfo.setCanBindDevice(userInfoData.canBindDevice);
            accountInfo.setLoginWay(userInfoData.loginWay);
            accountInfo.setAgeType(userInfoData.ageType);
            accountInfo.setPassportUid(userInfoData.ttUserId);
            return accountInfo;
        }
    }

    /**
     * Copies 14 profile fields from source onto target and does nothing if either is null; fields
     * not listed, such as userId, token, nickname, avatarUrl and loginTime, keep target's own
     * values.
     */
    public void copyUserInfo(UserInfoData source, UserInfoData target) {
        if (source != null && target != null) {
            target.ttUserId = source.ttUserId;
            target.email = source.email;
            target.mobile = source.mobile;
            target.hasPwd = source.hasPwd;
            target.userType = source.userType;
            target.isBound = source.isBound;
            target.awemeName = source.awemeName;
            target.toutiaoName = source.toutiaoName;
            target.isToutiaoNew = source.isToutiaoNew;
            target.isAwemeNew = source.isAwemeNew;
            target.canBindDevice = source.canBindDevice;
            target.loginWay = source.loginWay;
            target.loginType = source.loginType;
            target.sdkOpenId = source.sdkOpenId;
        }
    }

    /**
     * Returns the shared static account after UserInfoCache has applied its cached data to it; the
     * account is passed through even when it was never set.
     */
    public AccountInfo getCachedAccount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "0a62013c46a6a91e47d3d74b8677737e");
        if (result != null) {
            return (AccountInfo) result.result;
        }
        return UserInfoCache.Companion.getInstance().applyCachedInfo(cachedAccount);
    }

    /**
     * Not routed through the patch proxy; it writes the static field, so the value is visible to
     * every caller of getCachedAccount.
     */
    public void setCachedAccount(AccountInfo accountInfo) {
        cachedAccount = accountInfo;
    }

    /**
     * Plain accessors for loginResponse; showFragmentAccountResult also writes the field directly.
     */
    public LoginResult getLoginResponse() {
        return this.loginResponse;
    }

    public void setLoginResponse(LoginResult loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * Exchanges an authorization code for a server login result: the request goes out through a
     * network-only bound resource, and an observer handles each emitted Resource by saving the
     * user, calling loginCallback and sending monitoring reports.
     */
    public void loginByCode(final Activity activity, final LoginPlatform loginPlatform, final SocialPlatform.AuthCallback loginCallback, final String code) {
        if (PatchProxy.proxy(new Object[]{activity, loginPlatform, loginCallback, code}, this, changeQuickRedirect, false,
                "17171cec143724d3ff3682163b976582") != null) {
            return;
        }
        // Captured as final so the observer can compute the server round-trip duration for the
        // success report.
        final long currentTimeMillis = System.currentTimeMillis();
        // Loading is hidden before the request starts; the activity must be a LoginActivity, or
        // the cast throws ClassCastException.
        if (activity != null && !activity.isFinishing()) {
            ((LoginActivity) activity).hideLoading();
        }
        // The observer is attached with observeForever and never removed in this method, so it
        // receives every emission of this LiveData; LOADING emissions fall through to the default
        // case.
        new NetworkOnlyBoundResource<LoginResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public LiveData<ApiResponse<LoginResult>> createCall() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "230d2d6f2d1c2426aa6ef87cf536d9d0");
                if (result != null) {
                    return (LiveData) result.result;
                }
                // The Retrofit instance is built for the configured bsdk domain each time the call
                // is created.
                AccountLoginApi accountLoginApi = ((IRetrofitService) ServiceManager.getService(IRetrofitService.class))
                        .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(AccountLoginApi.class);
                HashMap<String, Object> hashMap = new HashMap<>();
                // The request body pairs the platform group as user_type with the authorization
                // code, e.g. {"user_type": group, "code": code}.
                hashMap.put("user_type", Integer.valueOf(PlatformHelper.getPlatformGroup(loginPlatform)));
                hashMap.put("code", code);
                return accountLoginApi.login(true, hashMap);
            }
        }.asLiveData().observeForever(new Observer<Resource<LoginResult>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Resource<LoginResult> resource) {
                if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false,
                        "05bc30be75adf8ad679bc31a6c49219a") != null) {
                    return;
                }
                // Every emission is delegated to handleLoginResult, which runs its own patch proxy
                // check.
                handleLoginResult(resource);
            }

            public void handleLoginResult(Resource<LoginResult> resource) {
                if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false,
                        "c594050750d35ffd84c78ae53e508d80") != null) {
                    return;
                }
                // A null Resource is ignored, so neither callback is called for it.
                if (resource == null) {
                    return;
                }
                // Default monitoring status for failures, replaced below when the server asks for
                // a device rebind.
                String failStatus = "bsdk_fail";
                switch (resource.status) {
                    case SUCCESS: {
                        LoginResult response = (LoginResult) resource.data;
                        if (response != null) {
                            // Code 0 is the only success; any other code goes to
                            // loginCallback.onError with the server code and message.
                            if (response.code == 0) {
                                long successTimeMillis = System.currentTimeMillis();
                                UserInfoData userInfoData = response.data;
                                if (userInfoData != null) {
                                    // loginType is set from the platform id and loginWay is
                                    // derived from that loginType, so the saved user records how
                                    // it logged in.
                                    userInfoData.loginType = PlatformHelper.getPlatformId(loginPlatform);
                                    userInfoData.loginWay = UnionEventReporter.mapLoginWayCode(userInfoData.loginType);
                                }
                                // Only for game type one and loginType 1 is the account also kept
                                // in the shared static cachedAccount.
                                if (CloudManager.getInstance().isGameTypeOne() && userInfoData != null && userInfoData.loginType == 1) {
                                    AccountPanelOpenerImpl.getInstance().setCachedAccount(AccountPanelOpenerImpl.getInstance().toAccountInfo(userInfoData));
                                }
                                // The user is persisted before loginCallback sees the result.
                                new LoginRepository().saveUserInfo(userInfoData);
                                ALogger.d(AccountPanelOpenerImpl.LOG_TAG, "onLoginSuccess: passport授权登录成功");
                                loginCallback.onResult(response);
                                // Platform group 2 is left out of the success and failure reports;
                                // the user type sent here comes from the server data.
                                if (2 != PlatformHelper.getPlatformGroup(loginPlatform) && userInfoData != null) {
                                    LoginMonitorReporter.reportAuthLoginBsdkSuccess(Long.valueOf(userInfoData.userId), PlatformHelper.getPlatformName(userInfoData.userType), successTimeMillis - currentTimeMillis);
                                }
                                break;
                            }
                            ALogger.d(AccountPanelOpenerImpl.LOG_TAG, "onLoginSuccess: passport授权登录失败");
                            loginCallback.onError(response.code, response.message);
                            if (2 != PlatformHelper.getPlatformGroup(loginPlatform)) {
                                // A rebind code is reported as "bsdk_check_bind_device_success"
                                // rather than "bsdk_fail", even though the callback still gets an
                                // error.
                                String reportStatus = ErrorMessages.isNeedRebind(response.code) ? "bsdk_check_bind_device_success" : failStatus;
                                // The code is sent both as a number and as text, e.g. 1234 and
                                // "1234".
                                LoginMonitorReporter.reportAuthLoginBsdkFailure(response.code, response.code + "", response.message, PlatformHelper.getPlatformName(PlatformHelper.getPlatformGroup(loginPlatform)), reportStatus);
                            }
                        }
                        break;
                    }
                    // Network failure: the localized network error text is shown as a toast and
                    // passed to loginCallback with code -3000.
                    case ERROR: {
                        String errorText = ZeusTransformUtils.getResources(
                                (Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"),
                                "jaldalix.plugin.union")
                                .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string",
                                        "gsdk_account_network_error"));
                        CustomToast.showToast((Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), errorText);
                        loginCallback.onError(-3000, errorText);
                        if (resource != null) {
                            LoginMonitorReporter.reportAuthLoginBsdkFailure(-3000, "-3000", resource.message, PlatformHelper.getPlatformName(PlatformHelper.getPlatformGroup(loginPlatform)), "bsdk_fail");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Maps a login way name to a user type: "aweme_v2" to 4, "mobile" to 2, "toutiao_v2" to 3, and
     * "guest" or any other name to 1. loginWay must not be null, because a switch on a null String
     * throws.
     */
    public int loginWayToType(String loginWay) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loginWay}, this, changeQuickRedirect, false,
                "1203c18d691812060745efad42512e2d");
        if (result != null) {
            return (Integer) result.result;
        }
        // Starts at 1 so "guest" and any unmatched name both return 1.
        int type = 1;
        switch (loginWay) {
            case "aweme_v2":
                type = 4;
                break;
            case "mobile":
                type = 2;
                break;
            case "guest":
                break;
            case "toutiao_v2":
                type = 3;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Returns true only when the whole string is an optional minus followed by one or more digits,
     * because matches() needs a full match: "12" and "-5" pass, while "1.5", "+3", " 7" and ""
     * fail. A null argument throws from the matcher, and the pattern is compiled again on each
     * call.
     */
    final boolean isNumeric(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false,
                "7361ddb7cf24c08517074fbb07a6b9a1");
        if (result != null) {
            return (Boolean) result.result;
        } else if (!Pattern.compile("^-?[0-9]+").matcher(str).matches()) {
            return false;
        } else {
            return true;
        }
    }
}
