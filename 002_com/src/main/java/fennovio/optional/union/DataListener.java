package fennovio.optional.union;

public interface DataListener extends ResultCallback {
    /**
     * Data arrives wrapped in GenericResult, and errors arrive as AuthResponse.
     */
    void onDataReady(GenericResult<UnionSimpleResponse> response);

    void onDataError(AuthResponse error);
}
