package fennovio.optional.union;

/**
 * Receives the code and message that onPayResult takes from PayResult2.
 */
public interface PaySessionCallback {
    void onPayResult(int resultCode, String message);
}
