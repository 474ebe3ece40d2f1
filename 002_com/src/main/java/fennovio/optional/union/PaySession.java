package fennovio.optional.union;

public interface PaySession extends PayErrorCodes {
    void handlePayResult(PayResult2 result);

    void start();
}
