package fennovio.optional.union;

public interface DataListener extends ResultCallback {
    /**
     * Data arrives wrapped in GenericResult, and errors arrive as AccountResult.
     */
    void onDataReady(GenericResult<UnionSimpleResponse> response);

    void onDataError(AccountResult error);
}
