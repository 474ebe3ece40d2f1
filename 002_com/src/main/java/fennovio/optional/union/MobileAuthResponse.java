package fennovio.optional.union;

/**
 * The passport's answer to a carrier one-click token: the auth code the SDK login exchanges, or
 * the error code and message.
 */
public class MobileAuthResponse extends PassportResponse {

    public MobileAuthResponse(boolean success, int requestCode) {
        super(success, requestCode);
    }
}
