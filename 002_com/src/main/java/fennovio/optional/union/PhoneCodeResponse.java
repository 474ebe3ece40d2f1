package fennovio.optional.union;

/**
 * The passport's answer to a phone sign-in with an SMS code: the code the SDK login exchanges.
 */
public class PhoneCodeResponse extends BaseResponse2 {
    public String verifyCode;

    public PhoneCodeResponse(boolean success, int requestCode) {
        super(success, requestCode);
    }
}
