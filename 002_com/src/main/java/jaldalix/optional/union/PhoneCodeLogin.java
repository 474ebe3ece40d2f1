/*
 * Handles login by phone number and verification code, and upgrades an existing session to a phone
 * login. Both flows send a request through AccountRequestApi and put the final LoginResult on the
 * LoginActivity's LoginViewModel. verifyCodeLogin sends request 27 with the typed code. On success
 * it opens a LoginPlatform.Mobile account panel, and that panel's AuthCallback delivers the
 * result. loginWithUserInfo takes the LoginResult held by AccountManager and sends request 35 with
 * its token. It then completes through loginByCode and stores the new result back in
 * AccountManager. In both flows a check-code response opens SecureCodeHelper's dialog and the
 * request is sent again when the dialog returns, while startCountdown drives the resend button
 * through the static countDownTimer shared by every instance.
 */
package jaldalix.optional.union;
import fennovio.optional.union.ErrorMessages;
import fennovio.optional.union.FragmentNavigator;
import fennovio.optional.union.AccountServiceFactory;
import fennovio.optional.union.AccountRequestApi;
import fennovio.optional.union.PhoneCodeResponse;
import fennovio.optional.union.RequestCallback;
import fennovio.optional.union.LoginPlatform;
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.NavigationUtils;
import fennovio.optional.union.SecureCodeHelper;
import fennovio.optional.union.SocialPlatform;
import fennovio.optional.union.UnionEventReporter;
import fennovio.optional.union.UserInfoHelper;

import fennovio.optional.union.AutoLoginHelper;
import fennovio.optional.union.AccountManager;
import fennovio.optional.union.UnionManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.plugin.union.R;

//登录, 请求验证码
public class PhoneCodeLogin {
    /**
     * Read by every PatchProxy.proxy guard in this class; whenever a guard returns non-null, the
     * rest of that method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so one slot is shared across all PhoneCodeLogin instances; startCountdown cancels
     * whatever it holds, and SendCodeCountDownTimer.onFinish clears it only while its activity is
     * still alive.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Built on the first verifyCodeLogin call that passes the input checks and reused by every
     * later call, including the re-send after a check-code dialog.
     */
    private RequestCallback<PhoneCodeResponse> sendCodeCallback;
    /**
     * Replaced on each loginWithUserInfo call that reaches the request; the check-code re-send
     * reads this field, so it goes to the newest callback if another call has happened in the
     * meantime.
     */
    private RequestCallback<PhoneCodeResponse> loginCallback;
    private String eventKey;
    //用户手机号
    private String mobile;
    //最近一次提交的验证码
    private String pendingVerifyCode;
    /**
     * Stored already wrapped for the plugin package; each UI helper checks it for null,
     * isFinishing and LoginActivity before touching the screen.
     */
    private Activity activity;
    /**
     * Created once in the constructor from the wrapped activity and used for both request 27 and
     * request 35.
     */
    private AccountRequestApi accountApi;

    public PhoneCodeLogin(String mobile, Activity activity) {
        // The parameter is rewrapped first so that both the stored activity and the
        // AccountServiceFactory call below receive the plugin-wrapped context.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.mobile = mobile;
        this.activity = ZeusTransformUtils.wrapperContext2Activity(activity, "jaldalix.plugin.union");
        this.accountApi = AccountServiceFactory.create(activity);
    }

