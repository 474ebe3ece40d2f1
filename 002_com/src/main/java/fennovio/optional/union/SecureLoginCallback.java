/*
 * Handles the server reply to a login started by UnionLoginManager.loginAndSecure, where a
 * successful login becomes the active session. buildLoginResult first stores the returned open id,
 * tags and header info in UnionManager, and updateLocalOpenId then writes that open id into the
 * saved user record; both run before the code is checked. Code 0 notifies the caller, refreshes
 * caches, posts a LoginSuccessEvent, hands the user to ISecureService and reports success with the
 * time since the request was prepared. Any other code, or a transport failure, clears the session
 * and header info before the caller hears onFailed.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginUtils;
import jaldalix.optional.union.LoginEventReporter;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.SdkUserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.greenrobot.eventbus.EventBus;

public class SecureLoginCallback implements Callback<SdkUserInfo> {

    final UnionLoginManager outer;
    final IAccountCallback callback;
    final LoginParams loginParams;
    /**
     * Wall-clock milliseconds taken before the request was built; the end time minus this value
     * gives the monitor duration.
     */
    final long startTime;

    SecureLoginCallback(UnionLoginManager outer, IAccountCallback callback, LoginParams loginParams, long startTime) {
        this.outer = outer;
        this.callback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                IAccountCallback.class, "jaldalix.plugin.union");
        this.loginParams = loginParams;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
        call = (Call<SdkUserInfo>) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // A missing callback stops here, so neither the session state nor the stored record is
        // updated.
        if (callback == null) {
            return;
        }
        UserInfoResult result = outer.buildLoginResult(response.body(), loginParams);
        // Must follow buildLoginResult, because the stored record receives whatever open id
        // UnionManager holds when the database delivers its list.
        outer.updateLocalOpenId(loginParams.getTimestamp());
        boolean isNewUser = outer.isPackageNewUser2(response.body());
        if (result.code == 0) {
            // Taken before onSuccess, so the reported duration excludes the caller's own handling;
            // for example, a start of 1000 and an end of 1850 report 850 ms.
            long endTime = System.currentTimeMillis();
            callback.onSuccess(result);

            UserInfoCache.Companion.getInstance().refreshUpToDate(loginParams.getTimestamp());
            VipStatusManager.INSTANCE.refresh();


            EventBus.getDefault().post(new LoginSuccessEvent(loginParams.getTimestamp()));
            // Receives the login type and the open id that buildLoginResult has just set.
            ISecureService secureService = (ISecureService) ServiceManager.getService(ISecureService.class);
            secureService.setUserInfo(loginParams.getType(), UnionManager.getInstance().getSdkOpenId());

            UnionEventReporter.reportLoginSuccess(loginParams.getToken(), loginParams.getType(), loginParams.getExpireTime().longValue(),
                    UnionManager.getInstance().getSdkOpenId(), 0, "success", isNewUser);

            // Any exception here, including a userId in extraInfo that is not a Long, is logged
            // and does not stop the health data step.
            try {
                if (outer.extraInfo != null && outer.extraInfo.containsKey("userId")) {
                    LoginMonitorReporter.reportLoginSuccess((long) outer.extraInfo.get("userId"),
                            UnionManager.getInstance().getSdkOpenId(), endTime - startTime);
                } else {
                    LoginMonitorReporter.reportLoginSuccess(UnionManager.getInstance().getUid(),
                            UnionManager.getInstance().getSdkOpenId(), endTime - startTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ALogger.e("gsdk_login", "", e);
            }
            if (response.body() != null && response.body().getData() != null) {
                HealthDataHandler.handleHealthData(response.body().getData().getHealthInfo());
            }
        } else {
            if (result.code == -4201) {
                Context context = (Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                        "jaldalix.plugin.union");
                if (context != null) {
                    CustomToast.showToast(context, result.message);
                }
            }

            // Reported before the reset, so the open id is the one buildLoginResult may have just
            // stored.
            UnionEventReporter.reportLoginResult(loginParams.getToken(),
                    loginParams.getExpireTime().longValue(), UnionManager.getInstance().getSdkOpenId(), result.code, result.message, isNewUser);

            // The session and header user are cleared before onFailed, so the caller already sees
            // a logged-out state.
            UnionManager.getInstance().reset();
            HeaderInfoManager.setUserInfo(0L, "");
            callback.onFailed(result);

            {
                Context context = (Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                        "jaldalix.plugin.union");
                // Shows the failing result through LoginUtils with the app context, for every
                // non-zero code, after the optional toast.
                LoginUtils.showLoginResult(context, result);
            }

            // 上报登录失败
            if (outer.extraInfo != null && outer.extraInfo.containsKey("userId")) {
                LoginMonitorReporter.reportLoginFailure(result.code, result.message, (long) outer.extraInfo.get("userId"));
            } else {
                LoginMonitorReporter.reportLoginFailureByCode(result.code, result.message);
            }

        }

    }

    @Override
    public void onFailure(Call<SdkUserInfo> call, Throwable t) {
        call = (Call<SdkUserInfo>) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // A transport failure clears the session first, so the open id in the report below is read
        // after the reset.
        UnionManager.getInstance().reset();
        HeaderInfoManager.setUserInfo(0L, "");
        // Code -3000 with message network error goes to the display and the callback; the reports
        // below use the throwable's message.
        UserInfoResult result = outer.toUserInfoResult(null);

        {
            Context context = (Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                    "jaldalix.plugin.union");
            LoginUtils.showLoginResult(context, result);
        }
        if (callback != null) {
            callback.onFailed(result);
        }
        boolean isNewUser = outer.isPackageNewUser2(null);
        UnionEventReporter.reportLoginResult(loginParams.getToken(), loginParams.getExpireTime().longValue(),
                UnionManager.getInstance().getSdkOpenId(), -3000, t.getMessage(), isNewUser);

        // The monitor report is only made when a throwable was passed in.
        if (t != null) {
            // 上报登录失败
            if (outer.extraInfo != null && outer.extraInfo.containsKey("userId")) {
                LoginMonitorReporter.reportLoginFailure(-3000, t.getMessage(), (long) outer.extraInfo.get("userId"));
            } else {
                LoginMonitorReporter.reportLoginFailureByCode(-3000, t.getMessage());
            }
        }
    }

}
