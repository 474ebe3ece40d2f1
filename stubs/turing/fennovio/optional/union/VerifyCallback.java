// Stand-in for the verification (Turing) SDK's result listener: told the dialog's result code (0 = passed).
package fennovio.optional.union;

public interface VerifyCallback {
    void onResult(int code);
}
