package fennovio.optional.union;

/**
 * Fixes the handler's result type to the plain response, so subclasses need no type argument.
 */
public abstract class AccountResponseCallback extends RequestCallback<PassportBaseResponse> {
}
