package fennovio.optional.union;

/**
 * Adds AuthResult success and failure callbacks to ResultCallback.
 */
public interface AuthListener extends ResultCallback {
    void onAuthResult(AuthResult result);

    void onAuthFailure(AuthResult result);
}
