/*
 * Creates a payment order through a direct-pay request. The constructor passes the activity and
 * callback through ZeusTransformUtils.wrapperContextForParams and hands them, with the environment
 * dialog, to CreateOrderTask. requestOrder turns a CpPayOrder into a PayOrder for
 * PayChannelManager.INSTANCE.directPay.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.DirectPayResponse;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayOrder;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;

public class DirectPayTask extends CreateOrderTask {

    DirectPayTask(
            FragmentActivity activity,
            PayCallback callback,
            PayEnvMonitorDialog envInfoProvider) {
        super((FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class,
                        "jaldalix.plugin.union"),
                (PayCallback) ZeusTransformUtils.wrapperContextForParams(callback, PayCallback.class,
                        "jaldalix.plugin.union"),
                envInfoProvider);
    }

    @Override
    SsResponse<DirectPayResponse> requestOrder(ItemAmount itemAmount) {
        // Only a CpPayOrder can be sent; any other ItemAmount makes this return null rather than a
        // response, so callers of requestOrder must handle null.
        if (ZeusTransformUtils.instanceOf(itemAmount, CpPayOrder.class)) {
            CpPayOrder order = (CpPayOrder) ZeusTransformUtils.preCheckCast(itemAmount, CpPayOrder.class, "jaldalix.plugin.union");
            PayOrder payOrder = new PayOrder(order);
            return PayChannelManager.INSTANCE.directPay(payOrder);
        }
        return null;
    }
}
