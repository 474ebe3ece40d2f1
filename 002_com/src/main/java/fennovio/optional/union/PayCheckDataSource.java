/*
 * Runs the server-side pre-check that a payment must pass before it continues. startPay builds the
 * order query from the PayInfo. For the game type CloudManager marks through isGameTypeOne, it
 * also attaches a standalone phone login token, logging in first when that token is empty.
 * checkPay then shows a loading dialog, sends the query through PayApi and turns the reply into
 * one onCheckSuccess or onCheckFailed call on the caller's callback. The exception is real-name
 * verification, which later either retries the check or fails it. The loading dialog and the
 * activity are instance state shared across these steps and reset when each request ends.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayCheckResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCheckDataSource {
    private static final String TAG = "PayCheckDataSource";

    /**
     * Used only when the check reply is not successful and has no body; no other path uses this
     * code.
     */
    private static final int ERROR_CODE = -4001;
    /**
     * Shared by checkPay and its response handlers. A dialog is created only while this is null,
     * and every finished request dismisses it and sets it back to null, so a retry after
     * verification gets a fresh dialog.
     */
    PayCheckDialog loadingDialog;
    /**
     * Holds the activity of the current startPay call until clearActivity drops it at the end of a
     * check request.
     */
    private Context activity;

    /**
     * When a login is needed, no check request starts until the login callback runs, so this
     * method returns before any network call in that case.
     */
    public void startPay(Activity activity, final PayInfo info, final UnionPayProcessor.PayCheckCallback callback) {
        this.activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        final Activity finalActivity = (Activity) this.activity;
        // These keys are the request fields. callback_url and extra_info become empty strings when
        // null. Every other value goes in exactly as PayInfo returns it, so a null product field
        // is stored as a null value.
        final Map<String, String> queryMap = new HashMap<>();
        queryMap.put("cp_order_id", info.getCpOrderId());
        queryMap.put("sdk_open_id", info.getSdkOpenId());
        // The amount is sent as a decimal string in cents; for example, 199 becomes "199".
        queryMap.put("total_amount", String.valueOf(info.getAmountInCent()));
        queryMap.put("product_id", info.getProductId());
        queryMap.put("product_name", info.getProductName());
        queryMap.put("product_desc", info.getProductDesc());
        if (info.getCallbackUrl() == null) {
            queryMap.put("callback_url", "");
        } else {
            queryMap.put("callback_url", info.getCallbackUrl());
        }
        if (info.getExtraInfo() == null) {
            queryMap.put("extra_info", "");
        } else {
            queryMap.put("extra_info", info.getExtraInfo());
        }

        // This service is resolved once and passed down to checkPay, so the login, health warning
        // and verification flows there all use the same instance.
        final IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
        // The token matters only for game type one. With an empty token the check cannot start
        // yet, so the login runs first and the request is issued from its success callback.
        if (CloudManager.getInstance().isGameTypeOne() && TextUtils.isEmpty(accountService.getStandAlonePhoneLoginToken())) {
            ALogger.w(TAG, "standalone pay without token, need to login");
            accountService.startStandAlonePhoneLogin(finalActivity, null, new IAccountCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult userInfo) {
                    userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                    handleLoginSuccess(userInfo);
                }

                @Override
                public void onFailed(UserInfoResult userInfo) {
                    userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                    handleLoginFailure(userInfo);
                }

                public void handleLoginSuccess(UserInfoResult loginUserInfo) {
                    // The token is read after the login succeeds, so it is the newly issued one.
                    // It is added to the same map built above.
                    queryMap.put("mobile_access_token", accountService.getStandAlonePhoneLoginToken());
                    checkPay(finalActivity, info, callback, queryMap, accountService);
                }

                public void handleLoginFailure(UserInfoResult loginUserInfo) {
                    // A null login result maps to code -1 and the message "StandAlonePhoneLogin
                    // Error", both in the event report and in the result given to onCheckFailed.
                    // No check request is sent and no dialog was shown on this path.
                    PayEventReporter.reportCreateProductResult(info, false, loginUserInfo == null ? -1 : loginUserInfo.code, loginUserInfo == null ? "StandAlonePhoneLogin Error" : loginUserInfo.message);
                    PayCheckResult result = new PayCheckResult();
                    result.code = loginUserInfo != null ? loginUserInfo.code : -1;
                    result.msg = loginUserInfo != null ? loginUserInfo.message : "StandAlonePhoneLogin Error";
                    callback.onCheckFailed(result);
                    ALogger.w(TAG, "startStandAlonePhoneLogin fail " + loginUserInfo);
                }
            });
        } else {
            // Reached when the game is not type one or a token already exists. Only type one adds
            // the token field, so other games send the query without mobile_access_token.
            if (CloudManager.getInstance().isGameTypeOne()) {
                queryMap.put("mobile_access_token", accountService.getStandAlonePhoneLoginToken());
            }
            checkPay(finalActivity, info, callback, queryMap, accountService);
        }
    }

    /**
     * Can be called again with the same query map and service, which is how the verification flow
     * retries. The result arrives on the callback passed in, not through a return value.
     */
    final void checkPay(Context activity, final PayInfo info,
                        final UnionPayProcessor.PayCheckCallback callback, Map<String, String> queryMap, IAccountService service) {
        activity = (Context) ZeusTransformUtils.wrapperContextForParams(activity, Context.class, "jaldalix.plugin.union");
        queryMap = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(queryMap, Map.class, "jaldalix.plugin.union");
        service = (IAccountService) ZeusTransformUtils.wrapperContextForParams(service, IAccountService.class, "jaldalix.plugin.union");

        // Without an activity the request still runs, just with no dialog. A dialog still open
        // from an unfinished earlier request is reused rather than stacked.
        if (activity != null && loadingDialog == null) {
            loadingDialog = new PayCheckDialog(activity);
            loadingDialog.show();
        }
        final Context finalContext = activity;
        final IAccountService finalAccountService1 = service;
        final Map<String, String> finalQueryMap = queryMap;

        // The request event is logged before sending. Every branch below logs a matching result
        // event, except the verification hand-off, which logs one only if verification fails.
        PayEventReporter.reportCreateProductRequest(info);
        PayApi payApi = (PayApi) ZeusTransformUtils.preCheckCast(((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(PayApi.class), PayApi.class, "jaldalix.plugin.union");
        // enqueue makes the call asynchronous, so checkPay returns before any outcome reaches the
        // callback.
        payApi.queryPayBenefits(true, queryMap).enqueue(new Callback<PayCheckResult>() {
            @Override
            public void onResponse(Call<PayCheckResult> call, SsResponse<PayCheckResult> response) {
                call = (Call<PayCheckResult>) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                try {
                    // Success needs three things: a successful response, a non-null body, and the
                    // body's own isSuccess. A successful response whose body reports an error
                    // still goes to the failure branch.
                    if (response.isSuccessful() && response.body() != null && ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isSuccess()) {
                        ALogger.d(TAG, "check pay success, now open cashier");
                        // The success event, with code 0 and an empty message, is reported only
                        // after onCheckSuccess returns.
                        callback.onCheckSuccess((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union"));
                        PayEventReporter.reportCreateProductResult(info, true, 0,"");
                    } else {
                        // With a failed response and a null body, the failure is reported with
                        // ERROR_CODE and onCheckFailed is invoked.
                        if (response.body() != null) {
                            ALogger.d(TAG, "check pay failed, " + response.body());
                            // The branches are tried in order and the first match wins. Apart from
                            // the verification branch, each one falls through to the shared
                            // failure report and onCheckFailed below, so these branches only add a
                            // side effect such as a login, a warning or a panel. The token branch
                            // also requires game type one.
                            if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isSingleTokenError() && CloudManager.getInstance().isGameTypeOne()) { //token错误
                                ALogger.d(TAG, "token error, startStandAlonePhoneLogin");
                                // This login does not retry the check. Success only shows a toast
                                // and failure does nothing, while the current payment is still
                                // failed by the report and onCheckFailed after this chain.
                                finalAccountService1.startStandAlonePhoneLogin(finalContext, null, new IAccountCallback<UserInfoResult>() {
                                    @Override
                                    public void onSuccess(UserInfoResult userInfo) {
                                        userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                                        handleLoginSuccess(userInfo);
                                    }

                                    @Override
                                    public void onFailed(UserInfoResult userInfo) {
                                        userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                                        handleLoginFailure(userInfo);
                                    }

                                    public void handleLoginSuccess(UserInfoResult loginUserInfo) {
                                        CustomToast.showToast(finalContext, "登录成功");
                                    }

                                    public void handleLoginFailure(UserInfoResult loginUserInfo) {
                                    }
                                });

                            } else if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isMonthlyPaymentLimit()) {
                                // The body's msg is shown through healthWarning before the shared
                                // failure path reports it.
                                ALogger.d(TAG, "pay fail with MonthlyPaymentLimit");
                                finalAccountService1.healthWarning(finalContext, ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).msg);
                            }
                            // 待实名认证
                            else if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isNeedVerified()) {
                                ALogger.d(TAG, "pay fail with NeedVerified");
                                // Sends a name_verify_click event with auth type 0 before the
                                // verification flow opens.
                                reportNameVerifyClick(0);

                                // Only this branch defers the outcome. On success it reruns
                                // checkPay with the same query and service, which shows a new
                                // dialog and sends a new request. On failure it reports and fails
                                // with the code and message of this response's body.
                                finalAccountService1.healthRealNameVerify(finalContext, ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).msg, true, false, "pay", new IAccountCallback<UserInfoResult>() {
                                    @Override
                                    public void onSuccess(UserInfoResult userInfo) {
                                        userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                                        retryAfterVerify(userInfo);
                                    }

                                    @Override
                                    public void onFailed(UserInfoResult userInfo) {
                                        userInfo = (UserInfoResult) ZeusTransformUtils.preCheckCast(userInfo, UserInfoResult.class, "jaldalix.plugin.union");
                                        handleVerifyFailure(userInfo);
                                    }

                                    public void retryAfterVerify(UserInfoResult verifyInfo) {
                                        // 实名完成后重新发起支付校验
                                        checkPay(finalContext, info, callback, finalQueryMap, finalAccountService1);
                                    }

                                    // The response is captured from the enclosing onResponse, so
                                    // the reported failure describes the original check reply; the
                                    // verification result itself is ignored.
                                    public void handleVerifyFailure(UserInfoResult verifyInfo) {
                                        // 验证失败直接结束支付
                                        PayEventReporter.reportCreateProductResult(info, false, ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).code, ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).msg);
                                        callback.onCheckFailed((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union"));
                                    }
                                });
                                // The return skips the shared failure report and onCheckFailed.
                                // The finally block still runs, so the dialog is dismissed and the
                                // activity cleared while verification is open.
                                return;
                            }
                            // 游客
                            else if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isTourist()) {
                                ALogger.d(TAG, "pay fail with isTourist");
                                // The account service is looked up again from ServiceManager
                                // rather than using the instance passed in. The panel receives the
                                // fixed arguments 3, "pay" and false.
                                IAccountService accountS = (IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
                                accountS.openDeviceUpgradePanel(finalContext, 3, "pay", false);
                            } else if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isSinglePaymentLimit() || ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isMinorLimit() || ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isPaymentLimit()) {
                                // The three payment-limit cases only log; the outcome comes from
                                // the shared failure path below.
                                ALogger.d(TAG, "pay fail with payment limit");
                            }
                            // Shared failure path: the server's own code and msg are reported, and
                            // the body itself is handed to onCheckFailed.
                            PayEventReporter.reportCreateProductResult(info, false, ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).code, ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).msg);
                            callback.onCheckFailed((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union"));
                        } else {
                            ALogger.w(TAG, "check pay failed with empty body");
                            PayCheckResult emptyResult = new PayCheckResult();
                            emptyResult.code = ERROR_CODE;
                            emptyResult.msg = "check pay failed";
                            PayEventReporter.reportCreateProductResult(info, false, emptyResult.code, emptyResult.msg);
                            callback.onCheckFailed(emptyResult);
                        }
                    }
                } finally {
                    // The finally block runs after every onResponse path, including the early
                    // return and any exception thrown from the callback. So the dialog is closed
                    // once the response has been handled.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // This clear, together with the one in onFailure, drops the activity field
                    // however the check ends. A verification retry uses the captured context, not
                    // this field.
                    clearActivity();
                }
            }

            @Override
            public void onFailure(Call<PayCheckResult> call, Throwable e) {
                call = (Call<PayCheckResult>) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                // Reached when the call fails without a response. The event gets code -1 and the
                // localized message, while the callback's result carries getMessage, which can
                // differ from it and can be null.
                PayEventReporter.reportCreateProductResult(info, false, -1, e.getLocalizedMessage());
                //服务器异常
                PayCheckResult result = new PayCheckResult();
                result.code = -1;
                result.msg = e.getMessage();
                callback.onCheckFailed(result);
                // Unlike onResponse, this cleanup is not in a finally block, so it runs only if
                // onCheckFailed returns normally.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                ALogger.w(TAG, "check pay with api error " + e);
                clearActivity();
            }
        });
    }

    /**
     * Clears only the field; the context captured by checkPay's handlers is not affected.
     */
    public void clearActivity() {
        this.activity = null;
    }

    /**
     * Builds an event with enter_from set to "pay" and auth_type set to the given value, and sends
     * it as name_verify_click through UnionManager.
     */
    public static void reportNameVerifyClick(int result) {
        JSONObject params = new JSONObject();
        try {
            params.put("enter_from", "pay");
            params.put("auth_type", result);

            UnionManager.getInstance().sendLog("name_verify_click", params);
        } catch (JSONException e) {
            // A JSON error only prints its stack trace. The event is not sent and the payment flow
            // carries on.
            e.printStackTrace();
        }
    }
}
