package fennovio.optional.union;

/**
 * Receiver of a send-code answer: a success, a check-code challenge or an error, each handed on
 * with the raw response.
 */
public abstract class ListCallback extends EventHandler<PassportBaseResponse> {

    @Override
    public void dispatch(PassportBaseResponse response) {
        if (response.success) {
            onSuccessResponse(response);
        } else if (response.isVerificationNeeded()) {
            onVerify(response);
        } else {
            onResponse(response, response.errorCode);
        }
    }

    public abstract void onResponse(PassportBaseResponse response, int error);

    public abstract void onVerify(PassportBaseResponse response);

    public abstract void onSuccessResponse(PassportBaseResponse response);

    public abstract void onSuccess(GenericResult<UnionRequestParams> response);

    public abstract void handleError(GenericResult<UnionRequestParams> response, int error);
}
