package fennovio.optional.union;

public interface PlatformEventListener extends ExtendedListener {
    /**
     * Success delivers AccountInfo, and failure delivers AccountResult.
     */
    void onSuccessInfo(AccountInfo response);

    void onFailureInfo(AccountResult error);
}
