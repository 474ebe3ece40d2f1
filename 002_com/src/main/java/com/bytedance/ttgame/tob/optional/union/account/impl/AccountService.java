/*
 * Exposes account operations to the host: login, logout, account switching, real-name checks,
 * stand-alone device and phone login, health warnings and device lists, mostly by forwarding to
 * manager singletons. onInit registers the instance on the EventBus, prepares the service holder,
 * and schedules the health service once. In the main process it also starts the auth token
 * heartbeat, and for game type one it starts stand-alone login. onInit must run before onEvent can
 * receive a LoginSuccessEvent. The query methods read the cached account from AccountManager.
 * After a login success event the instance may warn about age, syncs the account, refreshes cloud
 * data (delayed on a user's first login) and shows the floating sphere.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenActivity;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.account.token.AuthToken;
import com.ss.android.account.token.AuthTokenConfig;
import com.ss.android.account.token.IMonitor;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import fennovio.optional.union.AccountInfo;
import fennovio.optional.union.ConfirmStep;
import fennovio.optional.union.RealNameInfo;
import fennovio.optional.union.FileSelector;
import fennovio.optional.union.LoginSuccessEvent;
import fennovio.optional.union.DeviceListResponse;
import fennovio.optional.union.StandAloneLoginManager;
import fennovio.optional.union.UnionAccountManager;
import fennovio.optional.union.AccountSyncManager;
import fennovio.optional.union.AccountServiceHolder;
import fennovio.optional.union.AccountBridgeHandler;
import fennovio.optional.union.AccountManager;
import fennovio.optional.union.LoginKeys;
import fennovio.optional.union.AccountApi;
import fennovio.optional.union.HealthPopupWindow;
import fennovio.optional.union.HealthManager;
import fennovio.optional.union.UserInfoCache;
import fennovio.optional.union.UnionFileRequester;
import fennovio.optional.union.UserInfoHelper;
import fennovio.optional.union.LoginPopupWindow;
import fennovio.optional.union.CloudManager;
import fennovio.optional.union.VipStatusManager;
import fennovio.optional.union.IdentityManager;
import fennovio.optional.union.AccountConfig;
import fennovio.optional.union.UnionMarkerInterface;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.LoginConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Account entry point of the union plugin. Each public method first lets an installed patch take
 * over. Otherwise it wraps the incoming context and callback for "jaldalix.plugin.union" and
 * delegates to the matching manager singleton.
 */
