package fennovio.optional.union;

/**
 * The passport's answer to a phone sign-in with an SMS code: the code the SDK login exchanges.
 */
public class PhoneCodeResponse extends PassportBaseResponse {
    public String verifyCode;
    /** The scene of the check-code dialog the passport asks for before it signs the phone in. */
    public int checkTicket;

    public PhoneCodeResponse(boolean success, int requestCode) {
        super(success, requestCode);
    }
}
