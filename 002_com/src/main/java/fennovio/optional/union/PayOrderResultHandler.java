package fennovio.optional.union;

/**
 * Interface for handling pay results.
 * 处理支付结果的接口。
 */
public interface PayOrderResultHandler {
    /**
     * Handle the pay result.
     * 处理支付结果。
     *
     * @param data The payment request data
     * @param order The pay order
     */
    void handleResult(PayRequestData data, CpPayOrder order);
}
