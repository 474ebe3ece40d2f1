package fennovio.optional.union;

public interface PlatformEventListener extends ExtendedListener {
    /**
     * Success delivers AccountInfo, and failure delivers ApiResult.
     */
    void onSuccessInfo(AccountInfo response);

    void onFailureInfo(ApiResult error);
}
