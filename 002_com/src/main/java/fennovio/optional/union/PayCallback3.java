package fennovio.optional.union;

/**
 * Receives the code and message that onPayResult takes from PayResult2.
 */
public interface PayCallback3 {
    void onPayResult(int resultCode, String message);
}
