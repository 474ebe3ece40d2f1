/*
 * Runs a payment in two asynchronous stages. startPay stores the activity, pay info and listener,
 * then asks PayCheckDataSource for a pre-check whose callback either fails the payment at once or
 * starts order creation with the returned benefits data. The order goes to PayManager, and its
 * result comes back through PayOrderResultCallback into handlePayResult, which reports the event,
 * maps the code and notifies the listener. Every stage reads the shared fields, so a second
 * startPay before the first finishes overwrites them, and both terminal paths clear the activity.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.BenefitsData;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayCheckResult;

import jaldalix.android.support.v4.app.FragmentActivity;

public class UnionPayProcessor implements PayStrategy {
    private static final String LOG_TAG = "UnionPay";
    private PayResultDispatcher payListener;
    private PayInfo payInfo;
    private Activity activity;
    private PayCheckTracker reporter;


    @Override
    public void startPay(Activity activity, PayInfo payInfo, PayResultDispatcher listener) {
        this.payListener = listener;
        this.payInfo = payInfo;
        this.activity = activity;
        // Tracker for the pre-check stage; it is started here and closed by PayCheckCallback as
        // either completed or error.
        this.reporter = new PayCheckTracker(payInfo.getProductId(), payInfo.getSdkOpenId());
        reporter.markStart();
        // The fields must already be assigned at this point, since the callback reads payInfo,
        // reporter and payListener once the check finishes.
        PayCheckDataSource dataSource = new PayCheckDataSource();
        dataSource.startPay(this.activity, this.payInfo, new PayCheckCallback());
    }

    @Override
    public boolean checkPayState(int channelCode, int channelSubway) {
        // A linear scan over PayChannelManager's list that casts each item to PayChannel; only an
        // exact channel and subway match returns true, so an empty list yields false.
        for (Object item : PayChannelManager.INSTANCE.getAvailableChannels()) {
            PaySettingsConfig.PayChannel channel = (PaySettingsConfig.PayChannel) item;
            if (channel.payChannel == channelCode && channel.paySubway == channelSubway) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startPayInFragment(FragmentActivity activity, ExistingPayOrder payOrder,
            ExistingOrderPayCallback payCallback) {
        // CodedPayException does not propagate. It is reported to the callback as code -1 with its
        // message.
        try {
            // Uses the order passed in rather than the stored fields, so it does not depend on
            // startPay having run.
            PayManager.getInstance().startCoinPay(activity, payOrder, payCallback);
        } catch (CodedPayException e) {
            ALogger.e(LOG_TAG, "payWithExistedOrder failed", e);
            payCallback.onPayResult(-1, e.getErrorMessage());
        }
    }


    private void startOrderPay(PayInfo payInfo, BenefitsData benefitsData) {
        String openId = null;
        // openId stays null unless the game-type check passes and the account service returns a
        // non-empty stand-alone phone login token; that token is then fetched a second time and
        // used.
        if (CloudManager.getInstance().isGameTypeOne()
                && !TextUtils.isEmpty(((IAccountService) ServiceManager
                .getService(IAccountService.class))
                .getStandAlonePhoneLoginToken())) {
            openId = ((IAccountService) ServiceManager
                    .getService(IAccountService.class))
                    .getStandAlonePhoneLoginToken();
        }
        // Each order attempt gets its own tracker, which the handler below captures and
        // handlePayResult closes.
        final PaySuccessTracker tracker = new PaySuccessTracker(payInfo.getProductId());
        tracker.markStart();
        PayEventReporter.reportPayRequest(payInfo.getProductId(), payInfo.getProductName(),
                payInfo.getProductType(),
                payInfo.getProductNumber(), payInfo.getAmountInCent(), false);
        // A null product id is sent as an empty string; the other fields are passed as given.
        CpPayOrder createOrderReq = new CpPayOrder(payInfo.getCpOrderId(), payInfo.getAmountInCent(),
                payInfo.getProductId() == null ? "" : payInfo.getProductId(),
                payInfo.getProductName(), payInfo.getProductDesc(),
                payInfo.getCallbackUrl(), payInfo.getExtraInfo(), payInfo.getSdkOpenId(), openId,
                benefitsData);
        createOrderAndPay(activity, createOrderReq, new PayOrderResultHandler() {
            @Override
            public void handleResult(PayRequestData payRequestData, CpPayOrder order) {
                handlePayResult(payRequestData, payInfo, tracker, order);
            }
        });
    }

    private void createOrderAndPay(Activity activity, CpPayOrder order, PayOrderResultHandler resultHandler) {
        PayManager.getInstance().startPay(activity, order,
                new PayOrderResultCallback(this, resultHandler));
    }

    private void handlePayResult(PayRequestData payRequestData, PayInfo payInfo,
            PaySuccessTracker tracker, CpPayOrder payOrder) {
        String orderId = null;
        if (payRequestData != null) {
            orderId = (String) payRequestData.getExtras().get("order_id");
        }
        tracker.setOrderId(orderId);

        // Only code 0 on a present result counts as success; a null result falls into the failure
        // branch.
        if (payRequestData != null && payRequestData.getChannelCode() == 0) {
            PayEventReporter
                    .reportPayResultSelectedCoupon(payInfo.getProductId(), payInfo.getProductName(),
                            payInfo.getProductType(), payInfo.getProductNumber(),
                            payInfo.getAmountInCent(), orderId, (String) payRequestData
                                    .getExtras().get("pay_channel"), true,
                            0, null, payOrder);

            tracker.reportCompleted();
            PayResult payResult = PayResult.newSuccessPayResult();
            payResult.setGameOrderId(payInfo.getCpOrderId());
            payResult.setGameProductId(payInfo.getProductId());
            payListener.notifySuccess(payResult);
        } else {
            if (payRequestData != null) {
                PayEventReporter
                        .reportPayResultSelectedCoupon(payInfo.getProductId(),
                                payInfo.getProductName(),
                                payInfo.getProductType(), payInfo.getProductNumber(),
                                payInfo.getAmountInCent(),
                                (String) payRequestData.getExtras().get("order_id"),
                                (String) payRequestData.getExtras().get("pay_channel"),
                                false, payRequestData.getChannelCode(),
                                payRequestData.getChannelName(), payOrder);
                // The report above uses the code as it arrived, and this adjustment changes only
                // what the tracker and listener see afterwards. For example, a raw 107 is reported
                // as 107 and then becomes 109.
                adjustResultCode(payRequestData);
            }
            // With no result, the failure uses code -1 and the message pay failed.
            int channelCode =
                    payRequestData == null ? -1
                            : payRequestData.getChannelCode();
            String channelMsg =
                    payRequestData == null ? "pay failed"
                            : payRequestData.getChannelName();
            // -2026 passes the message to the account service's healthWarning when that service is
            // available, while -2025 and -2027 are only logged.
            if (channelCode == -2026) {
                // 防沉迷警告
                IAccountService accountService = (IAccountService) ServiceManager
                        .getService(IAccountService.class);
                if (accountService != null) {
                    accountService.healthWarning(activity, channelMsg);
                }
            } else if (channelCode == -2025 || channelCode == -2027) {
                ALogger.w(LOG_TAG, channelMsg);
            }

            PayResult payResult;
            // Positive codes build a channel error result and the rest build a rocket error
            // result; for example, 109 takes the first path and -1001 the second.
            if (channelCode > 0) {
                payResult = PayResult.newChannelErrorPayResult(channelCode, channelMsg);
            } else {
                payResult = PayResult.newRocketErrorPayResult(channelCode, channelMsg);
            }
            if (payRequestData != null) {
                payResult.setGameOrderId(payInfo.getCpOrderId());
            }
            // Only 104 is tracked as cancelled; every other failure code, including -1, is tracked
            // as an error.
            if (channelCode == 104) {
                tracker.reportCancelled();
            } else {
                tracker.reportError(channelCode, channelMsg);
            }

            payResult.setChannelCode(String.valueOf(channelCode));
            payResult.setChannelMsg(channelMsg);
            payListener.notifyFailed(payResult);
        }
        // Drops the activity reference once the final result is delivered, on both branches.
        activity = null;
    }

    // Non-negative codes other than the known ones are collapsed to 109
    private void adjustResultCode(PayRequestData custom) {
        // For example, 104 stays 104, so cancel tracking still sees it, while 108 becomes 109.
        if (custom.getChannelCode() < 0) {
            return;
        }
        switch (custom.getChannelCode()) {
            case -1001:
            case 0:
            case 101:
            case 104:
                break;
            default:
                custom.setChannelCode(109);
                break;
        }
    }

    /**
     * Bridges the pre-check result into the order stage: a successful result with data starts the
     * order, and anything else fails the payment.
     */
    public class PayCheckCallback implements ICallback<PayCheckResult> {

        @Override
        public void onSuccess(PayCheckResult payCheckResult) {
            onCheckSuccess(payCheckResult);
        }

        @Override
        public void onFailed(PayCheckResult payCheckResult) {
            onCheckFailed(payCheckResult);
        }

        public void onCheckSuccess(PayCheckResult result) {
            if (result == null) {
                // A null success result is turned into a failure with code -1, so the listener
                // still gets a result.
                onCheckFailed(new PayCheckResult().setCode(-1).setMessage("success, but OrderResponse is null"));
                return;
            }
            // The check tracker is closed before the order starts, and the benefits data from the
            // check goes into the order request.
            reporter.reportCompleted();
            startOrderPay(payInfo, result.data);
        }

        public void onCheckFailed(PayCheckResult result) {
            // A null result fails with code -1 and a fixed message; otherwise the result's own
            // code and message are passed on.
            int code = result == null ? -1 : result.code;
            String msg = result == null ? "failed, OrderResponse is null" : result.msg;
            PayResult payResult = PayResult.newRocketErrorPayResult(code, msg);
            payListener.notifyFailed(payResult);
            reporter.reportError(code, msg);
            activity = null;
        }
    }
}
