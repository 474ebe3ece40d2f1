package fennovio.optional.union;

/**
 * Fixes the handler's result type to AccountInfo, so subclasses need no type argument.
 */
public abstract class AccountResponseCallback extends RequestCallback<AccountInfo> {
}
