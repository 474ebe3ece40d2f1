package fennovio.optional.union;

/**
 * Receives the code and message that onPayResult takes from ChannelPayResult.
 */
public interface PaySessionCallback {
    void onPayResult(int resultCode, String message);
}
