package fennovio.optional.union;

public interface PlatformListener extends ResultCallback {
    /**
     * A successful login delivers AccountInfo, and an error delivers AccountResult.
     */
    void onLoginSuccess(AccountInfo response);
    void onLoginError(AccountResult error);
}
