/*
 * Runs a Douyin authorization login through the Douyin open SDK. authorize initializes the SDK
 * with a configured label, installs authCodeListener as DouyinEntryActivity's static callback, and
 * sends an authorization request. When an auth code comes back, it is exchanged through
 * accountService.pushRequest, and DouyinLoginCallback turns the passport response into a success
 * Bundle, an AuthError or a bind-phone screen. The pending PanelCallback, host Activity and config
 * sit in static fields shared by every instance. Each finished path clears the callback and host
 * so a result is delivered once.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginMonitorReporter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;

import jaldalix.plugin.union.R;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>抖音授权登录</p>
 */
public class DouyinLoginHelper implements ActivityAuthListener {

    private static final String LOG_TAG = "account-platform";

    /**
     * String code passed to reportAuthLoginBsdkFailure when SDK initialization fails in authorize.
     */
    private static final String FAIL_CODE = "-1";

    AccountRequestApi accountService;
    /**
     * Set just before an auth code is sent for exchange; handleSuccess subtracts it from the
     * current time to report how long the passport login took.
     */
    long loginStartTime;

    /**
     * Host of the latest authorize call, needed later by handleFailure to open the bind-phone
     * screen; cleared on init failure and after each passport result.
     */
    private static Activity currentActivity;


    /**
     * Static, so whichever instance or caller set it last receives the result; every terminal path
     * sets it back to null.
     */
    static PanelCallback resultListener;
    /**
     * Static but assigned through this in the constructor, so each new helper replaces the config
     * for all instances; onAuthCode reads it by class name and so uses the latest one.
     */
    static LoginPlatform douyinConfig;


    /**
     * Given to the SDK as callerLocalEntry, so the authorization result is returned to
     * DouyinEntryActivity, which then calls authCodeListener.
     */
    private static final String entryActivityName = DouyinEntryActivity.class.getName();


    /**
     * Scope asked for at authorization; the code exchange in onAuthCode passes "user_info" as its
     * own argument.
     */
    private String scope = "user_info,mobile";

