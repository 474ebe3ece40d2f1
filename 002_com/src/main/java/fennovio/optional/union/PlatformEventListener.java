package fennovio.optional.union;

public interface PlatformEventListener extends ExtendedListener {
    /**
     * Success delivers the passport's AuthResult, and failure the AuthResponse (a UnionResponse once built).
     */
    void onSuccessInfo(AuthResult response);

    void onFailureInfo(AuthResponse error);
}
