/*
 * Runs one real-name verification request and turns the server's answer into a callback. The
 * entered name and identity number are checked locally except on the CONFIRM step, then posted to
 * IdentityApi.verify with the step, an optional ticket and the cached account's token. Each
 * outcome is reported both through UnionEventReporter and through a RealNameAuthReporter whose
 * start time is set just before the request. A successful answer whose step is not DONE goes
 * straight to the callback; a final success updates the cached account and login state first;
 * failures show a toast where possible and call onFailed with null.
 */
package fennovio.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import android.text.TextUtils;

import java.util.HashMap;

public class RealNameAuthStarter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 实名认证入口
     *
     * @param activity        当前Activity
     * @param source          来源
     * @param realName        真实姓名
     * @param identityNumber  身份证号
     * @param step            校验步骤
     * @param ticket          票据
     * @param callback        结果回调
     */
    public void startAuth(
            Activity activity,
            String source,
            String realName,
            String identityNumber,
            ConfirmStep step,
            String ticket,
            ICallback<Object> callback) {
        if (PatchProxy.proxy(new Object[]{activity, source, realName, identityNumber, step, ticket, callback}, this, patchRedirect, false, "792890b9228b4337f2a444f0d1255bcb") != null) {
            return;
        }
        // The activity and callback are rewrapped for the "jaldalix.plugin.union" plugin. Every later
        // use goes through these wrapped values, including finalActivity1 and the network
        // callbacks.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(
                activity, Activity.class, "jaldalix.plugin.union");
        ICallback wrappedCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(
                callback, ICallback.class, "jaldalix.plugin.union");
        // The start and request events are sent before local validation, so input rejected locally
        // is still counted as a request.
        UnionEventReporter.reportRealNameVerifyStart();
        UnionEventReporter.reportNameVerifyRequest(source, ConfirmStep.toWireName(step));

        // 前端本地校验（CONFIRM 步骤跳过）
        if (step != ConfirmStep.CONFIRM) {
            // On any step other than CONFIRM, realName and identityNumber must be non-null because
            // trim is called on them; only the trimmed values are validated, while the untrimmed
            // ones go into the request body.
            if (!CredentialValidator.isValidCredentials(realName.trim(), identityNumber.trim())) {
                Activity finalActivity = activity;
                CustomToast.showToast(finalActivity, finalActivity.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_authentication_params_fail, "string", "union_sdk_real_name_authentication_params_fail")));
                // A local rejection reports code -1 and calls onFailed with null, with no network
                // request and no RealNameAuthReporter event.
                UnionEventReporter.reportNameVerifyResult(source, false, -1, "用户未输入真实身份信息", ConfirmStep.toWireName(step));
                wrappedCallback.onFailed(null);
                return;
            }
        }

        RealNameAuthReporter realNameAuthReporter = new RealNameAuthReporter();
        // The anonymous callback cannot capture activity because the parameter is reassigned above
        // and so is not effectively final; this copy holds the wrapped activity.
        Activity finalActivity1 = activity;

        // The API is created on every call from a Retrofit instance for the bsdkDomain in the
        // current network settings.
        IdentityApi api = (IdentityApi) ZeusTransformUtils.preCheckCast(((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union"))
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                .create(IdentityApi.class), IdentityApi.class, "jaldalix.plugin.union");

        HashMap<String, Object> body = new HashMap<>();
        body.put("real_name", realName);
        body.put("identity_number", identityNumber);
        body.put("step", ConfirmStep.toWireName(step));
        // The ticket is sent only for GUARDIAN and CONFIRM; other steps leave the key out even
        // when a ticket is passed.
        if (step == ConfirmStep.GUARDIAN || step == ConfirmStep.CONFIRM) {
            body.put("ticket", ticket);
        }

        // Without a cached account the body carries neither token nor user_id.
        AccountInfo cachedAccount = AccountManager.getInstance().getCachedAccount();
        if (cachedAccount != null) {
            body.put("token", cachedAccount.getToken());
            body.put("user_id", cachedAccount.getUserId());
        }

        // The start time is taken just before enqueue, so the reported duration covers the network
        // round trip and the response handling up to reportAuthDuration.
        realNameAuthReporter.setStartTime(System.currentTimeMillis());
        // enqueue runs the request asynchronously, and the outcome arrives later in onResponse or
        // onFailure.
        api.verify(true, body).enqueue(new Callback<VerifyResponse>() {
            public void onResponse(Call<VerifyResponse> call, SsResponse<VerifyResponse> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, "d92f2eb37fa33829bc1e5efaae6a7e32") != null) {
                    return;
                }
                // A null body skips both success branches, so it fails with no toast and no
                // RealNameAuthReporter event, only the result event below.
                VerifyResponse resp = (VerifyResponse) ZeusTransformUtils.preCheckCast(response.body(), VerifyResponse.class, "jaldalix.plugin.union");
                // An answer whose step is not DONE waits for the guardian's steps: the page goes
                // on, nothing is verified yet. The success path marks the cached account verified,
                // sets privacy agreement and refreshes the floating red dot. It reports duration
                // with user id -1 when no account is cached.
                if (resp != null && resp.isSuccess() && resp.data != null && ConfirmStep.fromWireName(resp.data.step) != ConfirmStep.DONE) {
                    // For example, a successful answer whose data.step parses to GUARDIAN lands
                    // here: the callback receives the data, and no account or login field changes.
                    wrappedCallback.onSuccess(resp.data);
                } else if (resp != null && resp.isSuccess()) {
                    AccountInfo account = AccountManager.getInstance().getCachedAccount();
                    if (account != null) {
                        account.setVerified(true);
                    }
                    UnionManager.getInstance().setPrivacyAgreed(true);
                    ((IFloatingService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IFloatingService.class), IFloatingService.class, "jaldalix.plugin.union")).refreshRedDot(true);
                    if (account != null) {
                        UnionEventReporter.reportLoginWindow(account.getUserType());
                        realNameAuthReporter.reportAuthDuration(account.getUserId());
                    } else {
                        realNameAuthReporter.reportAuthDuration(-1L);
                    }
                    // ageType is copied into both the cached account and the stored login
                    // response, which is marked verified too (a login screen closing replays it).
                    // When data is absent, -1 is posted instead.
                    if (resp.data != null) {
                        if (account != null) {
                            account.setAgeType(resp.data.ageType);
                        }
                        if (AccountManager.getInstance().getLoginResponse() != null && AccountManager.getInstance().getLoginResponse().data != null) {
                            AccountManager.getInstance().getLoginResponse().data.ageType = resp.data.ageType;
                            AccountManager.getInstance().getLoginResponse().data.isVerified = true;
                        }
                        LoginEvents.postEventWithExtra(resp.code, resp.message, resp.data.ageType);
                    } else {
                        LoginEvents.postEventWithExtra(resp.code, resp.message, -1);
                    }
                    // The final success also passes resp.data, which may be null here.
                    wrappedCallback.onSuccess(resp.data);
                } else {
                    // Failure means either resp is null or isSuccess is false; an empty message
                    // shows no toast.
                    if (resp != null) {
                        if (!TextUtils.isEmpty(resp.message)) {
                            CustomToast.showToast(finalActivity1, resp.message);
                        }
                        if (AccountManager.getInstance().getCachedAccount() != null) {
                            // The error is attributed to the cached account's user id, or to -1
                            // when no account is cached.
                            realNameAuthReporter.reportAuthError(AccountManager.getInstance().getCachedAccount().getUserId(), resp.code, resp.message);
                        } else {
                            realNameAuthReporter.reportAuthError(-1L, resp.code, resp.message);
                        }
                    }
                    wrappedCallback.onFailed(null);
                }
                // The result event is sent after the callback in every onResponse branch, using
                // the server's code and message, or -1 and a fixed message when there is no body.
                if (resp != null) {
                    UnionEventReporter.reportNameVerifyResult(source, resp.isSuccess(), resp.code, resp.message, ConfirmStep.toWireName(step));
                } else {
                    UnionEventReporter.reportNameVerifyResult(source, false, -1, "real name error", ConfirmStep.toWireName(step));
                }
            }

            public void onFailure(Call<VerifyResponse> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, patchRedirect, false, "62a780f469f52857e30a9be3e0d51946") != null) {
                    return;
                }
                // The toast is skipped when the activity is already finishing.
                if (finalActivity1 != null && !finalActivity1.isFinishing()) {
                    CustomToast.showToast(finalActivity1, finalActivity1.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_authentication_network_fail, "string", "union_sdk_real_name_authentication_network_fail")));
                }
                // Transport failures use code -3000 in both reports, with the throwable's message
                // or a fixed text when there is no throwable.
                UnionEventReporter.reportNameVerifyResult(source, false, -3000, t != null ? t.getMessage() : "real name error", ConfirmStep.toWireName(step));
                if (AccountManager.getInstance().getCachedAccount() != null) {
                    realNameAuthReporter.reportAuthError(AccountManager.getInstance().getCachedAccount().getUserId(), -3000, t != null ? t.getMessage() : "real name error");
                } else {
                    realNameAuthReporter.reportAuthError(-1L, -3000, t != null ? t.getMessage() : "real name error");
                }
                // Like each onResponse branch, this path calls the callback exactly once.
                wrappedCallback.onFailed(null);
            }
        });
    }
}
