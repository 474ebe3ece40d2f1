// Stand-in for the verification (Turing) SDK's two-way listener: a result code 0 is a pass, any other code a failure.
package fennovio.optional.union;

public interface TuringVerifyCallback extends VerifyCallback {
    void onSuccess(int code, String resp, String geeCheckKey);

    void onFail(int code);

    @Override
    default void onResult(int code) {
        if (code == 0) {
            onSuccess(code, null, null);
        } else {
            onFail(code);
        }
    }
}
