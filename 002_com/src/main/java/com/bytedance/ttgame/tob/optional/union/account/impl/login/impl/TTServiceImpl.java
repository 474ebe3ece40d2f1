/*
 * Runs a Toutiao authorization login and hands its result back through one of two static
 * callbacks. Each authorize overload configures ToutiaoAuthFactory with a label, sends an auth
 * request built by createLoginRequest, and stores its callback. The authorization result later
 * arrives in handleResponse. With a pending ResultCallback, the raw auth code goes straight back.
 * With a PanelCallback, the code is exchanged with passport through passportApi, and
 * PassportLoginListener reports the outcome and clears the shared state. The callbacks, the
 * activity and the platform are static, so every instance shares them, and authorize must run
 * before its result comes in.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.impl;
import fennovio.optional.union.AccountRequestApi;
import fennovio.optional.union.AccountServiceFactory;
import fennovio.optional.union.RequestCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.AuthViewModel;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import fennovio.optional.union.AuthBindPhoneFragment;
import fennovio.optional.union.AuthError;
import fennovio.optional.union.PlatformAuthHandler;
import fennovio.optional.union.AuthModels;
import fennovio.optional.union.AuthResponse;
import fennovio.optional.union.PassportBaseResponse;
import fennovio.optional.union.ActionListener;
import fennovio.optional.union.FragmentNavigator;
import fennovio.optional.union.LoginKeys;
import fennovio.optional.union.PanelCallback;
import fennovio.optional.union.LoginPlatform;
import fennovio.optional.union.PassportResponse;
import jaldalix.optional.union.LoginMonitorReporter;
import fennovio.optional.union.NavigationUtils;
import fennovio.optional.union.SocialPlatform;
import fennovio.optional.union.ToutiaoAuthFactory;
import fennovio.optional.union.ToutiaoConfig;
import fennovio.optional.union.UnionEventReporter;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.UnionStateListener;
import jaldalix.plugin.union.R;

/**
 * 实现头条登录相关方法
 */
public class TTServiceImpl extends AuthViewModel implements PlatformAuthHandler {

    /**
     * Tag for the debug log lines written by PassportLoginListener.
     */
    private static final String LOG_TAG = "account-platform";

    /**
     * Error code given to the panel callback when passport answers through dispatchFinal but its
     * success flag is false.
     */
    private static final String DEFAULT_ERROR_CODE = "-1";

    /**
     * Class name, not a Class object, placed in every auth request as its entry activity.
     */
    private String entryActivityName = "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity";

    /**
     * Shared by all instances. It is filled by setLoginCallback or by the PanelCallback authorize
     * once configuration succeeds, and reset after every non-null passport result.
     */
    private static PanelCallback loginCallback;

    /**
     * Static, so each constructor call changes the platform that every instance uses for labels,
     * values and tags.
     */
    private static LoginPlatform loginPlatform;

    /**
     * Set only by the PanelCallback authorize, so that a passport failure with code 1011 can open
     * the bind-phone page on the same screen.
     */
    private static Activity currentActivity;

    /**
     * Used only when an auth code must be exchanged with passport, that is, on the PanelCallback
     * path.
     */
    private AccountRequestApi passportApi;

    /**
     * Set just before the passport request is dispatched. If it is 1000 ms and the result arrives
     * at 1450 ms, the duration reported is 450.
     */
    private long loginStartTime;

    /**
     * Takes precedence over loginCallback in handleResponse and is cleared after a single
     * onSuccess or onFail.
     */
    private static SocialPlatform.ResultCallback pendingLoginCallback;


    /**
     * Defaults the shared platform to Toutiao, replacing whatever an earlier instance set.
     */
    public TTServiceImpl(Application context) {
        super((Application) ZeusTransformUtils.wrapperContextForParams(context, Application.class, "jaldalix.plugin.union"));
        passportApi = AccountServiceFactory.create((Application) ZeusTransformUtils.wrapperContextForParams(context, Application.class, "jaldalix.plugin.union"));
        loginPlatform = LoginPlatform.Toutiao;
    }

    /**
     * The given platform overwrites the static field, so it also applies to instances that already
     * exist.
     */
    public TTServiceImpl(Application context, LoginPlatform platform) {
        super((Application) ZeusTransformUtils.wrapperContextForParams(context, Application.class, "jaldalix.plugin.union"));
        passportApi = AccountServiceFactory.create((Application) ZeusTransformUtils.wrapperContextForParams(context, Application.class, "jaldalix.plugin.union"));
        loginPlatform = platform;
    }

    public static PanelCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Lets a caller install the panel callback without going through authorize.
     */
    public static void setLoginCallback(PanelCallback callback) {
        loginCallback = (PanelCallback) ZeusTransformUtils.wrapperContextForParams(callback, PanelCallback.class, "jaldalix.plugin.union");
    }

    // 发起头条授权登录流程
    @Override
    public void authorize(Activity activity, PanelCallback callback) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (PanelCallback) ZeusTransformUtils.wrapperContextForParams(callback, PanelCallback.class, "jaldalix.plugin.union");
        // Stored before configuration, so it is kept even when initialization fails.
        currentActivity = activity;

