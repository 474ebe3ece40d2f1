package fennovio.optional.union;

public interface PlatformListener extends AuthCallback {
    /**
     * A successful login delivers AuthResult, and an error delivers AuthResponse.
     */
    void onLoginSuccess(AuthResult response);
    void onLoginError(AuthResponse error);
}
