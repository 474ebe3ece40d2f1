package fennovio.optional.union;

public interface PaySession extends ErrorCodes4 {
    void handlePayResult(PayResult2 result);

    void start();
}