    /**
     * 开启计时
     *
     * @param timeout  倒计时时间
     * @param interval 倒计时间隔
     * @param view     获取验证码内容
     * @param activity 用于判断页面是否已结束
     */
    public void startCountdown(long timeout, long interval, TextView view, Activity activity) {
        if (PatchProxy.proxy(new Object[]{new Long(timeout), new Long(interval), view, activity}, this, patchRedirect, false, "9df672ea852b57065ba4a33cd35912cb") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // With a null view nothing changes: the button state is untouched and any countdown
        // already running keeps going.
        if (view == null) return;
        //倒计时开始后按钮将不可点击
        view.setClickable(false);
        // Cancelling first matters because an old timer left running would still reach onFinish
        // and set the shared field to null underneath the new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The new timer keeps this view and activity for its whole run, so its onFinish restores
        // the same button that was disabled here.
        PhoneCodeLogin.countDownTimer = new SendCodeCountDownTimer(this, timeout, interval, view, activity);
        countDownTimer.start();
    }

    /**
     * Only a live LoginActivity has a loading indicator to hide; a null, finishing or different
     * activity makes this a no-op.
     */
    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6397ae0851bdeee6d1a8cc07f312b80a") != null) {
            return;
        }
        if (activity != null && !activity.isFinishing() && ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
        }
    }

    /**
     * Same guard as hideLoading: the cast to LoginActivity is reached only after the instanceOf
     * check passes.
     */
    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "09aa29c2d64f3af4276a6aae929a8d99") != null) {
            return;
        }
        if (activity != null && !activity.isFinishing() && ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).showLoading();
        }
    }

    /**
     * Uses the application context from UnionManager rather than activity, so the toast does not
     * depend on the login screen being alive.
     */
    private void showUpgradeFailToast() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9e8ca14cc42e2ed9e841810156060b3f") != null) {
            return;
        }
        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.union_sdk_device_upgrade_fail, "string", "union_sdk_device_upgrade_fail"));
    }

    /**
     * Counterpart of showUpgradeFailToast, called after an upgrade's new login result has been
     * stored and posted.
     */
    private void showUpgradeSuccessToast() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7ac445e49449282dc77c64b5ea84c672") != null) {
            return;
        }
        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.union_sdk_device_upgrade_success, "string", "union_sdk_device_upgrade_success"));
    }

    /**
     * Delivers a result by setting it on the login event of the LoginViewModel scoped to the
     * LoginActivity, so observers on that screen receive it; the result is dropped silently when
     * the activity is gone or of another type.
     */
    private void postLoginResult(LoginResult response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "3a77dd2c99855b1aa5eddf1225a91fa9") != null) {
            return;
        }
        if (activity != null && !activity.isFinishing() && ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            LoginViewModel vm = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
            vm.getLoginEvent().setValue(response);
        }
    }

    /**
     * Pops the back stack of the navigator that NavigationUtils has for my_nav_host_fragment; a
     * null navigator or a dead activity leaves navigation alone.
     */
    private void navigateBack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b7e7048ec684315b611c5592ebedfdb0") != null) {
            return;
        }
        if (activity != null && !activity.isFinishing() && ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            FragmentNavigator navigator = NavigationUtils.peek(ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));
            if (navigator != null) navigator.popBackStack();
        }
    }

    /**
     * Login with user info
     *
     * @param code 验证码
     * @param view 透传的view
     */
    public void loginWithUserInfo(final String code, final View view, String eventKey) {
        // Upgrades the session held by AccountManager to a phone login: request 35 with the typed
        // code and the session token, then loginByCode with the verifyCode the server returns,
        // after which the new result is stored and posted.
        if (PatchProxy.proxy(new Object[]{code, view, eventKey}, this, patchRedirect, false, "6a6ec258db738002c70c1c624e13d9f2") != null) {
            return;
        }
        // The current session is both the source of the token sent with request 35 and the
        // fallback result when the upgrade cannot go ahead.
        LoginResult loginResult = AccountManager.getInstance().getLoginResponse();
        //没有当前登录信息，提示升级失败
        if (loginResult == null) {
            showUpgradeFailToast();
            return;
        }
        // Example: mobile "12ab" fails isDigitsOnly, so no request is sent and the existing result
        // goes straight to AutoLoginHelper; an empty mobile is caught by isEmpty first.
        if (TextUtils.isEmpty(mobile) || !TextUtils.isDigitsOnly(mobile) || TextUtils.isEmpty(code)) {
            AutoLoginHelper.handleLoginResult(loginResult);
            return;
        }
        // Copied to a final local because the anonymous callbacks below capture it for every
        // report.
        final String eventKeyFinal = eventKey;
        final UserInfoData userInfo = loginResult.data;
        // Without user data there is no ttUserId or token to upgrade, so the existing result is
        // posted to the login screen unchanged.
        if (userInfo == null) {
            postLoginResult(loginResult);
            return;
        }
        // Only the failure paths below re-enable the button; once loginByCode is called, neither
        // of its outcomes re-enables it.
        if (view != null) {
            view.setEnabled(false);
        }
        hideLoading();
        // Read once per call and captured by every report below, so all events of one upgrade
        // carry the same cached value; it is empty when nothing is cached.
        final String visitorId = CachedDataUtils.getString("visitor_sdk_o_id", "");
        // The response kind picks the path: handleCode goes to handleFailure, onRecovered opens
        // the check-code dialog, and dispatchFinal goes to handleSuccess.
        loginCallback = new RequestCallback<PhoneCodeResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleCode(PhoneCodeResponse response, int code) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, "ad9c8090fd7b61cde617983df0637310") != null) {
                    return;
                }
                handleFailure(response, code);
            }

            @Override
            public void onRecovered(PhoneCodeResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "7163e8266e04ecfd59b763218098510b") != null) {
                    return;
                }
                handleCheckCode(response);
            }

            @Override
            public void dispatchFinal(PhoneCodeResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "80604a5df810a88847dcae6dc375d3b4") != null) {
                    return;
                }
                handleSuccess(response);
            }

            public void handleSuccess(PhoneCodeResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "7c24ca80c23cfd9f99953493eea31783") != null) {
                    return;
                }
                showLoading();
                // A null or unsuccessful response, or a missing activity, only re-enables the
                // button for a retry; nothing is toasted or reported on this path.
                if (response == null || !response.success ||
                        (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") == null) {
                    if (view != null) {
                        view.setEnabled(true);
                    }
                    return;
                }
                // Receives the outcome of loginByCode; both reporting branches pass the old
                // ttUserId from userInfo together with visitorId and eventKeyFinal.
                final SocialPlatform.AuthCallback authCallback = new SocialPlatform.AuthCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onResult(LoginResult data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "a360930070e79d5effa7f35ad7da05b5") != null) {
                            return;
                        }
                        showLoading();
                        // loginWay is set before the result is stored and posted, so
                        // AccountManager and the screen observers both see the mobile login way.
                        if (data != null && data.data != null) {
                            data.data.loginWay = AccountPanelOpenerImpl.getInstance().loginWayToType(LoginPlatform.Mobile.getValue());
                        }
                        // Stored even when data is null, replacing the previous session either
                        // way.
                        AccountManager.getInstance().setLoginResponse(data);
                        postLoginResult(data);
                        showUpgradeSuccessToast();
                        UserInfoHelper.setVisitor(false);
                        // Example: upgrading user 100 to new id 200 reports true, 100, visitorId,
                        // 200, 0, "success"; a null data or data.data skips the report.
                        if (data != null && data.data != null) {
                            UnionEventReporter.reportAccountUpdateResult(true, userInfo.ttUserId, visitorId, data.data.ttUserId, 0, "success", eventKeyFinal);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, "9c1b4701057ad979983fa220ca9ee9fa") != null) {
                            return;
                        }
                        showLoading();
                        showUpgradeFailToast();
                        // The previous session is handed back to AutoLoginHelper, and the failure
                        // report passes 0L where the success branch passes the new user id.
                        AutoLoginHelper.handleLoginResult(loginResult);
                        UnionEventReporter.reportAccountUpdateResult(false, userInfo.ttUserId, visitorId, 0L, code, message, eventKeyFinal);
                    }

                    // Left empty, so an error delivered through this variant produces no toast, no
                    // fallback and no report.
                    @Override
                    public void onErrorWithDuration(int code, String message, long ttUserId) {
                    }
                };
                // The code passed here is the verifyCode from the request-35 response, not the
                // code the user typed.
                AccountPanelOpenerImpl.getInstance().loginByCode((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginPlatform.Mobile, authCallback, response.verifyCode);
            }

            public void handleFailure(PhoneCodeResponse response, int code) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, "6e7ab9efe5eb4d1e626026bb4be2aa5e") != null) {
                    return;
                }
                showLoading();
                // The toast needs a live activity, but resetting the button, the reports and
                // clearing the input all run regardless.
                if ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") != null &&
                        !((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                    if (response != null) {
                        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), response.message);
                    }
                }
                if (view != null) {
                    view.setEnabled(true);
                }
                if (response != null) {
                    UnionEventReporter.reportAccountUpdateResult(false, userInfo.ttUserId, visitorId, 0L, code, response.message, eventKeyFinal);
                    // Both monitor reports pass -100003 together with the server code; the second
                    // one passes that code as a string.
                    LoginMonitorReporter.reportPhoneLoginPassportFailure(-100003, code, response.message, "code");
                    LoginMonitorReporter.reportPhoneCodeLoginBsdkFailure(-100003, String.valueOf(code), response.message, "passport_fail");
                }
                // Only a VerificationCodeInput is cleared; any other kind of view keeps its text.
                if (ZeusTransformUtils.instanceOf(view, VerificationCodeInput.class)) {
                    ((VerificationCodeInput) ZeusTransformUtils.preCheckCast(view, VerificationCodeInput.class, "jaldalix.plugin.union")).clearText();
                }
            }

            public void handleCheckCode(PhoneCodeResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "71f5d05eafc742251d0db489b6250342") != null) {
                    return;
                }
                showLoading();
                // A null response stops here and leaves the button disabled.
                if (response == null) {
                    return;
                }
                // The dialog is driven by the response's checkTicket; its callback runs for either
                // result, and the ticket it returns is not forwarded.
                SecureCodeHelper.showCheckCode((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), response.checkTicket, new SecureCodeHelper.CheckCodeCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onCheckCodeResult(boolean success, String ticket) {
                        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), ticket}, this, patchRedirect, false, "c40000e3c20aaf7102fd21c0496df01b") != null) {
                            return;
                        }
                        // After the dialog returns, request 35 is sent again through
                        // loginCallback with this call's code.
                        accountApi.dispatchRequest(mobile, 35, code, "user_info",
                                userInfo.token, null, loginCallback);
                    }
                });
            }
        };
        // First send; the check-code re-send repeats exactly these arguments.
        accountApi.dispatchRequest(mobile, 35, code, "user_info",
                userInfo.token, null, loginCallback);
    }

    /**
     * 手机验证码登录
     *
     * @param verifyCode 验证码
     * @param view       透传的view
     */
    public void verifyCodeLogin(final String verifyCode, final View view) {
        // Signs in with mobile and a typed code: request 27 first, then on success an account
        // panel for LoginPlatform.Mobile whose AuthCallback posts the result and sets
        // is_auto_login.
        if (PatchProxy.proxy(new Object[]{verifyCode, view}, this, patchRedirect, false, "da422efeada7ef59d315636cf44066a3") != null) {
            return;
        }
        // An empty mobile returns before anything else, including the timestamp and the loading
        // change.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // Captured by sendCodeCallback only on the call that creates it, so later calls measure
        // their durations from the first call. Example: a first call at 1000 ms with success at
        // 1800 reports 800; a second call at 5000 with success at 5300 reports 4300.
        final long startTime = System.currentTimeMillis();

        if (activity != null && !activity.isFinishing() && ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
        }

        // A mobile with non-digits or an empty code does nothing further: the button stays enabled
        // and pendingVerifyCode is unchanged.
        if (TextUtils.isDigitsOnly(mobile) && !TextUtils.isEmpty(verifyCode)) {
            // Created only once per instance. Its handlers keep the verifyCode and view of the
            // call that created it; the check-code re-send uses the latest submitted code.
            if (sendCodeCallback == null) {
                // Handler routing mirrors loginCallback: handleCode leads to failure, onRecovered
                // opens the check-code dialog, and dispatchFinal leads to success.
                sendCodeCallback = new RequestCallback<PhoneCodeResponse>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void handleCode(PhoneCodeResponse response, int code) {
                        if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, "fbb85c81d544a36e5c49a0c7d170660e") != null) {
                            return;
                        }
                        handleFailure(response, code);
                    }

                    @Override
                    public void onRecovered(final PhoneCodeResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "c81fbf2a51717e1fd052e3336784a4f4") != null) {
                            return;
                        }
                        handleCheckCode(response);
                    }

                    @Override
                    public void dispatchFinal(PhoneCodeResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "6447fdb3784bf8e0eec3939060ae37c8") != null) {
                            return;
                        }
                        handleSuccess(response);
                    }

                    public void handleSuccess(PhoneCodeResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "8d1be14a46e2538acd6e475da6f4b83e") != null) {
                            return;
                        }
                        if ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") != null &&
                                !((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing() &&
                                ZeusTransformUtils.instanceOf((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginActivity.class)) {
                            ((LoginActivity) ZeusTransformUtils.preCheckCast((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
                        }
                        // startTime1 marks passport success; the duration reported below is its
                        // distance from startTime.
                        long startTime1 = System.currentTimeMillis();
                        if (response != null && response.success) {
                            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                                    ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_verifi_success_login, "string", "union_sdk_verifi_success_login")));
                            // The response's verifyCode reaches the account panel under the key
                            // "code" through onSuccess(args).
                            Bundle args = new Bundle();
                            args.putString("code", response.verifyCode);
                            LoginMonitorReporter.reportPhoneLoginPassportSuccess(startTime1 - startTime, "code");
                            // startTime2 equals startTime1, so the later BSDK success report
                            // carries the same duration as the passport report rather than the
                            // time until onResult.
                            final long startTime2 = startTime1;
                            AccountPanelOpenerImpl.getInstance().createAccountPanel((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginPlatform.Mobile, new SocialPlatform.AuthCallback() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void onResult(LoginResult data) {
                                    if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "2abdfbf2a74e061eb36a4745a1a31fca") != null) {
                                        return;
                                    }
                                    // Disabled on success, so the button stays unusable after a
                                    // completed login.
                                    if (view != null) {
                                        view.setEnabled(false);
                                    }
                                    if (data != null && data.data != null) {
                                        // A fixed value on this path; loginWithUserInfo instead
                                        // derives loginWay through loginWayToType.
                                        data.data.loginWay = 2;
                                    }

                                    // The result reaches the LoginViewModel only while the
                                    // activity is alive; the is_auto_login flag and the report
                                    // below are written either way.
                                    if ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") != null &&
                                            !((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                                        LoginViewModel vm = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(
                                                (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                                        vm.getLoginEvent().setValue(data);
                                    }
                                    CachedDataUtils.putBoolean("is_auto_login", true);
                                    if (data != null && data.data != null) {
                                        LoginMonitorReporter.reportPhoneCodeLoginBsdkSuccess(data.data.userId, startTime2 - startTime);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, "448c9eeb77208224938e3076bf9f6461") != null) {
                                        return;
                                    }
                                    // -1L means no user id, so onErrorWithDuration leaves
                                    // response.data null and skips the monitor failure report.
                                    onErrorWithDuration(code, message, -1L);
                                }

                                @Override
                                public void onErrorWithDuration(int code, String message, long ttUserId) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(code), message, new Long(ttUserId)}, this, patchRedirect, false, "d863681a32365b731d3350f7345b826f") != null) {
                                        return;
                                    }
                                    if (view != null) {
                                        view.setEnabled(true);
                                    }
                                    // Errors are wrapped in a LoginResult so that observers of the
                                    // login event receive failures through the same channel as
                                    // successes.
                                    LoginResult response = new LoginResult();
                                    response.code = code;
                                    response.message = message;
                                    // Example: code 1001 with ttUserId 55 yields data.ttUserId =
                                    // 55 and a monitor report; with -1L, data stays null.
                                    if (ttUserId != -1L) {
                                        UserInfoData userInfoData = new UserInfoData();
                                        userInfoData.ttUserId = ttUserId;
                                        response.data = userInfoData;
                                    }

                                    if ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") != null &&
                                            !((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                                        LoginViewModel vm = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(
                                                (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                                        vm.getLoginEvent().setValue(response);
                                    }
                                    CachedDataUtils.putBoolean("is_auto_login", false);
                                    if (response.data != null) {
                                        // When ErrorMessages.isNeedRebind(code) holds, the report
                                        // is tagged bsdk_check_bind_device_success instead of
                                        // bsdk_fail.
                                        String errMsgType = ErrorMessages.isNeedRebind(code) ? "bsdk_check_bind_device_success" : "bsdk_fail";
                                        LoginMonitorReporter.reportPhoneCodeLoginBsdkFailure(code, String.valueOf(code), message, errMsgType);
                                    }

                                    // Sent for every error, whether or not a user id came with it.
                                    UnionEventReporter.reportLoginResultFail(false, 2, code, message);
                                }
                            }).onSuccess(args);
                        } else {
                            // A null or unsuccessful response only re-enables the button; nothing
                            // is toasted or reported.
                            if (view != null) {
                                view.setEnabled(true);
                            }
                        }
                    }

                    public void handleFailure(PhoneCodeResponse response, int code) {
                        if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, patchRedirect, false, "08a5face058882aba5824b814b982472") != null) {
                            return;
                        }
                        if ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") != null &&
                                !((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing() &&
                                ZeusTransformUtils.instanceOf((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginActivity.class)) {
                            ((LoginActivity) ZeusTransformUtils.preCheckCast((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
                        }
                        // The server message is toasted through the application context, and only
                        // while the activity is alive and a response exists.
                        if ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") != null &&
                                !((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing() && response != null) {
                            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), response.message);
                        }
                        if (view != null) {
                            view.setEnabled(true);
                        }
                        // A null response still re-enables the button and clears the input, but
                        // nothing is reported.
                        if (response != null) {
                            UnionEventReporter.reportLoginResultFail(false, 2, code, response.message);
                        }

                        if (ZeusTransformUtils.instanceOf(view, VerificationCodeInput.class)) {
                            ((VerificationCodeInput) ZeusTransformUtils.preCheckCast(view, VerificationCodeInput.class, "jaldalix.plugin.union")).clearText();
                        }
                    }

                    public void handleCheckCode(PhoneCodeResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "8a3ad9448cc82c3e1afdc569b38d68bb") != null) {
                            return;
                        }
                        if ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") != null &&
                                !((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing() &&
                                ZeusTransformUtils.instanceOf((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginActivity.class)) {
                            ((LoginActivity) ZeusTransformUtils.preCheckCast((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
                        }
                        // A null response stops after the loading change and leaves the button
                        // disabled.
                        if (response == null) {
                            return;
                        }
                        SecureCodeHelper.showCheckCode((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), response.checkTicket, new SecureCodeHelper.CheckCodeCallback() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onCheckCodeResult(boolean success, String ticket) {
                                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), ticket}, this, patchRedirect, false, "b200ee2bca46b79b2a08daa2fb1467d6") != null) {
                                    return;
                                }
                                // Passes null where the first send passed "user_info"; the
                                // dialog's success flag and ticket are not used.
                                accountApi.dispatchSimpleRequest(mobile, 27, pendingVerifyCode, null, null,
                                        sendCodeCallback);
                            }
                        });
                    }
                };
            }
            // Disabled before sending; handleFailure, the unsuccessful branch of handleSuccess and
            // onErrorWithDuration re-enable it.
            if (view != null) {
                view.setEnabled(false);
            }
            // Written before the dispatch so that a check-code re-send triggered by this request
            // uses this code.
            pendingVerifyCode = verifyCode;
            accountApi.dispatchSimpleRequest(mobile, 27, verifyCode, "user_info", null,
                    sendCodeCallback);
        }
    }
}
