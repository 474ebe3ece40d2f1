package fennovio.optional.union;

/**
 * Told the passport's answer to an authorization request: onResult for a success, onResultWithCode
 * with the error code otherwise.
 */
public abstract class AuthResponseCallback extends RequestCallback<BaseResponse2> {

    public abstract void onResult(BaseResponse2 result);

    public abstract void onResultWithCode(BaseResponse2 result, int code);

    @Override
    public void dispatchFinal(BaseResponse2 response) {
        onResult(response);
    }

    @Override
    public void handleCode(BaseResponse2 response, int errorCode) {
        onResultWithCode(response, errorCode);
    }
}
