/*
 * Keeps one static pay-success listener: setting a new one replaces the previous one, passing null
 * clears it, and notifyPaySuccess does nothing while none is set.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 支付结果通知
 */
public class PaySuccessNotifier {

    private static PaySuccessListener paySuccessListener;

    public static void setPaySuccessListener(PaySuccessListener paySuccessListener) {
        paySuccessListener = (PaySuccessListener) ZeusTransformUtils.wrapperContextForParams(paySuccessListener, PaySuccessListener.class, "jaldalix.plugin.union");
        PaySuccessNotifier.paySuccessListener = paySuccessListener;
    }

    /**
     * Arguments go to the listener unchanged, on the caller's thread.
     */
    public static void notifyPaySuccess(int payResult, String cpOrderId, String sdkOrderId){
        if (paySuccessListener != null){
            paySuccessListener.onPaySuccess(payResult, cpOrderId, sdkOrderId);
        }
    }
}