public class AccountService extends AbsLifecycleService implements IAccountService {
    /**
     * Prefix of a per-user cache key: user id 42 gives "is_first_login_42". A missing entry is
     * read as true (first login), and onEvent writes false after the first login is handled.
     */
    public static final String IS_FIRST_LOGIN_CACHE_KEY = "is_first_login_";
    /**
     * Shared patch handle passed to every PatchProxy.proxy call in this class. When that call
     * returns non-null, the method returns at once, and the result is returned if the method has
     * one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sets up shared account state. The EventBus registration here is what lets onEvent receive
     * login events, so host code must call this before any login completes.
     */
    @Override
    public void onInit(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "7cd96e407398c8c4f7ad275bdff75d07") != null) {
            return;
        }
        // This caller-supplied context is used only for the stand-alone manager's init; the other
        // setup steps use the plugin-wrapped application context.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated onInit from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LoginKeys.PlatformTagKeys holder = null;
        holder.awemeTag = "YOUR_AWEME_PLATFORM_APP_ID";
        holder.toutiaoTag = "YOUR_TOUTIAO_PLATFORM_APP_ID";
        holder.awemeLabel = "YOUR_AWEME_CLIENT_KEY";
        holder.toutiaoLabel = "YOUR_TOUTIAO_CLIENT_KEY";

        LoginConfig unionConfig = UnionManager.getInstance().getUnionConfig();
        if (unionConfig != null) {
            holder.mobileLabel = unionConfig.cmAppId;
            holder.deviceTag = unionConfig.cmAppKey;
            holder.deviceLabel = unionConfig.cuAppId;
            holder.extraTagOne = unionConfig.cuAppSecret;
            holder.extraTagTwo = unionConfig.ctAppSecret;
            holder.extraTagThree = unionConfig.ctAppId;
        }
        // The holder gets the application context wrapped for the plugin, not the caller's
        // context, so it does not keep a reference to whatever context was passed in.
        AccountServiceHolder.getInstance().init((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        // The flag is set before the health service is scheduled. A second onInit therefore finds
        // it already true and does not schedule another one.
        if (!HealthManager.getInstance().getPanelShowing()) {
            HealthManager.getInstance().setPanelShowing(true);
            HealthManager.getInstance().delayStartService(CloudManager.getInstance().getAntiAddiction());
        }

        // Token setup runs only in the main process, so other processes of the app do not start
        // their own token heartbeat.
        if (ProcessUtils.isInMainProcess((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            // Update interval 10 * 60 * 1000 = 600000 ms, or ten minutes. Token signing is on, and
            // the heartbeat host comes from the network settings at the time onInit runs.
            AuthTokenConfig authConfig = new AuthTokenConfig()
                    .setUpdateInterval(10 * 60 * 1000)
                    .setTokenSign(true)
                    .setBeatHost(NetworkSettingsConfig.getInstance().bsdkDomain)
                    .setMonitor(new IMonitor() {
                        // Left empty, so duration reports from the token library are dropped.
                        @Override
                        public void monitorDuration(String name, JSONObject category, JSONObject metric) {
                        }
                    });
            AuthToken.initialize((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), authConfig);
        }
        HealthManager.getInstance();
        UserInfoHelper.observeUserInfo();
        // Runs in every process, after the main-process initialize above has had its chance to
        // run.
        AuthToken.onAppLaunch();
        // With a null callback, the device-upgrade check reports its outcome to no caller.
        UserInfoHelper.checkDeviceUpgrade(null);
        if (CloudManager.getInstance().isGameTypeOne()) {
            StandAloneLoginManager.getInstance().init(wrappedContext);
        }
        // Checked again so that stand-alone login starts only after the manager was initialized
        // with the wrapped context on the line above. The null callback means its result goes to
        // no caller.
        if (CloudManager.getInstance().isGameTypeOne()) {
            startStandAloneDeviceLogin(null);
        }
    }

    /**
     * Forwards to the union account manager. Its outcome reaches the host only through the wrapped
     * callback.
     */
    @Override
    public void login(Context context, IAccountCallback<UserInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, "536ecfef09b3faea069ff44128ce8644") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        UnionAccountManager.getInstance().login(wrappedContext, wrappedCallback);
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, "36531b23c049da02f53ed4e958a1461f") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        // Logout goes through loginByType with the type value 2, not through a dedicated logout
        // call.
        UnionAccountManager.getInstance().loginByType(wrappedContext, 2, wrappedCallback);
    }

    @Override
    public void switchLogin(Context context, ISwitchCallback<UserInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, "bd6aba495223a295856c9665bd920ddf") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        ISwitchCallback wrappedCallback = (ISwitchCallback) ZeusTransformUtils.wrapperContextForParams(callback, ISwitchCallback.class, "jaldalix.plugin.union");
        // The switch callback is wrapped as ISwitchCallback, not IAccountCallback, so the manager
        // gets the switch-specific callback type.
        UnionAccountManager.getInstance().switchAccount(wrappedContext, wrappedCallback);
    }

    @Override
    public void realNameVerify(Context context, int scene, int realNameConfig, IAccountCallback<UserInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(scene), Integer.valueOf(realNameConfig), callback}, this, changeQuickRedirect, false, "ee0ba7064a2c9e0d76ec4d25afbf401f") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        UnionAccountManager.getInstance().verifyRealName(wrappedContext, scene, realNameConfig, wrappedCallback);
    }

    @Override
    public void realNameVerifyCheckLogin(Context context, int scene, int realNameConfig, IAccountCallback<UserInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(scene), Integer.valueOf(realNameConfig), callback}, this, changeQuickRedirect, false, "8734478422b6ee605c2478ac05d8f160") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        // Same arguments as realNameVerify, but routed to loginIfNeeded instead of verifyRealName.
        UnionAccountManager.getInstance().loginIfNeeded(wrappedContext, scene, realNameConfig, wrappedCallback);
    }

    @Override
    public void healthRealNameVerify(Context context, String flow, boolean checkBanStatus, boolean quickLoginText, String customText, IAccountCallback<UserInfoResult> callback) {
        // The two booleans go into the patch argument array as bytes, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{context, flow, Byte.valueOf(checkBanStatus ? (byte) 1 : (byte) 0), Byte.valueOf(quickLoginText ? (byte) 1 : (byte) 0), customText, callback}, this, changeQuickRedirect, false, "031bb70f8c6b768197c67335d2834cdb") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        // All four flow and text parameters are passed through unchanged to loginWithCredentials.
        UnionAccountManager.getInstance().loginWithCredentials(wrappedContext, flow, checkBanStatus, quickLoginText, customText, wrappedCallback);
    }

    @Override
    public void healthWarning(Context context, String hints) {
        if (PatchProxy.proxy(new Object[]{context, hints}, this, changeQuickRedirect, false, "7df44821f57fe134fe4bf33942d57180") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The popup reads two keys: "warning" set to true and "hint" with the given text. onEvent
        // also calls this method with the configured under-age hints.
        Bundle params = new Bundle();
        params.putBoolean("warning", true);
        params.putString("hint", hints);
        HealthPopupWindow.show(wrappedContext, params);
    }

    @Override
    public void openDeviceUpgradePanel(Context context, int sceneId, String backupUserInfoJson, boolean isUpgradePrimaryDevice) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(sceneId), backupUserInfoJson, Byte.valueOf(isUpgradePrimaryDevice ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3bc0d8fc5dbb92b77c2be5c58a31c9cf") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Packs the panel options. The scene goes under "device_upgrade_scene", and
        // "force_not_close" takes the primary-device flag. "is_device_upgrade" is always true, and
        // the backup user JSON is stored under "enter_from".
        Bundle params = new Bundle();
        params.putInt("device_upgrade_scene", sceneId);
        params.putBoolean("force_not_close", isUpgradePrimaryDevice);
        params.putBoolean("is_device_upgrade", true);
        params.putString("enter_from", backupUserInfoJson);
        LoginPopupWindow.showPopup(wrappedContext, params, 0);
    }

    @Override
    public void startStandAloneDeviceLogin(IAccountCallback<UserInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "ba8d42610bbdbeb32222b815adc71926") != null) {
            return;
        }
        // Only the callback is wrapped, because this entry point takes no context.
        IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        StandAloneLoginManager.getInstance().login(wrappedCallback);
    }

    @Override
    public void startStandAlonePhoneLogin(Context activity, String scene, IAccountCallback<UserInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{activity, scene, callback}, this, changeQuickRedirect, false, "6f8f11c938d276f107cbe981ce599904") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(activity, Context.class, "jaldalix.plugin.union");
        IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        // The scene string is handed to the manager together with the caller's wrapped context.
        StandAloneLoginManager.getInstance().loginWithContext(wrappedContext, scene, wrappedCallback);
    }

    @Override
    public boolean isRealNameVerify() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d498975d5cd44e9397c2cfac29babd41");
        // Returns the manager's needsRealNameAuth value directly.
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : UnionAccountManager.getInstance().needsRealNameAuth();
    }

    @Override
    public boolean isLogin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0582eaadbc1f1542aa73072c490a4299");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The logged-in test has three conditions. A null cached account gives false, and so does
        // a user id of 0. In game type one the user type must also be 1. For example, user 42 with
        // type 2 counts as logged in for other game types but not for game type one.
        AccountInfo userInfo = getUserInfo();
        return userInfo != null && userInfo.getUserId() != 0L &&
                (!CloudManager.getInstance().isGameTypeOne() || userInfo.getUserType() == 1);
    }

    @Override
    public AccountInfo getUserInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e051c89905dfd6ef61198e90e83a4133");
        // The result may be null when no account is cached, and isLogin depends on that.
        return proxy != null ? (AccountInfo) proxy.result : AccountManager.getInstance().getCachedAccount();
    }

    @Override
    public int getAgeType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "48a0bde5b425f7d06f3524ab47aa1b4a");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        AccountInfo userInfo = AccountManager.getInstance().getCachedAccount();
        if (userInfo == null) {
            // -1 marks "no cached account". onEvent's range check of 0 to 99 therefore skips the
            // warning in this case.
            return -1;
        }
        return userInfo.getAgeType();
    }

    @Override
    public String getStandAlonePhoneSdkOpenId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f22dafa2b355ed8c0b7acf5dd20bf5e1");
        // Read from the data cache, with an empty string when nothing is stored.
        return proxy != null ? (String) proxy.result : CachedDataUtils.getString("stand_alone_sdk_open_id", "");
    }

    @Override
    public String getStandAlonePhoneLoginToken() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "19f75fc01e15b39e156f394829d6df3c");
        // The token the stand-alone phone login kept; empty when no such login has been kept.
        return proxy != null ? (String) proxy.result : CachedDataUtils.getString("stand_alone_phone_login_token", "");
    }

    @Override
    public void startRealName(Activity activity, String username, String id, String labelValue, ConfirmStep confirmStep, String skipCheckBan, ICallback<Object> successCallback) {
        if (PatchProxy.proxy(new Object[]{activity, username, id, labelValue, confirmStep, skipCheckBan, successCallback}, this, changeQuickRedirect, false, "14e81cd1cca21810b05cd02392199476") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        ICallback wrappedCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(successCallback, ICallback.class, "jaldalix.plugin.union");
        // The confirm step and the skip-ban string are passed through unwrapped; only the activity
        // and the callback are wrapped.
        IdentityManager.getInstance().verify(wrappedActivity, username, id, labelValue, confirmStep, skipCheckBan, wrappedCallback);
    }

    @Override
    public void notifyAccountForbidden() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eb89791faa2a0e55ed927d8ab1d6b449") != null) {
            return;
        }
        // Posted to the main thread so the popup queue and the activity start run there, whichever
        // thread reported the ban.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a6e13a360bbd7d1fffaf356f7d1112e6") != null) {
                    return;
                }
                // The popup is queued with id 7 in PopupManager. The activity is launched only
                // when the manager calls onShow, so it can wait behind other popups.
                PopupManager.INSTANCE.addPopupWindow(7, new PopupManager.IPopupWindow() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShow(int windowId) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(windowId)}, this, changeQuickRedirect, false, "983b1be66407af987ad963e91bfc26df") != null) {
                            return;
                        }
                        Intent intent = new Intent((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), AccountForbiddenActivity.class);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The window id PopupManager passed to onShow travels to the activity as
                        // the "popup_window_id" extra.
                        intent.putExtra("popup_window_id", windowId);
                        ZeusTransformUtils.startActivity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), intent, "jaldalix.plugin.union");
                    }
                });
            }
        });
    }

    @Override
    public FileSelector getUserInfoEditor() {
        // This method has no patch check and returns the same singleton on every call.
        return UnionFileRequester.INSTANCE;
    }

    @Override
    public boolean isUserInfoUpdateFromApi() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fb4f2dc54c5da866f85a79a7ac49abd2");
        // Reports whether the user info cache is up to date, as judged by the cache itself.
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : UserInfoCache.Companion.getInstance().isUpToDate();
    }

    @Override
    public void refreshVipInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "58d5dcadfc32d9ee35636bdc8bcffb80") != null) {
            return;
        }
        // Starts the refresh and returns at once; no result is handed back.
        VipStatusManager.INSTANCE.refresh();
    }

    @Override
    public LiveData<ApiResponse<Response<DeviceListResponse>>> getLoginDevices() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "49b6dd3863fdfd825c687ac0333fbf39");
        // The request result arrives through the returned LiveData, so callers must observe it.
        return proxy != null ? (LiveData) proxy.result : AccountApi.AccountApiHolder.getLogonDevice();
    }

    @Override
    public LiveData<ApiResponse<Response<Object>>> logoutDevice(String deviceId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{deviceId}, this, changeQuickRedirect, false, "66850bbd2a2b3f2d7ab478efba3c8184");
        // The device id is passed as given. Success or failure is reported only through the
        // returned LiveData.
        return proxy != null ? (LiveData) proxy.result : AccountApi.AccountApiHolder.logout(deviceId);
    }

    @Override
    public LiveData<ApiResponse<Response<RealNameInfo>>> requestRealNameInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e111add4447f386033f8c8b7fa05d541");
        // The identity query result is likewise delivered through LiveData.
        return proxy != null ? (LiveData) proxy.result : IdentityManager.getInstance().queryIdentity();
    }

    @Override
    public UnionMarkerInterface getAccountBridgeModule(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "7eb880b65eacb55e5e479e08f0928b98");
        if (proxy != null) {
            return (UnionMarkerInterface) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A new bridge handler is created on every call, bound to the wrapped context; nothing is
        // cached.
        return new AccountBridgeHandler(wrappedContext);
    }

    /**
     * EventBus delivers LoginSuccessEvent here only after onInit has registered this instance.
     */
    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        // A null event is ignored, just like a call the patch has handled.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "b35f85559380f3093c4b70ce6897e8f6") != null || event == null) {
            return;
        }
        // The config is loaded once per event and used for both the warning and the refresh delay.
        AccountConfig config = AccountConfig.load();
        // The warning is shown only when the switch equals 1 and the age type is from 0 to 99. Age
        // type 8 gets a warning. -1 (no cached account) and 100 do not.
        if (config.underAgeWarningSwitch == 1 && getAgeType() >= 0 && getAgeType() < 100) {
            healthWarning((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), config.underAgeWarningHints);
        }
        // Account sync starts before the cloud refresh is scheduled.
        AccountSyncManager.INSTANCE.login();

        int firstLoginCloudRequestDelay = config.firstLoginCloudRequestDelay;
        // Defaults to true, so a user id never seen before counts as a first login.
        boolean isFirstLogin = CachedDataUtils.getBoolean(IS_FIRST_LOGIN_CACHE_KEY + event.getUserId(), true);
        // With a delay of 3000 on a first login, the refresh runs after 3000 ms. With a delay of
        // 0, or on a later login of the same user, it runs right away.
        if (firstLoginCloudRequestDelay > 0 && isFirstLogin) {
            // The no-argument Handler binds to the current thread's Looper, so this branch needs
            // an event thread that has one.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "59c5eb96bb1594e78d647ef44c39630e") != null) {
                        return;
                    }
                    CloudManager.getInstance().requestRefresh();
                }
            }, (long) firstLoginCloudRequestDelay);
        } else {
            CloudManager.getInstance().requestRefresh();
        }
        // Written after the refresh is scheduled, so later logins of this user take the immediate
        // branch.
        CachedDataUtils.putBoolean(IS_FIRST_LOGIN_CACHE_KEY + event.getUserId(), false);

        //show floatView
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getGameActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        // The floating sphere is shown only when the union manager has a game activity.
        if (activity != null) {
            // The floating service is looked up again on every login event, not kept from an
            // earlier one.
            IFloatingService floatingService = (IFloatingService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IFloatingService.class), IFloatingService.class, "jaldalix.plugin.union");
            floatingService.showFloatingSphere(activity);
        }
    }
}