        TTEntryActivity.entryClass = activity.getClass();

        boolean success = false;
        // The platform label wins. The configured Toutiao tag is the fallback. If both are empty,
        // success stays false and only the failure toast runs; for example, an empty platform
        // label and a tag of "x" configure with "x".
        if (!TextUtils.isEmpty(loginPlatform.getLabel())) {
            success = ToutiaoAuthFactory.setConfig(new ToutiaoConfig(loginPlatform.getLabel()));
        } else if (!TextUtils.isEmpty(LoginKeys.PlatformTagKeys.toutiaoLabel)) {
            success = ToutiaoAuthFactory.setConfig(new ToutiaoConfig(LoginKeys.PlatformTagKeys.toutiaoLabel));
        }
        if (success) {
            // If create returns null, no request is sent, yet the callback below is still stored
            // and waits for a result that never arrives.
            UnionStateListener singleListener = ToutiaoAuthFactory.create(activity);
            if (singleListener != null) {
                // Both branches receive a freshly built request. Which one runs depends only on
                // the listener's isHandled flag.
                if (singleListener.isHandled()) {
                    singleListener.isItemVisible(createLoginRequest());
                } else {
                    singleListener.handleItem(createLoginRequest());
                }
            }

            // 登录结束后的回调方法赋值
            loginCallback = callback;
        } else {
            // The toast and report need a non-null app context. The callback is neither stored nor
            // called, so the caller gets no result either way.
            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                LoginMonitorReporter.reportAuthLoginBsdkFailure(-100001, "-1", "初始化失败", "toutiao", "passport_less_key");
            }
        }
    }

    /**
     * Same configuration as the PanelCallback overload, but it leaves currentActivity alone and
     * stores pendingLoginCallback, so the auth code is returned without any passport exchange.
     */
    @Override
    public void authorize(Activity activity, SocialPlatform.ResultCallback callback) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (SocialPlatform.ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, SocialPlatform.ResultCallback.class, "jaldalix.plugin.union");
        TTEntryActivity.entryClass = activity.getClass();
        boolean success = false;
        if (!TextUtils.isEmpty(loginPlatform.getLabel())) {
            success = ToutiaoAuthFactory.setConfig(new ToutiaoConfig(loginPlatform.getLabel()));
        } else if (!TextUtils.isEmpty(LoginKeys.PlatformTagKeys.toutiaoLabel)) {
            success = ToutiaoAuthFactory.setConfig(new ToutiaoConfig(LoginKeys.PlatformTagKeys.toutiaoLabel));
        }
        if (success) {
            UnionStateListener singleListener = ToutiaoAuthFactory.create(activity);
            if (singleListener != null) {
                if (singleListener.isHandled()) {
                    singleListener.isItemVisible(createLoginRequest());
                } else {
                    singleListener.handleItem(createLoginRequest());
                }
            }
            pendingLoginCallback = callback;
        } else {
            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                LoginMonitorReporter.reportAuthLoginBsdkFailure(-1, "-1", "初始化失败", "toutiao", "passport_less_key");
            }
        }
    }



    /**
     * A new request object per call, with scope "user_info"; that same scope is sent again in the
     * passport exchange.
     */
    private AuthModels.AuthParams createLoginRequest() {
        AuthModels.AuthParams request = new AuthModels.AuthParams();
        request.entryActivity = entryActivityName;
        request.scope = "user_info";
        request.channel = "ww";
        return request;
    }

    @Override
    public void handleError(ActionListener response) {
        super.handleError(response);
    }


    /**
     * Branch order matters. A pending ResultCallback is served first and returns early. Only then
     * is the PanelCallback path considered, so when both callbacks are set, the panel callback
     * waits untouched.
     */
    @Override
    public void handleResponse(AuthResponse response) {
        super.handleResponse(response);

        AuthModels.SuccessResponse successResponse = (AuthModels.SuccessResponse) ZeusTransformUtils.preCheckCast(response, AuthModels.SuccessResponse.class, "jaldalix.plugin.union");
        if (successResponse.isSuccess()) {
            // 授权成功回调方法
            String authCode = successResponse.authCode;
            // An empty auth code never reaches the pending callback. It falls through to the next
            // check and returns without clearing anything.
            if (!TextUtils.isEmpty(authCode) && pendingLoginCallback != null) {
                pendingLoginCallback.onSuccess(authCode);
                pendingLoginCallback = null;
                return;
            } else if (TextUtils.isEmpty(authCode) || loginCallback == null) {
                // With no code or no panel callback, the result is dropped silently.
                return;
            }
            loginStartTime = System.currentTimeMillis();
            // Exchanges the auth code using the shared platform's value and tag.
            // PassportLoginListener receives the answer.
            passportApi.dispatchWithTag(loginPlatform.getValue(), loginPlatform.getTag(), authCode, "user_info", null, new PassportLoginListener());
        } else {
            // An empty failure message skips this branch, so the pending callback stays set and
            // the panel-callback checks below still run.
            if (!TextUtils.isEmpty(response.message) && pendingLoginCallback != null) {
                pendingLoginCallback.onFail(response.message);
                pendingLoginCallback = null;
                currentActivity = null;
                return;
            }
            // For a non-cancelled failure, this shows the message and reports it, but neither
            // calls nor clears loginCallback.
            if (!TextUtils.isEmpty(response.message) && loginCallback != null && !response.isCancelled()) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), response.message);
                UnionEventReporter.reportLoginResultFail(false, 4, response.errorCode, response.message);
            } else if (response.isCancelled()) {
                // A cancellation always shows a toast. Its text depends on whether a panel
                // callback is waiting.
                if (loginCallback != null) {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_three_login_cancel, "string", "gsdk_account_three_login_cancel")));
                } else {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_permit_unbind_fail, "string", "gsdk_account_permit_unbind_fail")));
                }
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }


    /**
     * Inner class, so it reads and clears the outer static callback and activity. handleCode goes
     * to the failure path, and dispatchFinal goes to the success path.
     */
    public class PassportLoginListener extends RequestCallback {

        @Override
        public void handleCode(PassportBaseResponse data, int code) {
            handleLoginFailure((PassportResponse) ZeusTransformUtils.preCheckCast(data, PassportResponse.class, "jaldalix.plugin.union"), code);

        }

        @Override
        public void dispatchFinal(PassportBaseResponse data) {
            handleLoginSuccess((PassportResponse) ZeusTransformUtils.preCheckCast(data, PassportResponse.class, "jaldalix.plugin.union"));
        }

        public void handleLoginSuccess(PassportResponse response) {
            // A null response returns before the cleanup, so loginCallback and currentActivity
            // remain set.
            if (response == null) {
                return;
            }

            // onSuccess runs only when response.success is true, otherwise onError runs; the timing
            // report and the cleanup below run either way. The callback is cleared after every
            // passport result.
            if (loginCallback != null && response.success) {
                // The caller reads the passport's auth code under the key "code".
                Bundle bundle = new Bundle();
                bundle.putString("code", response.authCode);
                loginCallback.onSuccess(bundle);
            } else if (loginCallback != null) {
                AuthError error = new AuthError();
                error.code = DEFAULT_ERROR_CODE;
                error.description = response.description;
                loginCallback.onError(error);
            }
            // Reported even when success is false, measured from loginStartTime.
            LoginMonitorReporter.reportAuthLoginPassportSuccess(System.currentTimeMillis() - loginStartTime, "toutiao");

            ALogger.d(LOG_TAG, "toutiao passport login success");
            // Clearing here means a second passport result for the same login finds no callback to
            // notify.
            loginCallback = (PanelCallback) ZeusTransformUtils.wrapperContextForParams(null, PanelCallback.class, "jaldalix.plugin.union");
            currentActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(null, Activity.class, "jaldalix.plugin.union");
            Activity current = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        }

        public void handleLoginFailure(PassportResponse response, int errorCode) {
            if (response == null) {
                return;
            }

            // With an empty message and errorCode 500, the tip becomes "授权失败, 错误码 = 500".
            final String tips;
            if (!TextUtils.isEmpty(response.message)) {
                tips = response.message;
            } else {
                tips = "授权失败, 错误码 = " + errorCode;
            }

            ALogger.d(LOG_TAG, tips);
            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), tips);
            // Both reports carry the server message, which may be empty even when the toast shows
            // the generated tip.
            LoginMonitorReporter.reportAuthLoginPassportFailure(-100001, errorCode, response.message, "toutiao");
            LoginMonitorReporter.reportAuthLoginBsdkFailure(-100001, String.valueOf(errorCode), response.message, "toutiao", "passport_fail");

            if (errorCode == 1011) { // 错误码1011时跳转至绑定手机页面
                // On this code the panel callback is not notified, and the cleanup below clears
                // it, so the caller only sees the bind-phone page.
                showBindPhoneFragment((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), response.profileKey);

            } else if (loginCallback != null) {
                AuthError error = new AuthError();
                error.code = String.valueOf(errorCode);
                error.description = response.description;
                loginCallback.onError(error);
            }
            // Runs after every non-null failure, whichever branch above ran.
            loginCallback = (PanelCallback) ZeusTransformUtils.wrapperContextForParams(null, PanelCallback.class, "jaldalix.plugin.union");
            currentActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(null, Activity.class, "jaldalix.plugin.union");
            Activity current = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        }
    }

    private void showBindPhoneFragment(Activity activity, String profileKey) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // A null or finishing activity, such as after the ResultCallback path or a cleared
        // reference, means no page is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The bind-phone page gets the passport response's profile key so it can continue that
        // login.
        bundle.putString("profile_key", profileKey);
        // login_way 4 is the same value handleResponse reports through reportPassportResponse.
        bundle.putInt("login_way", 4);
        Fragment fragment = new AuthBindPhoneFragment();
        fragment.setArguments(bundle);

        // The navigator is looked up by the host container id. If none is found, the fragment is
        // built but never shown, and nothing else is notified.
        FragmentNavigator navigator = NavigationUtils.peek(ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));
        if (navigator != null) {
            navigator.navigate(fragment,"AuthBindPhoneFragment");
        }
    }


}
