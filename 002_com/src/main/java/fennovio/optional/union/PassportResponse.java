package fennovio.optional.union;

/**
 * The passport's answer to a sign-in (device, Douyin): the auth code the SDK login exchanges, and
 * the profile key of an account that still needs a bound phone.
 */
public class PassportResponse extends PassportBaseResponse {
    public String authCode;
    public String profileKey;
    /** The passport's description of a refused request. */
    public String errorMessage;
    public boolean newUser;
    /** A failed call's tries and URL, and the answer's data (or the error answer). */
    public int retryCount;
    public String url;
    public org.json.JSONObject extraData;

    public PassportResponse(boolean success, int requestCode) {
        super(success, requestCode);
    }
}
