/*
 * Wraps an ExistingOrderPayCallback for a pay session. On each result it records the successful
 * channel, reports a pay-result event, forwards the result, and on success notifies
 * PaySuccessNotifier. Result code 0 means success throughout. The channel to save is picked from
 * the current PayManager session type, while the event's channel name comes from the order's pay
 * way.
 */
package fennovio.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Handles pay callback, saves successful channel, and reports event.
 * 处理支付回调，保存成功支付渠道，上报事件。
 */
public class PayFinishHandler implements PaySessionCallback {

    private static final String WEIXIN_H5_CHANNEL = "weixin_h5";
    private static final String ALIPAY_APP_CHANNEL = "alipay_app";

    /**
     * Held after passing through ZeusTransformUtils.wrapperContextForParams in the constructor;
     * every result is forwarded to it.
     */
    private final ExistingOrderPayCallback callback;
    private final ExistingPayOrder payOrder;

    public PayFinishHandler(ExistingPayOrder payOrder, ExistingOrderPayCallback callback) {
        this.callback = (ExistingOrderPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ExistingOrderPayCallback.class, "jaldalix.plugin.union");
        this.payOrder = payOrder;
    }

    @Override
    public void onPayResult(int resultCode, String message) {
        // Save successful channel
        // 保存成功支付渠道
        if (resultCode == 0) {
            PaySettingsConfig.PayChannel successChannel;
            // Determine channel type based on current pay session
            // 根据当前支付会话判断渠道类型
            if (ZeusTransformUtils.instanceOf(PayManager.getInstance().getPaySession(), WxH5PaySession.class)) {
                // A WxH5PaySession gives PayChannel(1, 0); any other session gives PayChannel(0,
                // 1).
                successChannel = new PaySettingsConfig.PayChannel(1, 0);
            } else {
                successChannel = new PaySettingsConfig.PayChannel(0, 1);
            }
            PayChannelManager.INSTANCE.saveLastSuccessfulChannel(successChannel);
        }

        // Report pay result event
        // 上报支付结果事件
        logPayEvent(resultCode, message);

        // Forward to original callback
        callback.onPayResult(resultCode, message);

        // Success callback
        if (resultCode == 0) {
            // Runs after the wrapped callback has been told, so the callback sees the result
            // before the success notification goes out.
            PaySuccessNotifier.notifyPaySuccess(2, payOrder.appId, payOrder.getProductId());
        }

    }

    /**
     * Report pay result event, with or without coupon.
     * 上报支付结果事件，区分是否使用优惠券。
     */
    private void logPayEvent(int resultCode, String message) {
        // With no product JSON no event is reported at all, though channel saving and the callback
        // in onPayResult still run.
        if (payOrder.productJson == null) {
            return;
        }

        // Pay way 1 is reported as weixin_h5; every other value is reported as alipay_app.
        String channelName = payOrder.getPayWay() == 1 ?
                WEIXIN_H5_CHANNEL : ALIPAY_APP_CHANNEL;

        boolean success = (resultCode == 0);
        String errorMsg = success ? "" : message;
        // On success the status is 0 and the message empty; on failure both come from the result,
        // e.g. result 3 with message "fail" reports status 3 and "fail".
        int payStatus = success ? 0 : resultCode;

        int couponId = payOrder.getCouponId();
        if (couponId == 0) {
            // Use nocoupon pay result event
            // 使用无优惠券支付结果事件
            PayEventReporter.reportPayResultNoCoupon(
                    payOrder.getProductId(),
                    payOrder.getProductName(),
                    "coins",
                    -1,
                    payOrder.getTotalAmount(),
                    payOrder.getOrderId(),
                    channelName,
                    success,
                    payStatus,
                    errorMsg,
                    true);
        } else {
            // Use coupon pay result event
            // 使用带优惠券支付结果事件
            PayEventReporter.reportPayResultWithCoupons(
                    payOrder.getProductId(),
                    payOrder.getProductName(),
                    "coins",
                    -1,
                    payOrder.getTotalAmount(),
                    payOrder.getOrderId(),
                    channelName,
                    success,
                    couponId,
                    payOrder.getCouponAmount(),
                    payOrder.getActuallyAmount(),
                    payStatus,
                    errorMsg,
                    true);
        }
    }
}
