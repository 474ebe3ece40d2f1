package fennovio.optional.union;

/**
 * Receiver of a send-code answer: a success, a check-code challenge or an error, each handed on
 * with the raw response.
 */
public abstract class ListCallback extends EventHandler<BaseResponse2> {

    @Override
    public void dispatch(BaseResponse2 response) {
        if (response.success) {
            onSuccessResponse(response);
        } else if (response.isVerificationNeeded()) {
            onVerify(response);
        } else {
            onResponse(response, response.errorCode);
        }
    }

    public abstract void onResponse(BaseResponse2 response, int error);

    public abstract void onVerify(BaseResponse2 response);

    public abstract void onSuccessResponse(BaseResponse2 response);

    public abstract void onSuccess(GenericResult<UnionRequestParams> response);

    public abstract void handleError(GenericResult<UnionRequestParams> response, int error);
}
