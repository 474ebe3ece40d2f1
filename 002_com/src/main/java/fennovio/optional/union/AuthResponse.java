package fennovio.optional.union;

/**
 * The answer of a Toutiao authorization, as handed back to the entry activity: errorCode 0 is a
 * success, -2 a cancel by the user.
 */
public class AuthResponse {
    public static final int ERROR_CODE_OK = 0;
    public static final int ERROR_CODE_CANCEL = -2;

    public int errorCode;
    public String message;
    /** The token the failed authorization still gave, handed on in a UnionResponse. */
    public String authToken;

    public boolean isSuccess() {
        return errorCode == ERROR_CODE_OK;
    }

    public boolean isCancelled() {
        return errorCode == ERROR_CODE_CANCEL;
    }
}
