package fennovio.optional.union;

public interface DataListener extends ResultCallback {
    /**
     * Data arrives wrapped in GenericResult, and errors arrive as ApiResult.
     */
    void onDataReady(GenericResult<UnionSimpleResponse> response);

    void onDataError(ApiResult error);
}
