/*
 * Entry point for starting a union payment. pay rejects calls that arrive within a second of the
 * last accepted one and, outside game type one, calls with no SDK open id. It then wraps the
 * callback in a PayResultDispatcher and hands the order to a PayStrategy, first trying a
 * standalone device login when game type one has no user tag. Every method builds a new strategy,
 * picked by union mode.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;

public class PayStrategyManager {
    private static final String TAG = "PayManager";
    private static final long MIN_PAY_INTERVAL_MS = 1000;

    /**
     * Time of the last accepted pay call, per manager instance; it starts at zero, so the first
     * call always passes the interval check.
     */
    private long lastPayTime;

    /**
     * 拉取相应渠道Native支付功能，同时根据相关参数，完成拼装核心支付参数并且拉取支付
     *
     * @param payInfo 相关支付参数
     */
    public void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> payCallback) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        payCallback = (IPayCallback<PayResult>) ZeusTransformUtils.wrapperContextForParams(payCallback, IPayCallback.class, "jaldalix.plugin.union");
        // Throttled calls return without touching the callback. Example: a call accepted at 5000
        // ms blocks one at 5600 ms (600 < 1000) but not one at 6000 ms (1000 is not below the
        // limit).
        if (System.currentTimeMillis() - lastPayTime < MIN_PAY_INTERVAL_MS) {
            ALogger.i(TAG, "you are pay too frequently.");
            return;
        } else if (TextUtils.isEmpty(UnionManager.getInstance().getSdkOpenId()) && !CloudManager.getInstance().isGameTypeOne()) {
            if (payCallback != null) {
                PaySettingsConfig payConfig = PaySettingsConfig.load();
                PayResult payResult = PayResult.newRocketErrorPayResult(PayErrorCodes.ERROR_CODE_NEG101, payConfig.notLoginHints);
                payResult.setChannelCode(String.valueOf(PayErrorCodes.ERROR_CODE_NEG101));
                payResult.setChannelMsg(payConfig.notLoginHints);

                payCallback.onFailed(payResult);
                PayJsonUtils.showToast(activity, payResult.getSdkMessage());
            }
            return;
        }


        ALogger.i(TAG, "begin to pay, params: " + payInfo.toString());
        // Stamped only after both guards pass, so rejected calls do not restart the interval.
        lastPayTime = System.currentTimeMillis();

        final PayResultDispatcher payResultDispatcher = new PayResultDispatcher(AppExecutors.getInstance(), payCallback);
        // In game type one the open id is taken from UnionManager only when payInfo lacks one; a
        // value already set is kept.
        if (CloudManager.getInstance().isGameTypeOne() && TextUtils.isEmpty(payInfo.getSdkOpenId())) {
            payInfo.setSdkOpenId(UnionManager.getInstance().getSdkOpenId());
        }

        if (CloudManager.getInstance().isGameTypeOne() && TextUtils.isEmpty(UnionManager.getInstance().getUserTag())) {
            ALogger.i(TAG, "paying with empty token, try relogin as device");

            // activity is reassigned above, so the anonymous callback cannot capture it; this
            // final copy can be captured.
            final Activity payActivity = activity;
            IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
            // Payment goes ahead after the device login whether it succeeds or fails; the login
            // result is not passed to the strategy.
            accountService.startStandAloneDeviceLogin(new IAccountCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult result) {
                    payAfterLogin((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
                }

                @Override
                public void onFailed(UserInfoResult result) {
                    payAfterLoginFailed((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
                }

                public void payAfterLogin(UserInfoResult result) {
                    getPayStrategy().startPay(payActivity, payInfo, payResultDispatcher);
                }

                public void payAfterLoginFailed(UserInfoResult result) {
                    ALogger.i(TAG, "check pay with empty token");
                    getPayStrategy().startPay(payActivity, payInfo, payResultDispatcher);
                }
            });
        } else {
            getPayStrategy().startPay(activity, payInfo, payResultDispatcher);
        }
    }

    /**
     * Uses a fresh strategy for the current union mode, not the instance that ran startPay, so
     * state held inside a strategy object does not carry over.
     */
    public boolean checkPayStatus(int requestCode, int resultCode) {
        return getPayStrategy().checkPayState(requestCode, resultCode);
    }

    /**
     * Unlike pay, this path has no throttle or login check.
     */
    public void payInFragment(FragmentActivity activity, ExistingPayOrder payParams, ExistingOrderPayCallback payCallback) {
        activity = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        payCallback = (ExistingOrderPayCallback) ZeusTransformUtils.wrapperContextForParams(payCallback, ExistingOrderPayCallback.class, "jaldalix.plugin.union");
        getPayStrategy().startPayInFragment(activity, payParams, payCallback);
    }

    /**
     * Union mode 1 selects LivePayHandler; every other value selects UnionPayProcessor.
     */
    private PayStrategy getPayStrategy() {
        PayStrategy payStrategy;
        if (UnionManager.getInstance().getUnionMode() == 1) {
            ALogger.d(TAG, "exec pay with union mode live");
            payStrategy = new LivePayHandler();
        } else {
            ALogger.d(TAG, "exec pay with union mode union");
            payStrategy = new UnionPayProcessor();
        }
        return payStrategy;
    }
}
