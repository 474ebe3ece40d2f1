/*
 * Handles the "user_info" response for OneKeyLoginHelper.requestUserInfoForLogin, which shows the
 * loading indicator before sending the request. A successful passport response carries an auth
 * code that is passed in a Bundle under "code" to an account panel for LoginPlatform.Device. When
 * the panel answers, its callback hides loading, posts the LoginResult to the LoginViewModel, sets
 * the "is_auto_login" flag and reports monitoring and failure events. A failed request hides
 * loading, may show a toast and reports a failed login. The activity must be a LoginActivity
 * because each path casts it.
 */
package fennovio.optional.union;
import jaldalix.optional.union.AccountPanelOpenerImpl;
import jaldalix.optional.union.LoginMonitorReporter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.plugin.union.R;

/**
 * 匿名登录时请求userInfo接口的回调
 */
public class DeviceLoginCallback extends RequestCallback {
    /**
     * Wall-clock milliseconds when the request was sent; both the passport duration and the full
     * login duration are measured from it.
     */
    final long startTime;
    final Activity activity;

    DeviceLoginCallback(long startTime, Activity activity) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        this.startTime = startTime;
        this.activity = activity;
    }

    @Override
    public void handleCode(PassportBaseResponse response, int errorCode) {
        // handleCode is the failure route and dispatchFinal the success route; both narrow the
        // base response to PassportResponse.
        handleDeviceLoginError((PassportResponse) ZeusTransformUtils.preCheckCast(response, PassportResponse.class, "jaldalix.plugin.union"), errorCode);
    }

    @Override
    public void dispatchFinal(PassportBaseResponse response) {
        handleDeviceLoginResponse((PassportResponse) ZeusTransformUtils.preCheckCast(response, PassportResponse.class, "jaldalix.plugin.union"));
    }

    public void handleDeviceLoginResponse(PassportResponse deviceLoginResponse) {
        // A null or unsuccessful response ends here without any UI change or report.
        if (deviceLoginResponse != null && deviceLoginResponse.success) {
            long endTime = System.currentTimeMillis();
            // Passport step duration, e.g. sent at 1000 and answered at 1350 gives 350 ms.
            LoginMonitorReporter.reportDeviceLoginPassportSuccess(endTime - startTime);
            Bundle bundle = new Bundle();
            bundle.putString("code", deviceLoginResponse.authCode);
            // Calling onSuccess(bundle) on the returned panel starts the exchange of the auth
            // code; the callback below receives the outcome.
            AccountPanelOpenerImpl.getInstance().createAccountPanel(activity, LoginPlatform.Device, new SocialPlatform.AuthCallback() {
                @Override
                public void onResult(LoginResult result) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    long bsdkEndTime = System.currentTimeMillis();
                    // Way 5 tags a device login and matches the way used in the failure report
                    // below.
                    if (result.data != null) {
                        result.data.loginWay = 5;
                    }
                    // The view model is updated only while the activity is alive.
                    if (activity != null && !activity.isFinishing()) {
                        ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(result);
                    }
                    // 设置是否开启自动登录
                    if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                        // Written only when the plugin-wrapped app context is non-null.
                        CachedDataUtils.putBoolean("is_auto_login", true);
                    }
                    if (result != null && result.data != null) {
                        // Measured from the original request, so it covers the passport step plus
                        // the panel step, e.g. 1000 to 2400 gives 1400 ms.
                        LoginMonitorReporter.reportVisitorBsdkLoginSuccess(result.data.userId, bsdkEndTime - startTime);
                        // Keeps the successful result on the AccountPanelOpenerImpl instance;
                        // DeviceLoginFallbackCallback does not do this.
                        AccountPanelOpenerImpl.getInstance().setLoginResponse(result);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    LoginResult result = new LoginResult();
                    result.code = code;
                    result.message = message;
                    if (activity != null && !activity.isFinishing()) {
                        ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(result);
                    }
                    // 设置是否开启自动登录
                    if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                        CachedDataUtils.putBoolean("is_auto_login", false);
                    }
                    // true and way 5 match the automatic request that
                    // OneKeyLoginHelper.startOneKeyLogin reports.
                    UnionEventReporter.reportLoginResultFail(true, 5, code, message);
                    LoginMonitorReporter.reportDeviceBsdkLoginFailure(code, message, "bsdk_fail");
                }

                @Override
                public void onErrorWithDuration(int code, String message, long duration) {
                    // The duration is dropped and the failure is handled exactly like onError.
                    onError(code, message);
                }
            }).onSuccess(bundle);
        }
    }

    // 自动登录失败，请求匿名登录失败
    public void handleDeviceLoginError(PassportResponse result, int code) {
        ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
        // A null response gives an empty message, so the error code decides what is shown.
        final String errorMsg = result != null ? result.errorMessage : "";
        String msg = errorMsg;
        // Example: an empty message with code -1005 is replaced by the network error string from
        // the plugin resources; an empty message with any other code stays empty and shows no
        // toast.
        if (TextUtils.isEmpty(msg) && code == -1005) {
            msg = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
        }
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), msg);
        }
        // The failure is reported even when no toast was shown, using the substituted message when
        // there is one.
        UnionEventReporter.reportLoginResultFail(true, 5, code, msg);
    }
}
