package fennovio.optional.union;

public interface ProfileEventListener extends ExtendedListener {
    /**
     * Data arrives wrapped in GenericResult, and errors arrive as AccountResult.
     */
    void onResultData(GenericResult<UnionSimpleResponse> response);

    void onResultError(AccountResult error);
}
