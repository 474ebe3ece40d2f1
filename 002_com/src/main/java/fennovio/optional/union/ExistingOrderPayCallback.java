/*
 * Callback that receives the result code and failure message of paying an existing order.
 */
package fennovio.optional.union;

/**
 * <p>
 * 支付回调
 */
public interface ExistingOrderPayCallback {
    void onPayResult(int resultCode, String failMsg);
}
