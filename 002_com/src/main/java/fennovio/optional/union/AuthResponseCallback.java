package fennovio.optional.union;

/**
 * Told the passport's answer to an authorization request: onResult for a success, onResultWithCode
 * with the error code otherwise.
 */
public abstract class AuthResponseCallback extends RequestCallback<PassportBaseResponse> {

    public abstract void onResult(PassportBaseResponse result);

    public abstract void onResultWithCode(PassportBaseResponse result, int code);

    @Override
    public void dispatchFinal(PassportBaseResponse response) {
        onResult(response);
    }

    @Override
    public void handleCode(PassportBaseResponse response, int errorCode) {
        onResultWithCode(response, errorCode);
    }
}
