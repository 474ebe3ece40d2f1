/*
 * Handles the "user_info" response for OneKeyLoginHelper.requestUserInfo, the retry path that
 * starts without a loading indicator. After a successful passport step it shows loading, passes
 * the auth code to a LoginPlatform.Device account panel and, when the panel answers, hides
 * loading, posts the LoginResult to the LoginViewModel, sets "is_auto_login" and reports
 * monitoring events. Compared with DeviceLoginCallback it adds no login way tag, stores no result
 * on AccountPanelOpenerImpl and sends no UnionEventReporter failure event. A failed request only
 * shows the server message and reports a passport failure. The activity must be a LoginActivity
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

/**
 * 请求userInfo接口后进行匿名登录的回调
 */
public class DeviceLoginFallbackCallback extends RequestCallback {
    /**
     * Wall-clock milliseconds of the request; both the passport and the panel durations start
     * here.
     */
    final long startTime;
    final Activity activity;

    DeviceLoginFallbackCallback(long startTime, Activity activity) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        this.startTime = startTime;
        this.activity = activity;
    }

    @Override
    public void handleCode(PassportBaseResponse response, int errorCode) {
        // handleCode is the failure route and dispatchFinal the success route.
        handleDeviceLoginError((PassportResponse) ZeusTransformUtils.preCheckCast(response, PassportResponse.class, "jaldalix.plugin.union"), errorCode);
    }

    @Override
    public void dispatchFinal(PassportBaseResponse response) {
        handleDeviceLoginResponse((PassportResponse) ZeusTransformUtils.preCheckCast(response, PassportResponse.class, "jaldalix.plugin.union"));
    }

    public void handleDeviceLoginResponse(PassportResponse deviceLoginResponse) {
        // A null or unsuccessful response ends here with no UI change and no report.
        if (deviceLoginResponse != null && deviceLoginResponse.success) {
            long endTime = System.currentTimeMillis();
            LoginMonitorReporter.reportDeviceLoginPassportSuccess(endTime - startTime);
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).showLoading();
            Bundle bundle = new Bundle();
            bundle.putString("code", deviceLoginResponse.authCode);
            // onSuccess(bundle) starts the exchange of the auth code stored under "code"; the
            // callback below receives the outcome.
            AccountPanelOpenerImpl.getInstance().createAccountPanel(activity, LoginPlatform.Device, new SocialPlatform.AuthCallback() {
                @Override
                public void onResult(LoginResult result) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    long bsdkEndTime = System.currentTimeMillis();
                    // Posted only while the activity is alive; the result is forwarded as
                    // received, without a login way.
                    if (activity != null && !activity.isFinishing()) {
                        ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(result);
                    }
                    // 设置是否开启自动登录
                    if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                        // Written only when the wrapped app context is non-null.
                        CachedDataUtils.putBoolean("is_auto_login", true);
                    }
                    if (result != null && result.data != null) {
                        // Duration from request to panel answer, e.g. sent at 1000 and answered at
                        // 2400 gives 1400 ms.
                        LoginMonitorReporter.reportVisitorBsdkLoginSuccess(result.data.userId, bsdkEndTime - startTime);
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
                    // Monitoring only; no failed-login event goes to UnionEventReporter on this
                    // path.
                    LoginMonitorReporter.reportDeviceBsdkLoginFailure(code, message, "bsdk_fail");
                }

                @Override
                public void onErrorWithDuration(int code, String message, long duration) {
                    // The duration is dropped and the failure is handled as onError.
                    onError(code,message);
                }
            }).onSuccess(bundle);
        }
    }

    // 自动登录失败，请求匿名登录失败
    public void handleDeviceLoginError(PassportResponse result, int code) {
        ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
        // A null response or an empty server message shows no toast.
        final String errorMsg = result != null ? result.errorMessage : "";
        if (!TextUtils.isEmpty(errorMsg)) {
            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), errorMsg);
        }

        // Falls back to a fixed description when the server gave none, so the monitor always
        // receives a message.
        if (result != null && !TextUtils.isEmpty(result.errorMessage)) {
            LoginMonitorReporter.reportDeviceLoginPassportFailure(code, result.errorMessage);
        } else {
            LoginMonitorReporter.reportDeviceLoginPassportFailure(code, "mAccountAPI.userDeviceLogin onError");
        }
    }
}
