package fennovio.optional.union;

import java.util.Map;

/**
 * Callback interface for pay request submission.
 * 支付请求提交回调接口。
 */
public interface PayRequestCallback {

    /**
     * Called when pay request is submitted.
     *
     * 当支付请求提交时调用
     *
     * @param resultCode Result code
     * @param message Result message
     * @param extraData Extra data
     * @param order The pay order
     */
    void submit(int resultCode, String message, Map<String, String> extraData, CpPayOrder order);
}
