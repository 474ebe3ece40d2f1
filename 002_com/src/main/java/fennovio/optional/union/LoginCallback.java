/*
 * Handles the server reply to a plain login request sent by UnionLoginManager.login. On a reply,
 * the manager's cacheStandAloneLogin stores the returned token and open id and builds the result.
 * Code 0 goes to the caller's onSuccess, then refreshes the user cache and VIP status, posts a
 * LoginSuccessEvent and reports success. Other codes go to onFailed with event and monitor
 * reports. A transport failure yields code -3000 with message network error.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginEventReporter;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.SdkUserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginCallback implements Callback<SdkUserInfo> {

    /**
     * Shared manager whose helpers build the result and whose extraInfo map supplies the user id
     * for monitor reports.
     */
    final UnionLoginManager outer;
    final IAccountCallback callback;
    final LoginParams loginParams;

    LoginCallback(UnionLoginManager outer, IAccountCallback callback, LoginParams loginParams) {
        this.outer = outer;
        this.callback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                IAccountCallback.class, "jaldalix.plugin.union");
        this.loginParams = loginParams;
    }

    @Override
    public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
        call = (Call<SdkUserInfo>) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // With no caller callback, nothing is cached or reported for this reply.
        if (callback == null) {
            return;
        }
        UserInfoResult result = outer
                .cacheStandAloneLogin(
                        response
                                .body(),
                        loginParams);
        // Computed before the branch, so both the success and the failure reports carry it.
        boolean isNewUser = outer.isPackageNewUser2(response.body());
        if (result.code == 0) {
            callback.onSuccess(result);

            UserInfoCache.Companion.getInstance().refreshUpToDate(loginParams.getTimestamp());
            VipStatusManager.INSTANCE.refresh();

            EventBus.getDefault().post(new LoginSuccessEvent(loginParams.getTimestamp()));
            UnionEventReporter.reportLoginSuccess(loginParams.getToken(), loginParams.getType(), loginParams.getExpireTime().longValue(),
                    response.body().getData().getSdkOpenId(), 0, "success", isNewUser);
            if (response.body() != null && response.body().getData() != null) {
                HealthDataHandler.handleHealthData(response.body().getData().getHealthInfo());
            }
        } else {
            // Only code -4201 shows the server message as a toast, and the toast is skipped when
            // no app context is available.
            if (result.code == -4201) {
                Context context = (Context) ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                        "jaldalix.plugin.union");
                if (context != null) {
                    CustomToast.showToast(context, result.message);
                }
            }
            UnionEventReporter.reportLoginResult(loginParams.getToken(),
                    loginParams.getExpireTime().longValue(), "", result.code, result.message, isNewUser);
            callback.onFailed(result);

            // 上报登录失败
            if (outer.extraInfo != null && outer.extraInfo.containsKey("userId")) {
                // The userId value must be a Long, since this cast unboxes it; the else branch
                // covers a map without that key or no map at all.
                LoginMonitorReporter.reportLoginFailure(result.code, result.message, (long) outer.extraInfo.get("userId"));
            } else {
                LoginMonitorReporter.reportLoginFailureByCode(result.code, result.message);
            }
        }

    }

    @Override
    public void onFailure(Call<SdkUserInfo> call, Throwable t) {
        call = (Call<SdkUserInfo>) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        if (callback != null) {
            // toUserInfoResult(null) gives code -3000 with message network error, while the event
            // report below uses the throwable's own message instead.
            callback.onFailed(outer.toUserInfoResult(null));
        }
        boolean isNewUser = outer.isPackageNewUser2(null);
        UnionEventReporter.reportLoginResult(loginParams.getToken(), loginParams.getExpireTime().longValue(),
                "", -3000, t.getMessage(), isNewUser);
    }

}
