/*
 * Hosts the login flow and picks its first page from intent extras and cached flags: the
 * compatibility page, standalone phone login, device upgrade, account switch, real-name
 * verification, auto-login or the stored-account list. Pages are swapped through the
 * FragmentNavigator pushed in onCreate and popped in onDestroy. Outcomes arrive through LiveData
 * observers on three view models and end in postLoginResult, which posts to EventBus, usually
 * followed by finish. The auto-login path hands its result to the LoginViewModel login event with
 * resultDelivered set, and the Handler delays the final step until the auto-login page has been
 * visible for three seconds.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import fennovio.optional.union.AutoLoginHelper;
import fennovio.optional.union.CloudManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.TipsAuthBindDeviceDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.BindDeviceViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.SecondaryLoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import fennovio.optional.union.AccountInfo;
import fennovio.optional.union.AccountManager;
import fennovio.optional.union.AccountPhoneLoginFragment;
import fennovio.optional.union.AccountServiceHolder;
import jaldalix.optional.union.SwitchAccountFragment;
import fennovio.optional.union.AutoLoginFragment;
import jaldalix.optional.union.DouyinLoginFragmentFactory;
import fennovio.optional.union.BindDeviceViewModelFactory;
import fennovio.optional.union.DeviceUpgradeDialogFragment;
import fennovio.optional.union.DeviceUpgradeFragment;
import fennovio.optional.union.FragmentNavigator;
import fennovio.optional.union.HeaderInfoManager;
import fennovio.optional.union.InputHelper;
import fennovio.optional.union.LoadingActivity;
import fennovio.optional.union.ErrorMessages;
import fennovio.optional.union.LoginEvents;
import fennovio.optional.union.LoginMainFragment;
import fennovio.optional.union.LoginMainNewFragment;
import fennovio.optional.union.LoginRepository;
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.BindDeviceLoginResultHandler;
import jaldalix.optional.union.LoginMonitorReporter;
import jaldalix.optional.union.LoginUtils;
import fennovio.optional.union.LoginViewModelFactory;
import fennovio.optional.union.NavigationFragment;
import fennovio.optional.union.NavigationUtils;
import fennovio.optional.union.OneKeyLoginFragment;
import fennovio.optional.union.ParamHolder;
import jaldalix.optional.union.StandAlonePhoneLoginFragment;
import fennovio.optional.union.PlatformHelper;
import fennovio.optional.union.RealNameAuthFragment;
import fennovio.optional.union.SdkDbManager;
import fennovio.optional.union.SecondaryLoginViewModelFactory;
import fennovio.optional.union.SecureCodeHelper;
import jaldalix.optional.union.StandAlonePhoneFragment;
import fennovio.optional.union.UnionEventReporter;
import fennovio.optional.union.UnionOneKeyLoginManager;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.LoginUserInfoData;
import fennovio.optional.union.UserInfoRepository;
import fennovio.optional.union.UserTypeRepository;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProvider;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends LoadingActivity {
    
    private static final String logTag = "LoginActivity";
    /**
     * Created by NavigationUtils.push for the nav host container in onCreate and released by the
     * matching pop in onDestroy; every page change in this screen goes through it.
     */
    FragmentNavigator navHelper;
    LoginViewModel loginViewModel;
    SecondaryLoginViewModel secondaryLoginViewModel;
    /**
     * Replaced by the list read in dispatchLoginAction; handleAutoLoginResult reads its size and
     * its first entry, so it must be loaded before an auto-login result arrives.
     */
    List<UserInfoData> userInfoList = new ArrayList<>();
    private ViewModelProvider.Factory secondaryLoginFactory;
    private DouyinCompatibilityViewModel douyinViewModel;
    private ViewModelProvider.Factory bindDeviceFactory;
    TipsAuthBindDeviceDialog tipsDialog;
    BindDeviceViewModel bindDeviceViewModel;
    /**
     * Set by showBindDeviceDialog and passed by both the bind-device observer and the query
     * observer to BindDeviceLoginResultHandler; it stays 0 until a rebind dialog has been shown.
     */
    long ttUserId;

    /**
     * Read from the "enter_from" extra, with "other" when the extra is absent, and forwarded to
     * the reporting calls and the device-upgrade page arguments.
     */
    String enterFrom;

    /**
     * Toggled by disableBackPress and enableBackPress; while true, onBackPressed returns before
     * any event, interceptor or super call runs.
     */
    private boolean backPressBlocked = false;

    /**
     * Comes from the "popup_window_id" extra, default 0; onDestroy notifies PopupManager only when
     * the value is above 0.
     */
    private int popupWindowId = 0;
    /**
     * Result held back while the real-name page shows; flushPendingResult posts it once when back
     * is pressed on that page, then clears it.
     */
    private LoginUserInfoData pendingLoginResult = null;
    /** The device-upgrade page shows (its bind's result closes the screen). */
    private boolean upgradeShown = false;

    /**
     * 返回键拦截器接口。
     */
    public interface BackPressInterceptor {
        /**
         * @return true 如果拦截了返回键（应该在 onBackPressed 中返回，不调用 super）
         */
        boolean handleBackPress();
    }

    /**
     * Interceptors are consulted from the most recently added to the oldest, so a page registered
     * later gets the first chance to consume a back press.
     */
    private final List<BackPressInterceptor> backPressInterceptors = new ArrayList<>(4);

    /**
     * Runs on the main looper, so delayed auto-login results are handled on the UI thread;
     * onDestroy removes every pending message.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only postLoginResultDelayed sends what 1. A message that arrives after switchAccount
            // cleared the page flag is ignored, so a delayed auto-login result cannot close the
            // screen once the user has moved on.
            if (msg != null && msg.what == 1 && isAutoLoginPageShowing()) {
                LoginUserInfoData result = (LoginUserInfoData) msg.obj;
                int type = msg.arg1;
                AccountInfo accountInfo = AccountManager.getInstance().getCachedAccount();
                // If the activity is already closing, the flag is still reset so that no later
                // message acts on a dead page, and the result is dropped.
                if (isFinishing() || isDestroyed()) {
                    autoLoginPageShowing = false;
                    return true;
                }

                // arg1 carries the user type. Type 1 goes through the visitor path. Other types,
                // except userType 2 on game type one, stop at real-name verification when the
                // cached account is unverified.
                if (type == 1) {
                    finishWithResult(result);
                } else {
                    if (accountInfo != null && !accountInfo.isVerified()
                            && !(CloudManager.getInstance().isGameTypeOne() && type == 2)) {
                        showVerifyFragment(1, result);
                    } else {
                        postLoginResult(result);
                        LoginActivity.this.finish();
                    }
                }

                // Clearing the flag after handling makes any further what-1 message for this page
                // a no-op.
                autoLoginPageShowing = false;
            }
            return true;
        }
    });
    // 自动登录页是否正在展示
    boolean autoLoginPageShowing = false;
    // 自动登录结果已转交给 LoginViewModel 处理
    boolean resultDelivered = false;
    /**
     * Stamped by showLoginSuccess when the auto-login page appears; postLoginResultDelayed and
     * handleAutoLoginResult measure elapsed time from it.
     */
    private long loginStartTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before any page is chosen below, because every branch replaces fragments
        // through navHelper.
        this.navHelper = NavigationUtils.push(R.id.my_nav_host_fragment, getSupportFragmentManager());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        douyinViewModel = ViewModelProviders.of(this).get(DouyinCompatibilityViewModel.class);
        // Read before routing because onDestroy relies on it no matter which page was shown.
        popupWindowId = getIntent().getIntExtra("popup_window_id", 0);

        if ((enterFrom = getIntent().getStringExtra("enter_from")) == null) {
            enterFrom = "other";
        }

        // Routing is checked in a fixed order and the first match wins. For example, an intent
        // with both is_device_upgrade and is_switch shows the upgrade page. Auto-login needs
        // is_auto_login (default false) and is_auto_login_enable (default true) both set;
        // otherwise the stored-account list is used.
        if (douyinViewModel.isEnabled()) {
            Class<?> fragmentClass = douyinViewModel.getFragmentClass();
            NavigationFragment navigationFragment;
            if (fragmentClass == LoginMainNewFragment.class) {
                navigationFragment = LoginMainNewFragment.newInstanceDefault();
            } else if (fragmentClass == AccountPhoneLoginFragment.class) {
                navigationFragment = AccountPhoneLoginFragment.newInstance();
            } else if (fragmentClass == DouyinLoginFragmentFactory.class) {
                navigationFragment = DouyinLoginFragmentFactory.newInstance(false);
            } else {
                navigationFragment = new LoginMainFragment();
            }
            navHelper.replaceFragment(navigationFragment);
        } else if (isStandAlonePhoneLogin()) {
            showStandAloneLogin();
        } else if (isDeviceUpgrade()) {
            showDeviceUpgrade(getIntent().getIntExtra("device_upgrade_scene", -1));
        } else if (isSwitchAccount()) {
            switchAccount();
        } else if (isVerifyName()) {
            showVerifyFragment(getIntent().getIntExtra("verify_type", 0), null);
        } else if (isAutoLogin() && this.isAutoLoginEnabled()) {
            showSecondaryLogin();
        } else {
            dispatchLoginAction("is_login", this);
        }

        // The observers below are registered after the first page is picked but within onCreate,
        // so any result posted later by a page is delivered while the activity is at least
        // started.
        bindDeviceViewModel = ViewModelProviders.of(this, bindDeviceFactory = BindDeviceViewModelFactory.getInstance(new UserTypeRepository())).get(BindDeviceViewModel.class);
        bindDeviceViewModel.getResult().observe(this, new Observer<Resource<LoginResult>>() {
            @Override
            public void onChanged(Resource<LoginResult> loginResource) {
                this.handleLoginResource(loginResource);
            }

            public void handleLoginResource(Resource<LoginResult> loginResponseResource) {
                if (loginResponseResource != null) {
                    // Loading stays visible while the status is LOADING and is hidden on any final
                    // status before the shared handler shows its toast.
                    if (loginResponseResource.status != Resource.Status.LOADING) {
                        hideLoading();
                    }
                    BindDeviceLoginResultHandler.handleLoginResultWithToast(loginResponseResource, LoginActivity.this, ttUserId, 2);
                }
            }
        });

        // This is the same LoginViewModel instance that handleAutoLoginResult later fetches
        // without the factory, because the provider returns the instance already stored for this
        // activity.
        loginViewModel = ViewModelProviders.of(this, new LoginViewModelFactory(new LoginRepository())).get(LoginViewModel.class);
        loginViewModel.getLoginEvent().observe(this, new Observer<LoginResult>() {
            public void onChanged(LoginResult response) {
                this.handleLoginData(response);
            }

            public void handleLoginData(LoginResult loginResponse) {
                hideLoading();
                if (loginResponse == null) {
                    return;
                }
                // This code is turned into a result that carries only code and message, with no
                // account, and closes the screen without verification or caching.
                if (loginResponse.code == -100030) {
                    ParamHolder holder = new ParamHolder();
                    holder.code = loginResponse.code;
                    holder.message = loginResponse.message;
                    LoginUserInfoData result = new LoginUserInfoData(holder, getType());
                    postLoginResult(result);
                    finish();
                    return;
                } else if (loginResponse.code == 0 && loginResponse.data != null) {
                    // The rebind dialog may still be open from an earlier attempt; a successful
                    // login closes it before the next page is picked.
                    if (tipsDialog != null) {
                        tipsDialog.dismissLifecycleDialog();
                    }

                    UserInfoData loginData = loginResponse.data;
                    AccountInfo accountInfo = AccountManager.getInstance().toAccountInfo(loginData);
                    // Game type one with userType 2 skips the header and cached-account update;
                    // every other success replaces both with this account.
                    if (CloudManager.getInstance().isGameTypeOne()
                            && loginData.userType == 2) {
                        // do nothing
                    } else {
                        HeaderInfoManager.setUserInfo(loginData.userId, String.valueOf(UnionEventReporter.mapLoginWayCode(loginData.userType)));
                        AccountManager.getInstance().setCachedAccount(accountInfo);
                    }

                    ParamHolder holder = new ParamHolder();
                    holder.detail = accountInfo;
                    holder.code = loginResponse.code;
                    holder.message = loginResponse.message;
                    LoginUserInfoData result = new LoginUserInfoData(holder, getType());
                    // The branches are checked in order. With resultDelivered (the auto-login
                    // path) the decision moves to the Handler after the three-second minimum; a
                    // visitor (userType 1) goes to finishWithResult; a verified account, or
                    // userType 2 on game type one, is posted at once; anything else opens
                    // real-name verification with type 1.
                    if (resultDelivered) {
                        postLoginResultDelayed(loginData.userType, result);
                    } else if (loginData.userType == 1) {
                        finishWithResult(result);
                    } else if (loginData.isVerified ||
                            (CloudManager.getInstance().isGameTypeOne()
                                    && loginData.userType == 2)
                    ) {
                        postLoginResult(result);
                        finish();
                    } else {
                        showVerifyFragment(1, result);
                    }
                } else if (ErrorMessages.isNeedRebind(loginResponse.code)) {
                    // Without data there is no ttUserId to bind, so the rebind case then does
                    // nothing.
                    if (loginResponse.data != null) {
                        showBindDeviceDialog(loginResponse.data.ttUserId);
                    }
                } else {
                    // On any other failure the error is shown and the SDK open id and header user
                    // info are cleared, so no stale identity remains after a failed login.
                    ErrorMessages.showError(loginResponse.code, loginResponse.message);
                    UnionManager.getInstance().setSdkOpenId("");
                    HeaderInfoManager.setUserInfo(0L, "");
                }

                // Resets the auto-login hand-off flag so that later login events from other pages
                // take the direct path above.
                if (resultDelivered) {
                    resultDelivered = false;
                }
            }
        });
        // Receives the query started by the rebind dialog's bind button; unlike the bind-device
        // observer it uses the handler variant without a toast.
        this.loginViewModel.getQueryResult().observe(this, new Observer<Resource<LoginResult>>() {
            public void onChanged(Resource<LoginResult> loginResource) {
                this.handleLoginStatus(loginResource);
            }

            public void handleLoginStatus(Resource<LoginResult> loginResponseResource) {
                if (loginResponseResource != null) {
                    if (loginResponseResource.status != Resource.Status.LOADING) {
                        hideLoading();
                    }
                    // The trailing 2 matches the value both dialog buttons pass to their view
                    // models.
                    BindDeviceLoginResultHandler.handleLoginResult(loginResponseResource, LoginActivity.this, ttUserId, 2);
                }
            }
        });
    }

    /**
     * Null results are skipped; otherwise the result goes to the default EventBus, where
     * subscribers outside this screen pick it up.
     */
    private void postLoginResult(LoginUserInfoData result) {
        if (result != null) {
            EventBus.getDefault().post(result);
        }
    }

    /**
     * Finishes when the visitor has logged in before, when this is the result of the
     * device-upgrade page this screen showed, or when the account already has a phone bound. On a
     * first visitor login it shows the device-upgrade page with scene 0 instead of closing.
     */
    private void finishWithResult(LoginUserInfoData result) {
        // The checks stop at the first true condition, so the mobile number is read only for a
        // visitor's first login outside the upgrade flow; result must then carry detail, as the
        // results built from a login event do.
        if (hasLoggedIn() || isDeviceUpgrade() || upgradeShown || !TextUtils.isEmpty(result.getUserInfo().detail.getMobile())) {
            AutoLoginHelper.clearVisitorFirstLogin(this.getApplicationContext());
            postLoginResult(result);
            finish();
        } else {
            showDeviceUpgrade(0);
        }

    }

    private void showDeviceUpgrade(int scene) {
        // Set before the page appears so that the visitor result produced on that page passes
        // finishWithResult and closes the screen instead of opening the page again.
        upgradeShown = true;
        // Runs in parallel with the page setup and caches the stored visitor's open id for the
        // upgrade page.
        loadUserInfoList();
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        boolean forceNotClose = false;
        if (intent != null) {
            forceNotClose = intent.getBooleanExtra("force_not_close", false);
        }
        // The scene saved here is the screen type from getType (1, 2, 4 or 11), while the scene
        // argument in the bundle is the caller's value, such as 0 from finishWithResult.
        AutoLoginHelper.setDeviceUpgradeScene(getType());
        bundle.putInt("device_upgrade_scene", scene);
        bundle.putString("enter_from", enterFrom);
        bundle.putBoolean("force_not_close", forceNotClose);

        Fragment fragment;
        // The full-page variant is used when LoginUtils.isAnyLoginType is true, and the dialog
        // variant otherwise; both receive the same arguments.
        if (LoginUtils.isAnyLoginType()) {
            fragment = new DeviceUpgradeFragment();
        } else {
            fragment = new DeviceUpgradeDialogFragment();
        }
        fragment.setArguments(bundle);
        navHelper.replaceFragment(fragment);
        dimBackground();
    }

    private void loadUserInfoList() {
        // The DAO returns LiveData, so the list arrives asynchronously on the first emission after
        // observe.
        final LiveData<List<UserInfoData>> data = SdkDbManager.getInstance().getDatabase().loadUserInfoDao().getAllUsers();
        data.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> userInfoData) {
                this.cacheVisitorOpenId(userInfoData);
            }

            public void cacheVisitorOpenId(List<UserInfoData> userInfoList) {
                List<UserInfoData> list = userInfoList;
                // The observer removes itself on the first emission, so later database changes do
                // not repeat the reports or overwrite the cache.
                data.removeObserver(this);
                if (list != null && !list.isEmpty()) {
                    Iterator<UserInfoData> iterator = list.iterator();

                    while(iterator.hasNext()) {
                        UserInfoData user = iterator.next();
                        // Every visitor entry is reported and cached; with several visitors the
                        // cached id ends up as the last one in list order.
                        if (user.userType == 1) {
                            UnionEventReporter.reportAccountUpdateStart(user.ttUserId, user.sdkOpenId, enterFrom);
                            CachedDataUtils.putString("visitor_sdk_o_id", user.sdkOpenId);
                        }
                    }
                }
            }
        });
    }

    private void showStandAloneLogin() {
        Fragment fragment;
        // Same page-type choice as showDeviceUpgrade: the full page when isAnyLoginType is true,
        // the dialog-style page otherwise.
        if (LoginUtils.isAnyLoginType()) {
            fragment = new StandAlonePhoneFragment();
        } else {
            fragment = new StandAlonePhoneLoginFragment();
        }
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        // Without an intent the bundle stays empty and the page gets no hint.
        if (intent != null) {
            bundle.putString("hint", intent.getStringExtra("stand_alone_phone_login_hint"));
        }
        fragment.setArguments(bundle);
        navHelper.replaceFragment(fragment);
        dimBackground();
    }

    private void showVerifyFragment(int type, LoginUserInfoData userInfoData) {
        // Type 0 means "use the cloud identity type". When that type is 1, the page is not shown
        // at all: a -2 event is posted and the screen closes.
        if (type == 0
                && CloudManager.getInstance().getIdentityType() == 1) {
            LoginEvents.postEvent(-2, getString(R.string.gsdk_account_real_name_authentication_low));
            finish();
            return;
        }

        // May be null when verification is opened directly from the intent; flushPendingResult
        // then has nothing to post on back.
        pendingLoginResult = userInfoData;
        UnionEventReporter.reportNameVerifyClick(enterFrom, 0);
        Bundle bundle = new Bundle();
        bundle.putBoolean("allow_back", false);
        // Closing is allowed unless the intent sets force_not_close; going back from this page is
        // never allowed.
        bundle.putBoolean("allow_close", !getIntent().getBooleanExtra("force_not_close", false));
        // A nonzero type is passed through as is. For example, type 1 from a login result gives
        // identify_Id 1, while the intent's verify_type defaulting to 0 gives the cloud identity
        // type instead.
        bundle.putInt("identify_Id", type == 0 ? CloudManager.getInstance().getIdentityType() : type);
        bundle.putSerializable("login_status", userInfoData);
        Fragment fragment = new RealNameAuthFragment();
        fragment.setArguments(bundle);
        navHelper.replaceFragment(fragment);
        dimBackground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that account services started from pages of this screen receive their
        // results.
        AccountServiceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private boolean isAutoLogin() {
        // Defaults to false, so auto-login is attempted only after a successful auto-login has
        // stored true.
        return CachedDataUtils.getBoolean("is_auto_login", false);
    }

    private boolean isAutoLoginEnabled() {
        // Defaults to true, so auto-login is blocked only when the flag has been stored as false.
        return CachedDataUtils.getBoolean("is_auto_login_enable", true);
    }

    private boolean isSwitchAccount() {
        return getIntent().getBooleanExtra("is_switch", false);
    }

    private boolean isDeviceUpgrade() {
        return getIntent().getBooleanExtra("is_device_upgrade", false);
    }

    private boolean hasLoggedIn() {
        return AutoLoginHelper.isVisitorNotFirstLogin(getApplicationContext());
    }

    private boolean isVerifyName() {
        return getIntent().getBooleanExtra("verify_name", false);
    }

    private boolean isStandAlonePhoneLogin() {
        return getIntent().getBooleanExtra("is_stand_alone_phone_login", false);
    }

    private boolean isOpenUserCenter() {
        return getIntent().getBooleanExtra("is_open_user_center", false);
    }

    private void showSecondaryLogin() {
        // Created before dispatchLoginAction, because the "is_auto_login" branch observes this
        // view model as soon as the stored users load.
        secondaryLoginFactory = new SecondaryLoginViewModelFactory(new UserInfoRepository());
        secondaryLoginViewModel = ViewModelProviders.of(this, secondaryLoginFactory).get(SecondaryLoginViewModel.class);
        // The spinner covers the database read; the "is_auto_login" branch hides it once the first
        // stored user is known.
        showLoading();
        dispatchLoginAction("is_auto_login", this);
    }

    private void showLoginSuccess(UserInfoData userInfoData) {
        if (userInfoData == null) {
            return;
        }

        UnionEventReporter.reportLoginWindowOpen(userInfoData.userType == 1, userInfoData.ttUserId, UnionManager.getInstance().getSdkOpenId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", userInfoData);
        Fragment fragment = new AutoLoginFragment();
        fragment.setArguments(bundle);
        navHelper.replaceFragment(fragment);
        // Sets the flag and start time that postLoginResultDelayed and the Handler check; without
        // them an auto-login result is never forwarded.
        autoLoginPageShowing = true;
        loginStartTime = System.currentTimeMillis();
        // Other pages dim the window; the auto-login page clears the dim.
        clearDim();
    }

    final boolean isAutoLoginPageShowing() {
        return autoLoginPageShowing;
    }

    // 自动登录页至少展示 3 秒后再处理登录结果
    final void postLoginResultDelayed(int type, LoginUserInfoData result) {
        // Nothing is sent when the auto-login page is not showing, so the result is dropped in
        // that case.
        if (isAutoLoginPageShowing()) {
            long currentTime = System.currentTimeMillis();
            long loginVisibleTime = currentTime - loginStartTime;
            // Elapsed time is clamped to 0..3000 ms. For example, 1200 ms visible gives a delay of
            // 1800; 5000 ms is clamped to 3000, giving 0; a negative value from a clock change
            // becomes 0, giving the full 3000.
            if (loginVisibleTime > 3000L) {
                loginVisibleTime = 3000L;
            } else if (loginVisibleTime < 0) {
                loginVisibleTime = 0;
            }

            long messageDelayTime = 3000L - loginVisibleTime;
            Message msg = Message.obtain(handler, 1);
            msg.arg1 = type;
            msg.obj = result;
            handler.sendMessageDelayed(msg, messageDelayTime);
        }
    }

    public void switchAccount() {
        // Clearing the stored flag stops the next launch from auto-logging in with the account the
        // user is leaving.
        CachedDataUtils.putBoolean("is_auto_login", false);
        autoLoginPageShowing = false;
        // Removes any pending delayed result so that it cannot finish the screen after the user
        // has chosen to switch.
        handler.removeMessages(1);
        dispatchLoginAction("is_switch", this);
    }

    private void replaceFragment(Fragment fragment) {
        navHelper.replaceFragment(fragment);
        // Unlike a bare navHelper call, this also hides the loading overlay, which the switch and
        // failure paths may have shown.
        hideLoading();
    }

    private void dispatchLoginAction(final String action, Activity loginActivity) {
        final Activity activity = loginActivity;
        // Each call reads all stored users once; the observer removes itself on the first emission
        // and then acts on the requested action.
        final LiveData<List<UserInfoData>> data = SdkDbManager.getInstance().getDatabase().loadUserInfoDao().getAllUsers();
        data.observe(this, new Observer<List<UserInfoData>>() {
            public void onChanged(List<UserInfoData> userInfoList) {
                this.onUserListLoaded(userInfoList);
            }

            void onUserListLoaded(List<UserInfoData> userInfoList) {
                // Stored even when null or empty so that handleAutoLoginResult sees the same list
                // this dispatch used.
                LoginActivity.this.userInfoList = userInfoList;
                data.removeObserver(this);
                // An empty or null list always leads to showLoginStep, whatever the action; an
                // action other than the three listed does nothing when users exist.
                if (userInfoList != null && userInfoList.size() > 0) {
                    switch (action) {
                        case "is_login":
                            if (userInfoList != null && !userInfoList.isEmpty()) {
                                if (LoginUtils.isLoginTypeThree()) {
                                    navHelper.replaceFragment(DouyinLoginFragmentFactory.newInstance(false));
                                } else {
                                    navHelper.replaceFragment(new SwitchAccountFragment());
                                }
                            } else {
                                showLoginStep();
                            }
                            break;
                        case "is_auto_login":
                            hideLoading();

                            // Auto-login always uses the first stored user; the list order from
                            // the DAO decides which account that is.
                            final UserInfoData firstUser = userInfoList.get(0);
                            UnionEventReporter.reportLoginRequestDetail(firstUser.userType == 1, 0, firstUser.ttUserId, UnionManager.getInstance().getSdkOpenId());

                            showLoginSuccess(firstUser);
                            // The observer is attached before setUserInfo below so that the result
                            // of the login it starts is not missed.
                            secondaryLoginViewModel.getLoginResult().observe(LoginActivity.this, new Observer<Resource<LoginResult>>() {
                                @Override
                                public void onChanged(Resource<LoginResult> loginResponseResource) {
                                    this.handleAutoLoginStatus(loginResponseResource);
                                }

                                final void handleAutoLoginStatus(Resource<LoginResult> loginResponseResource) {
                                    forwardAutoLoginResult(firstUser, loginResponseResource);
                                }
                            });
                            secondaryLoginViewModel.setUserInfo(firstUser);
                            break;
                        case "is_switch":
                            // Same page choice as "is_login", but through replaceFragment so that
                            // the loading overlay is also hidden.
                            if (LoginUtils.isLoginTypeThree()) {
                                replaceFragment(DouyinLoginFragmentFactory.newInstance(false));
                            } else {
                                replaceFragment(new SwitchAccountFragment());
                            }
                            break;
                    }

                } else {
                    showLoginStep();
                }
            }

            final void forwardAutoLoginResult(final UserInfoData firstUser, Resource<LoginResult> loginResponseResource) {
                LoginActivity.this.handleAutoLoginResult(firstUser, loginResponseResource);
            }
        });
    }

    /**
     * Returns true as soon as a non-null entry has userType 3 or 4; a null or empty list, or null
     * entries only, gives false.
     */
    private boolean hasSpecialUserType(List<UserInfoData> userInfoDataList) {
        List<UserInfoData> list = userInfoDataList;
        if (list == null) {
            return false;
        } else {
            for(int i = 0; i < list.size(); ++i) {
                UserInfoData userInfoData = list.get(i);
                if (userInfoData != null && (userInfoData.userType == 3 || userInfoData.userType == 4)) {
                    return true;
                }
            }

            return false;
        }
    }

    private void handleAutoLoginResult(UserInfoData userInfoData, Resource<LoginResult> data) {
        // Captured from the page's start time so that the reported duration covers the span from
        // showing the auto-login page to this result.
        long loginStart = loginStartTime;

        if (data != null) {
            switch (data.status) {
                case SUCCESS: {
                    long loginEnd = System.currentTimeMillis();
                    hideLoading();
                    LoginResult loginResponse = data.data;
                    // Success needs all three: a response, isSuccess, and user data.
                    if (loginResponse != null && loginResponse.isSuccess() && loginResponse.data != null) {
                        if (userInfoList.get(0) != null) {
                            // Copies from the first stored user into the fresh response data,
                            // which is then saved with loginWay 0.
                            AccountManager.getInstance().copyUserInfo(userInfoList.get(0), loginResponse.data);
                        }
                        loginResponse.data.loginWay = 0;
                        LoginRepository loginRepo = new LoginRepository();
                        loginRepo.saveUserInfo(loginResponse.data);
                        // Storing true lets isAutoLogin choose this path again on the next launch.
                        CachedDataUtils.putBoolean("is_auto_login", true);
                        if (loginResponse.data != null) {
                            LoginMonitorReporter.reportAutoLoginBsdkSuccess(loginResponse.data.userId, PlatformHelper.getPlatformName(loginResponse.data.userType), loginEnd - loginStart);
                        }
                        // Only visitor logins store the response in AccountManager; onDestroy
                        // passes that stored response to AutoLoginHelper.
                        if (userInfoData.userType == 1) {
                            AccountManager.getInstance().setLoginResponse(loginResponse);
                        }
                    } else {
                        // A rejected auto-login turns the flag off so the next launch shows a
                        // normal login page instead of retrying.
                        CachedDataUtils.putBoolean("is_auto_login", false);
                        if (loginResponse != null) {
                            int respCode = loginResponse.code;
                            String respMsg = loginResponse.message;
                            UnionEventReporter.reportLoginFail(userInfoData != null ? userInfoData.userType : -1, respCode, respMsg, null);
                            LoginMonitorReporter.reportAutoLoginBsdkFailure(respCode, respMsg, userInfoData != null ? userInfoData.userId : -1, userInfoData != null ? PlatformHelper.getPlatformName(userInfoData.userType) : "", "bsdk_fail");
                            Context ctx = this.getApplicationContext();
                            // The toast shows the response code, for example "…-100030…" for that
                            // code; no toast is shown when there is no response body.
                            CustomToast.showToast(ctx, this.getString(R.string.union_sdk_auto_login_fail, new Object[]{respCode + ""}));
                        }
                        // After a failure, the user goes to the account-list page when stored
                        // users exist, and to the fresh login steps otherwise.
                        if (userInfoList.size() > 0) {
                            if(LoginUtils.isLoginTypeThree()) {
                                replaceFragment(DouyinLoginFragmentFactory.newInstance(false));
                            } else {
                                replaceFragment(new SwitchAccountFragment());
                            }
                        } else {
                            this.showLoginStep();
                        }
                    }
                }
                break;
                // A network-level error always falls back to the account-list page, even when no
                // users are stored.
                case ERROR: {
                    hideLoading();
                    if(LoginUtils.isLoginTypeThree()) {
                        replaceFragment(DouyinLoginFragmentFactory.newInstance(false));
                    } else {
                        replaceFragment(new SwitchAccountFragment());
                    }

                    if (userInfoData != null) {
                        if (data.data != null) {
                            UnionEventReporter.reportLoginResultFail(userInfoData.userType == 1, 0, data.data.code, data.data.message);
                        } else {
                            // -3000 stands in for the code when the error carries no response
                            // body; the monitor report always uses -3000.
                            UnionEventReporter.reportLoginResultFail(userInfoData.userType == 1, 0, -3000, data.message);
                        }
                        LoginMonitorReporter.reportAutoLoginBsdkFailure(-3000, data.message, userInfoData.userId, PlatformHelper.getPlatformName(userInfoData.userType), "bsdk_fail");
                    }
                    ErrorMessages.showNetworkError();
                }
                break;
            }

            // Any final status, success or failure, is also pushed to the login event with
            // resultDelivered set, so handleLoginData runs its shared checks and uses the delayed
            // path for successes.
            if (Resource.Status.LOADING != data.status) {
                resultDelivered = true;
                // The cast relies on getLoginEvent returning a SingleLiveEvent; setValue runs on
                // the main thread here because LiveData observers are delivered there.
                SingleLiveEvent<LoginResult> loginLiveData =
                        (SingleLiveEvent<LoginResult>) ViewModelProviders.of(LoginActivity.this)
                                .get(LoginViewModel.class)
                                .getLoginEvent();
                loginLiveData.setValue(data.data);
            }
        }

    }

    public void disableBackPress() {
        backPressBlocked = true;
    }

    public void enableBackPress() {
        backPressBlocked = false;
    }

    @Override
    public void onBackPressed() {
        // While blocked, none of the steps below run, including pending-result delivery and
        // interceptors.
        if (backPressBlocked) {
            return;
        }

        // On the verification screen (type 4) a -1 cancel event is posted; any other screen type
        // instead delivers a held login result if the real-name page is on top.
        if (this.getType() == 4) {
            LoginEvents.postEvent(-1, getString(R.string.gsdk_account_real_name_authentication_cancel));
        } else {
            flushPendingResult();
        }

        // 从最后注册的拦截器开始通知，任一拦截即不再调用 super
        for (int i = backPressInterceptors.size() - 1; i >= 0; i--) {
            // The first interceptor that returns true stops the loop, and super is then skipped.
            if (backPressInterceptors.get(i).handleBackPress()) {
                return;
            }
        }

        super.onBackPressed();
    }

    private void flushPendingResult() {
        // The result is posted only when the real-name page is both the current fragment and the
        // last in the stack, and at most once because it is cleared afterwards.
        if (pendingLoginResult != null && isAtVerifyPage()) {
            postLoginResult(pendingLoginResult);
            pendingLoginResult = null;
        }
    }

    private boolean isAtVerifyPage() {
        // Both checks are needed: the stack must be at its last entry, and the nav host's current
        // fragment must be the real-name page.
        return navHelper.isTheLastFragment() && getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment) instanceof RealNameAuthFragment;
    }

    /**
     * Null is ignored; adding the same interceptor twice registers it twice.
     */
    public void addBackPressInterceptor(BackPressInterceptor interceptor) {
        BackPressInterceptor check = interceptor;
        if (check != null) {
            backPressInterceptors.add(check);
        }
    }

    /**
     * Removes one matching entry; null is ignored.
     */
    public void removeBackPressInterceptor(BackPressInterceptor interceptor) {
        BackPressInterceptor check = interceptor;
        if (check != null) {
            backPressInterceptors.remove(check);
        }
    }

    /**
     * Precedence follows the checks: verify_name gives 4, then standalone phone login gives 11,
     * then is_switch gives 2, otherwise 1. For example, verify_name and is_switch both true gives
     * 4.
     */
    final int getType() {
        if (isVerifyName()) {
            return 4;
        } else if (isStandAlonePhoneLogin()) {
            return 11;
        }
        return isSwitchAccount() ? 2 : 1;
    }

    /**
     * The id is stored first because the bind-device and query observers pass ttUserId to
     * BindDeviceLoginResultHandler.
     */
    private void showBindDeviceDialog(long ttUserId) {
        this.ttUserId = ttUserId;

        // The tips dialog is kept in the field so that a later successful login can close it.
        tipsDialog = TipsAuthBindDeviceDialog.create(this,
                new TipsAuthBindDeviceDialog.ActionListener() {
                    @Override
                    public void onEnterClick() {
                        showLoading();
                        // Triggers the bind-device view model; its result observer from onCreate
                        // hides the loading and handles the result with a toast.
                        bindDeviceViewModel.setTrigger(2);
                    }

                    @Override
                    public void onBindClick() {
                        showLoading();
                        // Starts the query that the queryResult observer from onCreate handles.
                        loginViewModel.setQueryParams(0, 2);
                    }
                });
        tipsDialog.showDialog();
        UnionEventReporter.reportDeviceBindShow();
    }

    final void showLoginStep() {
        // When isAnyLoginType is true, LoginUtils picks the page; otherwise one-key login is tried
        // first.
        if (LoginUtils.isAnyLoginType()) {
            LoginUtils.chooseLoginFragment(this, navHelper);
        } else {
            showOneKeyLogin();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before normal dispatch so that a touch outside an input closes the keyboard without
        // consuming the event.
        InputHelper.hideKeyboardOnTouchOutside(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SecureCodeHelper.hideCheckCode();

        if (handler != null) {
            // Drops any delayed auto-login message so the Handler never runs against this
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }

        // When auto-login is active, the response stored by a visitor auto-login is handed on as
        // the screen closes.
        if (AutoLoginHelper.isAutoLogin()) {
            AutoLoginHelper.handleLoginResult(AccountManager.getInstance().getLoginResponse());
        }

        // Only a screen opened with a positive popup id reports its dismissal.
        if (popupWindowId > 0) {
            PopupManager.INSTANCE.onPopupWindowDismiss(popupWindowId);
        }

        // Matches the push in onCreate for the same container id.
        NavigationUtils.pop(R.id.my_nav_host_fragment, getSupportFragmentManager());
    }

    private void dimBackground() {
        Window window = this.getWindow();
        if (window != null) {
            // 0.7 dims whatever lies behind the overlay pages shown by the upgrade, standalone and
            // verification methods.
            window.setDimAmount(0.7F);
        }

    }

    private void clearDim() {
        Window window = this.getWindow();
        if (window != null) {
            // Removes the dim for the auto-login page.
            window.setDimAmount(0.0F);
        }

    }

    private void showOneKeyLogin() {
        // When one-key login is enabled, the SDK is started and a masked number is requested, with
        // loading shown until a callback arrives; otherwise the main login page is shown at once.
        if (UnionOneKeyLoginManager.getInstance().isEnabled()) {
            showLoading();
            UnionOneKeyLoginManager.getInstance().initSdk();
            startOneKeyLogin();
            return;
        }

        hideLoading();

        LoginMainFragment loginFragment = new LoginMainFragment();
        navHelper.replaceFragment(loginFragment);
    }

    private void startOneKeyLogin() {
        UnionOneKeyLoginManager.getInstance().getPhoneMask(new UnionOneKeyLoginManager.PhoneMaskCallback() {
            @Override
            public void onSuccess(String phone, String netEnvType) {
                ALogger.i(logTag, "oneKeyLogin getPhoneMask success");
                // Loading is hidden before the finishing check, so the overlay is cleared even if
                // the screen is closing.
                hideLoading();
                if (LoginActivity.this.isFinishing()) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("net_type", netEnvType);
                // The masked number and network type from the callback become this page's
                // arguments.
                Fragment oneKeyLoginFragment = new OneKeyLoginFragment();
                oneKeyLoginFragment.setArguments(bundle);
                navHelper.replaceFragment(oneKeyLoginFragment);
            }

            @Override
            public void onFailure() {
                ALogger.e(logTag, "oneKeyLogin getPhoneMask fail");
                hideLoading();

                if (LoginActivity.this.isFinishing()) {
                    return;
                }

                // A failed lookup of the masked number falls back to the main login page.
                LoginMainFragment loginFragment = new LoginMainFragment();
                navHelper.replaceFragment(loginFragment);
            }
        });
    }
}