    public DouyinLoginHelper(Application application, LoginPlatform douyinConfig) {
        // 获取账号服务
        accountService = AccountServiceFactory.create(application);
        this.douyinConfig = douyinConfig;

        // Built once per instance and captured by the listener, so every code exchange from this
        // helper sends change_bind=1.
        final Map<String, String> extras = new HashMap<>();

        // 请求附加参数
        extras.put("change_bind", "1");

        // Created here rather than in authorize, so the non-null check in authorize passes for any
        // constructed helper.
        authCodeListener = new DouyinEntryActivity.AwemeAuthCodeCallback() {

            @Override
            public void onAuthCode(String authCode) {

                // With no service or an empty code nothing is sent, and resultListener stays set
                // with no callback made.
                if (accountService != null && !TextUtils.isEmpty(authCode)) {
                    loginStartTime = System.currentTimeMillis();

                    // 用授权码换取登录结果
                    accountService.pushRequest(DouyinLoginHelper.douyinConfig.getValue(), DouyinLoginHelper.douyinConfig.getTag(), authCode, "user_info", extras, new DouyinLoginCallback());
                }
            }

            /**
             * 抖音授权失败后回调
             *
             * @param errorMessage 错误描述信息
             * @param errCode 错误码
             * @param isCanceled 是否是用户主动取消
             */
            @Override
            public void onAuthError(String errorMessage, int errCode, boolean isCanceled) {

                // The SDK message is kept when present; isCanceled only picks the fallback text,
                // e.g. a cancel with an empty message gets the three-login-cancel string resource.
                if (isCanceled) {
                    // 授权取消
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = UnionManager.getInstance().getAppContext().getString(R.string.gsdk_account_three_login_cancel);
                    }
                } else {
                    // 网络错误
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = UnionManager.getInstance().getAppContext().getString(R.string.union_sdk_aweme_login_network_error);
                    }
                }
                if (resultListener != null) {
                    AuthError result = new AuthError();
                    // The numeric SDK code is passed on as text, e.g. errCode 5 becomes "5".
                    result.code = String.valueOf(errCode);
                    result.description = errorMessage;
                    resultListener.onError(result);
                }

                // 无论是否取消，回调后都清空监听
                resultListener = null;

            }
        };
    }

    private DouYinOpenApi openApi;
    private boolean appSupportsAuth = false;

    /**
     * 初始化抖音开放平台并发起授权登录
     *
     * @param host     宿主
     * @param listener 结果监听
     */
    @Override
    public void authorize(Activity host, PanelCallback listener) {

        // Stored before initialization so the host is known for the bind-phone path; reset below
        // if init fails.
        currentActivity = host;
        boolean isInitSucceed = false;
        // The label from the injected config is preferred; the awemeLabel of
        // LoginKeys.PlatformTagKeys is used only when that label is missing or empty.
        if (douyinConfig != null && !TextUtils.isEmpty(douyinConfig.getLabel())) {
            isInitSucceed = DouYinOpenApiFactory.init(new DouYinOpenConfig(douyinConfig.getLabel()));
        } else if (!TextUtils.isEmpty(((LoginKeys.PlatformTagKeys) null).awemeLabel)) {
            isInitSucceed = DouYinOpenApiFactory.init(new DouYinOpenConfig(((LoginKeys.PlatformTagKeys) null).awemeLabel));
        }
        if (isInitSucceed) {
            if (authCodeListener != null) {
                // A new API object bound to this host is made on every successful init.
                openApi = DouYinOpenApiFactory.create(host);
                resultListener = listener;
                // Installed before the request is sent so the entry activity has a callback when
                // the result comes back.
                DouyinEntryActivity.mAwemeAuthCodeInterface = authCodeListener;
                authorizeDouyin();
            }
        } else {
            // On init failure the caller's listener is never stored, so it gets no callback; the
            // user sees a toast and the failure is reported instead.
            if (UnionManager.getInstance().getAppContext() != null) {
                CustomToast.showToast(UnionManager.getInstance().getAppContext(), "初始化失败");
                LoginMonitorReporter.reportAuthLoginBsdkFailure(-100001, FAIL_CODE, "初始化失败", "douyin", "passport_less_key");
            }
            currentActivity = null;
        }
    }

    /**
     * 记录抖音端是否支持授权，然后发起授权请求.
     */
    private boolean authorizeDouyin() {
        Authorization.Request request = new Authorization.Request();

        // 授权的作用域
        request.scope = scope;

        request.state = "ww";

        // 接收授权结果的 Activity 类名
        request.callerLocalEntry = entryActivityName;

        if (openApi != null) {
            // Both branches send the same request; the flag only records whether the installed app
            // reports authorization support.
            if (openApi.isAppSupportAuthorization()) {
                //支持授权
                appSupportsAuth = true;
                return openApi.authorize(request);
            } else {
                //不支持授权
                appSupportsAuth = false;
                return openApi.authorize(request);
            }
        } else {

            CustomToast.showToast(UnionManager.getInstance().getAppContext(), "授权失败");
            return false;
        }
    }

    public DouyinEntryActivity.AwemeAuthCodeCallback authCodeListener;

    /**
     * Receives the passport result of the code exchange; each override casts the base response to
     * PassportResponse before handling it.
     */
    public class DouyinLoginCallback extends RequestCallback {

        @Override
        public void handleCode(PassportBaseResponse response, int errorCode) {
            handleFailure((PassportResponse) response, errorCode);
        }

        @Override
        public void dispatchFinal(PassportBaseResponse response) {
            handleSuccess((PassportResponse) response);
        }

        public void handleSuccess(PassportResponse passportResponse) {
            // A null response returns before clearing the listener and host, so they stay pending.
            if (passportResponse == null) {
                return;
            }

            if (resultListener != null) {
                Bundle loginResult = new Bundle();
                // The caller gets the passport auth code under the key "code".
                loginResult.putString("code", passportResponse.authCode);
                resultListener.onSuccess(loginResult);
            }
            LoginMonitorReporter.reportAuthLoginPassportSuccess(System.currentTimeMillis() - loginStartTime, "douyin");
            ALogger.d(LOG_TAG, "douyin passport login success");

            // 调用监听之后清空
            resultListener = null;
            currentActivity = null;
        }

        public void handleFailure(PassportResponse passportResponse, int errorCode) {
            if (passportResponse == null) {
                return;
            }

            String errtips = passportResponse.message;
            // The server message is preferred; with an empty one, errorCode 1011 gives "授权失败, 错误码
            // = 1011".
            if (TextUtils.isEmpty(errtips)) {
                errtips = "授权失败, 错误码 = " + errorCode;
            }
            ALogger.i(LOG_TAG, errtips);
            CustomToast.showToast(UnionManager.getInstance().getAppContext(), errtips);
            // The same failure is reported twice, once as a passport failure and once as a bsdk
            // failure tagged "passport_fail".
            LoginMonitorReporter.reportAuthLoginPassportFailure(-100001, errorCode, passportResponse.message, "douyin");
            LoginMonitorReporter.reportAuthLoginBsdkFailure(-100001, String.valueOf(errorCode), passportResponse.message, "douyin", "passport_fail");

            // The listed codes open the bind-phone screen with the response's profileKey instead
            // of calling onError; the listener is still cleared afterwards.
            switch (errorCode) {
                case 1011:
                case 1041:
                case 1060:
                    // 需要绑定手机号
                    showBindPhoneFragment(currentActivity, passportResponse.profileKey);
                    break;
                default:
                    if (resultListener != null) {
                        AuthError result = new AuthError();
                        result.code = String.valueOf(errorCode);
                        // The error description comes from description, while the toast above uses
                        // message.
                        result.description = passportResponse.description;
                        resultListener.onError(result);
                    }
                    break;
            }

            resultListener = null;
            currentActivity = null;
        }
    }

    /**
     * Nothing is shown when the host is gone or finishing, or when no navigator is found for
     * my_nav_host_fragment.
     */
    private void showBindPhoneFragment(Activity activity, String profileKey) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("profile_key", profileKey);
        bundle.putInt("login_way", 3);

        AuthBindPhoneFragment authBindPhoneFragment = new AuthBindPhoneFragment();
        authBindPhoneFragment.setArguments(bundle);

        FragmentNavigator navigator = NavigationUtils.peek(R.id.my_nav_host_fragment);
        if (navigator != null) {
            navigator.navigate(authBindPhoneFragment, "AuthBindPhoneFragment");
        }
    }

    /**
     * Lets other code read or replace the pending static callback, e.g. to route a later result
     * elsewhere.
     */
    public static PanelCallback getResultListener() {
        return resultListener;
    }

    public static void setResultListener(PanelCallback resultListener) {
        DouyinLoginHelper.resultListener = resultListener;
    }
}
