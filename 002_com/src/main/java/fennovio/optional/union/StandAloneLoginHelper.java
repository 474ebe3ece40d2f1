/*
 * Runs an automatic device login in two requests. It first fetches "user_info" through the account
 * request API, and on a successful response it passes the returned auth code to loginByCode with
 * the Device platform. Each callback outcome, including the transport error in handleCode, ends in
 * postLoginResult. On success that method updates header info and the cached account, and in every
 * case it posts a LoginUserInfoData of type 10 on the EventBus. An unverified user first goes
 * through the real-name panel, and the event is posted once that panel reports back. Durations
 * measured from a single start time go to the monitor reporter.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginMonitorReporter;
import jaldalix.optional.union.AccountPanelOpenerImpl;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.greenrobot.eventbus.EventBus;

public class StandAloneLoginHelper {
    private static final String TAG = "StandAloneLoginHelper";

    /**
     * 单机游戏自动登录
     */
    public static void startAutoLogin() {

        AccountRequestApi requestDispatcher = AccountServiceFactory.create(UnionManager.getInstance().getAppContext());

        // startTime is captured once, before the first request. The passport duration and the
        // later bsdk duration both count from it, so the bsdk figure includes the passport request
        // time.
        final long startTime = System.currentTimeMillis();

        requestDispatcher.fetchMapped("user_info", null, new RequestCallback<PassportResponse>() {
            @Override
            public void dispatchFinal(PassportResponse response) {
                if (response != null && response.success) {

                    LoginMonitorReporter.reportDeviceLoginPassportSuccess(System.currentTimeMillis() - startTime);

                    String code = response.authCode;
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    SocialPlatform.AuthCallback callback = new SocialPlatform.AuthCallback() {
                        @Override
                        public void onResult(LoginResult result) {
                            long currentTime = System.currentTimeMillis();
                            if (result.data != null) {
                                // Stamps login way 5 on the data before posting. This is the same
                                // value the class passes to reportLoginResultFail for this flow.
                                result.data.loginWay = 5;
                            }
                            postLoginResult(result);
                            if (UnionManager.getInstance().getAppContext() != null) {
                                // is_auto_login is stored as true whenever onResult fires,
                                // whatever the result code, and onError stores false. Both writes
                                // happen only when the app context exists.
                                CachedDataUtils.putBoolean("is_auto_login", true);
                            }
                            if (result.data != null) {
                                LoginMonitorReporter.reportVisitorBsdkLoginSuccess(result.data.userId,
                                        currentTime - startTime);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            LoginResult code = new LoginResult();
                            code.code = errorCode;
                            code.message = errorMsg;
                            postLoginResult(code);
                            if (UnionManager.getInstance().getAppContext() != null) {
                                CachedDataUtils.putBoolean("is_auto_login", false);
                            }
                            UnionEventReporter.reportLoginResultFail(true, 5, errorCode, errorMsg);
                            LoginMonitorReporter.reportDeviceBsdkLoginFailure(errorCode, errorMsg, "bsdk_fail");
                            ALogger.d(TAG, "stand alone device login fail(1). errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        }

                        @Override
                        public void onErrorWithDuration(int errorCode, String errorMsg, long duration) {
                            // The duration is discarded and the failure is handled exactly like
                            // onError.
                            onError(errorCode, errorMsg);
                        }
                    };
                    AccountPanelOpenerImpl.getInstance().loginByCode(null, LoginPlatform.Device, callback,
                            code);
                }

            }

            @Override
            public void handleCode(PassportResponse response, int errorCode) {

                String msg = response != null ? response.errorMessage : "";
                // A code of -1005 with no server message gets the localized network-error text.
                // Any other code keeps the server message, and a null response gives "".
                if (TextUtils.isEmpty(msg) && errorCode == -1005) {
                    msg = UnionManager.getInstance().getAppContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
                }

                LoginResult loginResult = new LoginResult();
                loginResult.code = errorCode;
                loginResult.message = msg;
                postLoginResult(loginResult);
                UnionEventReporter.reportLoginResultFail(true, 5, errorCode, msg);
                ALogger.d(TAG, "stand alone device login fail(2). errorCode = " + errorCode + ", errorMsg = " + msg);
            }
        });
    }

    /**
     * A null result is ignored and nothing is posted. Success requires code 0 and non-null data,
     * so code 0 with null data falls into the failure branch.
     */
    private static void postLoginResult(LoginResult result) {
        if (result == null) {
            return;
        }

        if (result.code == 0 && result.data != null) {
            UserInfoData data = result.data;
            // The header gets the user id and the login-way code mapped from userType, not the
            // loginWay field.
            HeaderInfoManager.setUserInfo(data.userId, String.valueOf(UnionEventReporter.mapLoginWayCode(data.userType)));
            AccountManager.getInstance().setCachedAccount(AccountManager.getInstance().toAccountInfo(data));
            // The event carries the cached account just set, together with the result's code and
            // message.
            ParamHolder accountInfoResult = new ParamHolder();
            accountInfoResult.detail = AccountManager.getInstance().getCachedAccount();
            accountInfoResult.code = result.code;
            accountInfoResult.message = result.message;
            final LoginUserInfoData userInfo = new LoginUserInfoData(accountInfoResult, 10);

            // For an unverified user the event is held back until the real-name panel calls back.
            // The panel's success or failure decides what the event contains, not whether it is
            // posted.
            if (!data.isVerified) {
                HealthManager.getInstance().openRealNamePanel(3, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        postUserInfoEvent(result);
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        postUserInfoEventOnFailed(result);
                    }

                    public void postUserInfoEvent(UserInfoResult result) {
                        // the account as the real name left it (verified), not as it was before
                        accountInfoResult.detail = AccountManager.getInstance().getCachedAccount();
                        EventBus.getDefault().post(userInfo);
                    }

                    public void postUserInfoEventOnFailed(UserInfoResult result) {
                        // On failure, detail keeps the account cached before the panel opened.
                        EventBus.getDefault().post(userInfo);
                    }
                });
            } else {
                EventBus.getDefault().post(userInfo);
            }

        } else {
            // A failed login posts an event with null detail, then clears the open id and resets
            // the header user to 0 and an empty login way.
            final LoginUserInfoData userInfo = new LoginUserInfoData(null, 10);
            EventBus.getDefault().post(userInfo);
            UnionManager.getInstance().setSdkOpenId("");
            HeaderInfoManager.setUserInfo(0L, "");
        }
    }
}
